/*
 * Lists the four alarm limit choices as a frozen enum with ordinals 1 to 4; DEFAULT points at the
 * disable entry.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Alarm limits in use: none (disable), the high limit, the high-high limit, or both. */
@NiagaraType
public final class BAlarmLimitEnableEnum extends BFrozenEnum
{
  /**
   * Numbering starts at 1, as in BParamAlarmLimitEnableEnum, so ordinal 0 names no entry of this
   * range.
   */
  public static final BAlarmLimitEnableEnum disable = new BAlarmLimitEnableEnum(1);
  public static final BAlarmLimitEnableEnum highLimit = new BAlarmLimitEnableEnum(2);
  public static final BAlarmLimitEnableEnum highHighLimit = new BAlarmLimitEnableEnum(3);
  public static final BAlarmLimitEnableEnum highAndHighHighLimit = new BAlarmLimitEnableEnum(4);

  public static final BAlarmLimitEnableEnum DEFAULT = disable;

  private BAlarmLimitEnableEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BAlarmLimitEnableEnum.class);
}
