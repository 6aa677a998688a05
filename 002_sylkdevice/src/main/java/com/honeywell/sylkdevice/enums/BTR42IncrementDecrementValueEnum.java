/*
 * Lists the two TR42 key steps: one at ordinal 0, which is DEFAULT, and point_five at 1.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Step of the TR42 wall module's up/down keys. */
@NiagaraType
public final class BTR42IncrementDecrementValueEnum extends BFrozenEnum
{
  public static final BTR42IncrementDecrementValueEnum one = new BTR42IncrementDecrementValueEnum(0);
  /**
   * Ordinal 1 is the half step here but 0.01 in BIncrementDecrementValueEnum. The rules test
   * rejects this step on a TR42 setpoint until one decimal is set.
   */
  public static final BTR42IncrementDecrementValueEnum point_five = new BTR42IncrementDecrementValueEnum(1);

  public static final BTR42IncrementDecrementValueEnum DEFAULT = one;

  private BTR42IncrementDecrementValueEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTR42IncrementDecrementValueEnum.class);
}
