/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.units;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A unit of measure, known by its name. */
public final class BUnit extends BSimple
{
  public static final BUnit NULL = new BUnit("null");

  public static BUnit getUnit(String name)
  {
    return name.equals("null") ? NULL : new BUnit(name);
  }

  private BUnit(String name)
  {
    this.name = name;
  }

  public String getUnitName()
  {
    return name;
  }

  @Override
  public String toString()
  {
    return name;
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BUnit.class);

  private final String name;
}
