package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Setpoint exchanged between the network and the wall module.
 */
@NiagaraType
public class BNetworkSetpointParam extends BSylkInputOutputParam
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNetworkSetpointParam.class);
}
