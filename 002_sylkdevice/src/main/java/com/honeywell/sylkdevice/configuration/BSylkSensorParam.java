/*
 * Abstract base for sensor readings: it extends the output parameter type without adding slots,
 * and each concrete subclass registers and returns its own type.
 */
package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A sensor reading of the wall module.
 */
@NiagaraType
public abstract class BSylkSensorParam extends BSylkOutputParam
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkSensorParam.class);
}
