/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.alarm.ext.fault;

import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Fault when the value leaves [lowLimit, highLimit]. */
public class BOutOfRangeFaultAlgorithm extends BFaultAlgorithm
{
  public static final Property highLimit = newProperty(0, 100.0, null);
  public static final Property lowLimit = newProperty(0, 0.0, null);

  public double getHighLimit()
  {
    return getDouble(highLimit);
  }

  public double getLowLimit()
  {
    return getDouble(lowLimit);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BOutOfRangeFaultAlgorithm.class);
}
