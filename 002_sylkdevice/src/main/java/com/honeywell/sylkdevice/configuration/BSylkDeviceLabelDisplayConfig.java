package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Which labels of a parameter the wall module shows on its screen.
 */
@NiagaraType
public class BSylkDeviceLabelDisplayConfig extends BSylkComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkDeviceLabelDisplayConfig.class);
}
