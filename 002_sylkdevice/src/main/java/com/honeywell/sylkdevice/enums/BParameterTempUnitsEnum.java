/*
 * Lists the two temperature units; make(int) turns a unit index read from the device into its
 * entry.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Temperature unit; its ordinal is the device's unit index. */
@NiagaraType
public final class BParameterTempUnitsEnum extends BFrozenEnum
{
  /**
   * Fahrenheit is 0 and DEFAULT. In the rules test a TR4X offset may reach 9 in this unit but only
   * 5 in celsius.
   */
  public static final BParameterTempUnitsEnum fahrenheit = new BParameterTempUnitsEnum(0);
  public static final BParameterTempUnitsEnum celsius = new BParameterTempUnitsEnum(1);

  public static final BParameterTempUnitsEnum DEFAULT = fahrenheit;

  public static BParameterTempUnitsEnum make(int ordinal)
  {
    return (BParameterTempUnitsEnum) fahrenheit.getRange().get(ordinal);
  }

  private BParameterTempUnitsEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BParameterTempUnitsEnum.class);
}
