/*
 * Lists the eight schedule days; make(int) rebuilds an entry from a stored ordinal through the
 * range of the whole type.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Schedule day: sunday to saturday, then holiday. */
@NiagaraType
public final class BSylkWeekDayEnum extends BFrozenEnum
{
  /**
   * Ordinals 0 to 7 match the day entries of BEnumScheduleLabels, from sunday 0 to holiday 7, so
   * one ordinal names the same day in both enums.
   */
  public static final BSylkWeekDayEnum sunday = new BSylkWeekDayEnum(0);
  public static final BSylkWeekDayEnum monday = new BSylkWeekDayEnum(1);
  public static final BSylkWeekDayEnum tuesday = new BSylkWeekDayEnum(2);
  public static final BSylkWeekDayEnum wednesday = new BSylkWeekDayEnum(3);
  public static final BSylkWeekDayEnum thursday = new BSylkWeekDayEnum(4);
  public static final BSylkWeekDayEnum friday = new BSylkWeekDayEnum(5);
  public static final BSylkWeekDayEnum saturday = new BSylkWeekDayEnum(6);
  /**
   * Holiday follows saturday as ordinal 7, an eighth day in the range rather than a separate flag.
   */
  public static final BSylkWeekDayEnum holiday = new BSylkWeekDayEnum(7);

  public static BSylkWeekDayEnum make(int ordinal)
  {
    return (BSylkWeekDayEnum) sunday.getRange().get(ordinal);
  }

  private BSylkWeekDayEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSylkWeekDayEnum.class);
}
