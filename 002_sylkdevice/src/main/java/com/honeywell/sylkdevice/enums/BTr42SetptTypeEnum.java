/*
 * Lists the TR42 setpoint types: absolute at ordinal 0, which is DEFAULT, and relative at 1.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** TR42 setpoint type: absolute value or offset. */
@NiagaraType
public final class BTr42SetptTypeEnum extends BFrozenEnum
{
  public static final BTr42SetptTypeEnum absolute = new BTr42SetptTypeEnum(0);
  /**
   * In the rules test, relative limits lie around zero, -9 to 9 fahrenheit or -5 to 5 celsius;
   * absolute ones run from 50 to 149 or 10 to 65.
   */
  public static final BTr42SetptTypeEnum relative = new BTr42SetptTypeEnum(1);

  public static final BTr42SetptTypeEnum DEFAULT = absolute;

  private BTr42SetptTypeEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTr42SetptTypeEnum.class);
}
