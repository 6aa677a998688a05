/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public BComponent asComponent()
  {
    return this instanceof BComponent ? (BComponent) this : null;
  }

  /** Values that cannot change are shared; complexes override this with a deep copy. */
  public BValue newCopy()
  {
    return this;
  }
}
