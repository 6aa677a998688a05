package com.honeywell.sylkdevice;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A Sylk actuator; no compiler of this module builds its store.
 */
@NiagaraType
public class BSylkActuatorDevice extends BSylkDevice
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkActuatorDevice.class);
}
