/*
 * Lists four key step sizes. Ordinal order is not size order: 0 is the whole step, and 1 to 3 are
 * 0.01, 0.1 and 0.5.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Step of the wall module's up/down keys. */
@NiagaraType
public final class BIncrementDecrementValueEnum extends BFrozenEnum
{
  public static final BIncrementDecrementValueEnum one = new BIncrementDecrementValueEnum(0);
  /**
   * In the rules test, 0.01 needs two decimals while 0.5 passes with one; with zero decimals only
   * the whole step passes.
   */
  public static final BIncrementDecrementValueEnum point_zero_one = new BIncrementDecrementValueEnum(1);
  public static final BIncrementDecrementValueEnum point_one = new BIncrementDecrementValueEnum(2);
  public static final BIncrementDecrementValueEnum point_five = new BIncrementDecrementValueEnum(3);

  public static final BIncrementDecrementValueEnum DEFAULT = one;

  private BIncrementDecrementValueEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BIncrementDecrementValueEnum.class);
}
