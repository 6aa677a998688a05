/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.schedule;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringSchedule extends BAbstractSchedule
{
  /** The host holds a status string here; callers use only the slot. */
  public static final Property out = newProperty(0, "", null);

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BStringSchedule.class);
}
