/*
 * Frozen enum of the four schedule kinds, boolean, enum, numeric and string, with ordinals 0 to 3.
 */
package com.honeywell.honbacnethelper.export.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Kind of an exported schedule; its ordinal is the value of custom property 1107. */
@NiagaraType
public final class BHonScheduleType extends BFrozenEnum
{
  /**
   * The ordinals are the values served for property 1107, so a boolean schedule reads back as 0;
   * renumbering them changes what clients see.
   */
  public static final int BOOLEAN_SCHEDULE = 0;
  public static final int ENUM_SCHEDULE = 1;
  public static final int NUMERIC_SCHEDULE = 2;
  public static final int STRING_SCHEDULE = 3;

  /**
   * One shared instance per kind; compare them by identity or by ordinal.
   */
  public static final BHonScheduleType booleanSchedule = new BHonScheduleType(BOOLEAN_SCHEDULE);
  public static final BHonScheduleType enumSchedule = new BHonScheduleType(ENUM_SCHEDULE);
  public static final BHonScheduleType numericSchedule = new BHonScheduleType(NUMERIC_SCHEDULE);
  public static final BHonScheduleType stringSchedule = new BHonScheduleType(STRING_SCHEDULE);

  private BHonScheduleType(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BHonScheduleType.class);
}
