/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The station's folder of driver networks. */
public class BDriverContainer extends BComponent
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BDriverContainer.class);
}
