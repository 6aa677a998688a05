/*
 * Frozen two-value enum: ordinal 0 disables the indication and ordinal 1 enables it. The private
 * constructor limits the instances to the two constants declared here.
 */
package com.honeywell.sylkdevice.configuration.tr50;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Whether a TR50 display indicates an out-of-range or failed sensor (the ordinal is the flag).
 */
@NiagaraType
public final class BAlarmIndicatorEnum extends BFrozenEnum
{
  public static final int DISABLE = 0;
  public static final int ENABLE = 1;

  public static final BAlarmIndicatorEnum disable = new BAlarmIndicatorEnum(DISABLE);
  public static final BAlarmIndicatorEnum enable = new BAlarmIndicatorEnum(ENABLE);

  /**
   * Properties that use DEFAULT start with the indication disabled.
   */
  public static final BAlarmIndicatorEnum DEFAULT = disable;

  private BAlarmIndicatorEnum(int ordinal) { super(ordinal); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmIndicatorEnum.class);
}
