/*
 * Lists the two setpoint display types: absolute at ordinal 0, which is DEFAULT, and relative at
 * 1.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Setpoint display type, as read from the device. */
@NiagaraType
public final class BSetpointTypesEnum extends BFrozenEnum
{
  public static final BSetpointTypesEnum absolute = new BSetpointTypesEnum(0);
  public static final BSetpointTypesEnum relative = new BSetpointTypesEnum(1);

  public static final BSetpointTypesEnum DEFAULT = absolute;

  /**
   * Maps a value read from the device to its entry through the range of the whole type.
   */
  public static BSetpointTypesEnum make(int ordinal)
  {
    return (BSetpointTypesEnum) absolute.getRange().get(ordinal);
  }

  private BSetpointTypesEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSetpointTypesEnum.class);
}
