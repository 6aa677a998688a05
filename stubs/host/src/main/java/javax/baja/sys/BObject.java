/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

public abstract class BObject
{
  public abstract Type getType();

  public BIcon getIcon()
  {
    return BIcon.make("");
  }
}
