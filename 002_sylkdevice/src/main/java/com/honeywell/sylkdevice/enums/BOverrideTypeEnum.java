/*
 * Lists the two timed override kinds: timedHours at ordinal 0, which is DEFAULT, and timedDays at
 * ordinal 1. A switch on the ordinal has only these two cases.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Kind of a timed occupancy override. */
@NiagaraType
public final class BOverrideTypeEnum extends BFrozenEnum
{
  public static final BOverrideTypeEnum timedHours = new BOverrideTypeEnum(0);
  public static final BOverrideTypeEnum timedDays = new BOverrideTypeEnum(1);

  public static final BOverrideTypeEnum DEFAULT = timedHours;

  private BOverrideTypeEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BOverrideTypeEnum.class);
}
