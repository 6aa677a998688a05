/*
 * Lists the decimal counts as ordinals, 0 (DEFAULT) or 1; unlike BParameterDecimalsEnum, there is
 * no two-decimal entry.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Number of decimals shown by a TR4X wall module. */
@NiagaraType
public final class BTR4XParameterDecimalsEnum extends BFrozenEnum
{
  public static final BTR4XParameterDecimalsEnum zeroDecimal = new BTR4XParameterDecimalsEnum(0);
  /**
   * The rules test sets this on a TR42 setpoint so that a 0.5 step passes validation.
   */
  public static final BTR4XParameterDecimalsEnum oneDecimal = new BTR4XParameterDecimalsEnum(1);

  public static final BTR4XParameterDecimalsEnum DEFAULT = zeroDecimal;

  private BTR4XParameterDecimalsEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTR4XParameterDecimalsEnum.class);
}
