/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.schedule;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumSchedule extends BAbstractSchedule
{
  public static final Property out = newProperty(0, new BStatusEnum(), null);

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BEnumSchedule.class);
}
