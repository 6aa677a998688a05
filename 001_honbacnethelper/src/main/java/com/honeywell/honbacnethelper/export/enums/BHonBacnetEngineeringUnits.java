package com.honeywell.honbacnethelper.export.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * Units this module maps itself before the standard BACnet units are tried; the ordinal is the
 * units value sent. A constant is named after the unit it stands for.
 */
@NiagaraType
public final class BHonBacnetEngineeringUnits extends BFrozenEnum
{
  public static final int NO_UNITS = 95;

  public static final BHonBacnetEngineeringUnits noUnits = new BHonBacnetEngineeringUnits(NO_UNITS);

  /** The constant named after the unit, noUnits for a unit this module does not map. */
  public static BHonBacnetEngineeringUnits make(BUnit unit)
  {
    BEnumRange range = noUnits.getRange();
    return (BHonBacnetEngineeringUnits) (range.isTag(unit.getUnitName()) ? range.get(unit.getUnitName()) : noUnits);
  }

  private BHonBacnetEngineeringUnits(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BHonBacnetEngineeringUnits.class);
}
