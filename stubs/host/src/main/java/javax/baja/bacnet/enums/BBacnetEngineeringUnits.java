/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.enums;

import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/** BACnet engineering units (ordinal = value on the wire), tagged by the unit names they stand for. */
public final class BBacnetEngineeringUnits extends BFrozenEnum
{
  public static final int NO_UNITS = 95;

  public static final BBacnetEngineeringUnits degreesCelsius = new BBacnetEngineeringUnits(62);
  public static final BBacnetEngineeringUnits noUnits = new BBacnetEngineeringUnits(NO_UNITS);

  /** The units of the unit's name; noUnits for a name it does not know. */
  public static BBacnetEngineeringUnits make(BUnit unit)
  {
    BEnumRange r = noUnits.getRange();
    return (BBacnetEngineeringUnits) (r.isTag(unit.getUnitName()) ? r.get(unit.getUnitName()) : noUnits);
  }

  private BBacnetEngineeringUnits(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetEngineeringUnits.class);
}
