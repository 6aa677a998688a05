package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A Zelix parameter of a wall module; not taken as the source of a linked limit.
 */
@NiagaraType
public class BZelixParam extends BSylkParam
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZelixParam.class);
}
