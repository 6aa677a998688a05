/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.schedule;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringSchedule extends BAbstractSchedule
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BStringSchedule.class);
}
