/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.alarm.ext;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** How an alarm extension decides that its point is in fault; this one never does. */
public class BFaultAlgorithm extends BStruct
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BFaultAlgorithm.class);
}
