/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

/** A complex of fixed slots, held by value in its parent's slot. */
public abstract class BStruct extends BComplex
{
  public BStruct()
  {
  }
}
