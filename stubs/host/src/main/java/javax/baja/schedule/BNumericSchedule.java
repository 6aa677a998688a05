/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.schedule;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericSchedule extends BAbstractSchedule
{
  public static final Property out = newProperty(0, new BStatusNumeric(), null);

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BNumericSchedule.class);
}
