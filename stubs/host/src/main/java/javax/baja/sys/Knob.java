/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

/** The target end of a link leaving a slot. */
public final class Knob
{
  Knob(BComponent target)
  {
    this.target = target;
  }

  public BComponent getTargetComponent()
  {
    return target;
  }

  private final BComponent target;
}
