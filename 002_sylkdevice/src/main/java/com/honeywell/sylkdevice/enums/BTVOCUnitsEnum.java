/*
 * Holds a single unit entry at ordinal 0, which is also DEFAULT.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Display unit of a TVOC sensor. */
@NiagaraType
public final class BTVOCUnitsEnum extends BFrozenEnum
{
  /**
   * As the only entry, it is the one value this type can take.
   */
  public static final BTVOCUnitsEnum partsPerBillion = new BTVOCUnitsEnum(0);

  public static final BTVOCUnitsEnum DEFAULT = partsPerBillion;

  private BTVOCUnitsEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTVOCUnitsEnum.class);
}
