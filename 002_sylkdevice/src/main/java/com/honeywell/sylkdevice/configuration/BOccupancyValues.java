package com.honeywell.sylkdevice.configuration;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Occupancy values of the TR7X occupancy override configuration.
 */
@NiagaraType
public class BOccupancyValues extends BSylkComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOccupancyValues.class);

  /** @return the errors of the values, in a list the callers may add to */
  public List<String> doValidate()
  {
    return new ArrayList<>();
  }
}
