/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The station's services. */
public class BServiceContainer extends BComponent
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BServiceContainer.class);
}
