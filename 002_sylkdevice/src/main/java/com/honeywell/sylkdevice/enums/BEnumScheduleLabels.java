/*
 * Lists twenty fixed schedule labels, and make(int) turns a stored ordinal back into its label.
 * The day block and the event block order the days differently, so code mapping a day to its event
 * label cannot add one fixed number.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Schedule labels, also keys of the module lexicon: 0..6 the days (day n of the schedule), 7 the holiday,
 * 8 the weekday group, 9 the weekend group; 10..19 the event labels of those, monday first.
 */
@NiagaraType
public final class BEnumScheduleLabels extends BFrozenEnum
{
  public static final BEnumScheduleLabels sunday = new BEnumScheduleLabels(0);
  public static final BEnumScheduleLabels monday = new BEnumScheduleLabels(1);
  public static final BEnumScheduleLabels tuesday = new BEnumScheduleLabels(2);
  public static final BEnumScheduleLabels wednesday = new BEnumScheduleLabels(3);
  public static final BEnumScheduleLabels thursday = new BEnumScheduleLabels(4);
  public static final BEnumScheduleLabels friday = new BEnumScheduleLabels(5);
  public static final BEnumScheduleLabels saturday = new BEnumScheduleLabels(6);
  public static final BEnumScheduleLabels holiday = new BEnumScheduleLabels(7);
  public static final BEnumScheduleLabels weekdays = new BEnumScheduleLabels(8);
  public static final BEnumScheduleLabels weekend = new BEnumScheduleLabels(9);
  /**
   * Event ordinals do not follow the day ordinals by a constant. Monday 1 maps to 10 (plus 9), but
   * sunday 0 maps to 16. Holiday, weekdays and weekend map by plus 10: 7 to 17, 8 to 18 and 9 to
   * 19.
   */
  public static final BEnumScheduleLabels mondayEvent = new BEnumScheduleLabels(10);
  public static final BEnumScheduleLabels tuesdayEvent = new BEnumScheduleLabels(11);
  public static final BEnumScheduleLabels wednesdayEvent = new BEnumScheduleLabels(12);
  public static final BEnumScheduleLabels thursdayEvent = new BEnumScheduleLabels(13);
  public static final BEnumScheduleLabels fridayEvent = new BEnumScheduleLabels(14);
  public static final BEnumScheduleLabels saturdayEvent = new BEnumScheduleLabels(15);
  public static final BEnumScheduleLabels sundayEvent = new BEnumScheduleLabels(16);
  public static final BEnumScheduleLabels holidayEvent = new BEnumScheduleLabels(17);
  public static final BEnumScheduleLabels weekdaysEvent = new BEnumScheduleLabels(18);
  public static final BEnumScheduleLabels weekendEvent = new BEnumScheduleLabels(19);

  /**
   * getRange() is the range of the whole type, so reaching it through sunday covers all twenty
   * entries, not just the day block.
   */
  public static BEnumScheduleLabels make(int ordinal)
  {
    return (BEnumScheduleLabels) sunday.getRange().get(ordinal);
  }

  private BEnumScheduleLabels(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BEnumScheduleLabels.class);
}
