/*
 * Holds one entry, show at ordinal 0, which is also DEFAULT.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Display of the occupancy status on the wall module. */
@NiagaraType
public final class BOccupancyStatusDisplayEnum extends BFrozenEnum
{
  /**
   * As the only entry, ordinal 0 is the one value this type can hold; any other display choice
   * needs a new field with its own ordinal.
   */
  public static final BOccupancyStatusDisplayEnum show = new BOccupancyStatusDisplayEnum(0);

  public static final BOccupancyStatusDisplayEnum DEFAULT = show;

  private BOccupancyStatusDisplayEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BOccupancyStatusDisplayEnum.class);
}
