package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Air quality index reading of the wall module.
 */
@NiagaraType
public class BAirQualityIndexParam extends BSylkSensorParam
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAirQualityIndexParam.class);
}
