/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

/** What an ord resolved to. */
public final class OrdTarget
{
  OrdTarget(BObject object)
  {
    this.object = object;
  }

  public BObject get()
  {
    return object;
  }

  public BComponent getComponent()
  {
    return object instanceof BComponent ? (BComponent) object : null;
  }

  private final BObject object;
}
