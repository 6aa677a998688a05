/*
 * Lists the four alarm limit choices with ordinals 1 to 4. The numbering is laid out as in
 * BAlarmLimitEnableEnum, with low limits in place of high-high ones.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Alarm limits in use: none (disable), the low limit, the high limit, or both. */
@NiagaraType
public final class BParamAlarmLimitEnableEnum extends BFrozenEnum
{
  public static final BParamAlarmLimitEnableEnum disable = new BParamAlarmLimitEnableEnum(1);
  public static final BParamAlarmLimitEnableEnum lowLimit = new BParamAlarmLimitEnableEnum(2);
  public static final BParamAlarmLimitEnableEnum highLimit = new BParamAlarmLimitEnableEnum(3);
  /**
   * Ordinal 4 combines the two single limits at 2 and 3; ordinal 0 names no entry, and DEFAULT is
   * ordinal 1.
   */
  public static final BParamAlarmLimitEnableEnum lowHighLimit = new BParamAlarmLimitEnableEnum(4);

  public static final BParamAlarmLimitEnableEnum DEFAULT = disable;

  private BParamAlarmLimitEnableEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BParamAlarmLimitEnableEnum.class);
}
