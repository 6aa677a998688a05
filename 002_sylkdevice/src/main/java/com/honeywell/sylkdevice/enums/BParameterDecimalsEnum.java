/*
 * Lists the decimal counts; each entry's ordinal equals the count it names, 0, 1 or 2, with zero
 * as DEFAULT.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Number of decimals shown by the wall module. */
@NiagaraType
public final class BParameterDecimalsEnum extends BFrozenEnum
{
  /**
   * The rules test pairs this count with the key step: at 0 decimals only the whole step passes,
   * and 0.01 needs ordinal 2.
   */
  public static final BParameterDecimalsEnum zeroDecimal = new BParameterDecimalsEnum(0);
  public static final BParameterDecimalsEnum oneDecimal = new BParameterDecimalsEnum(1);
  public static final BParameterDecimalsEnum twoDecimal = new BParameterDecimalsEnum(2);

  public static final BParameterDecimalsEnum DEFAULT = zeroDecimal;

  private BParameterDecimalsEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BParameterDecimalsEnum.class);
}
