/*
 * Picks the sensor an offset applies to: temperature at ordinal 0, which is DEFAULT, or humidity
 * at ordinal 1.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Sensor whose offset a sensor offset parameter sets. */
@NiagaraType
public final class BParamSensorsEnum extends BFrozenEnum
{
  public static final BParamSensorsEnum temperature = new BParamSensorsEnum(0);
  /**
   * With only two entries, a switch on the ordinal has just the cases 0 and 1.
   */
  public static final BParamSensorsEnum humidity = new BParamSensorsEnum(1);

  public static final BParamSensorsEnum DEFAULT = temperature;

  private BParamSensorsEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BParamSensorsEnum.class);
}
