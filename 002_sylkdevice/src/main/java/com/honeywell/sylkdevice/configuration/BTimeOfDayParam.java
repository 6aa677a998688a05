package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Time of day of the wall module's clock, in minutes of the day.
 */
@NiagaraType
public class BTimeOfDayParam extends BSylkInputParam
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeOfDayParam.class);
}
