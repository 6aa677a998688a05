/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

/** Immutable value: equal when of the same class with the same text. */
public abstract class BSimple extends BValue
{
  @Override
  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() && String.valueOf(o).equals(toString());
  }

  @Override
  public int hashCode()
  {
    return toString().hashCode();
  }
}
