/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

/** An enumerated value: an ordinal with its tag in a range. */
public abstract class BEnum extends BSimple
{
  public abstract int getOrdinal();

  public abstract BEnumRange getRange();

  public String getTag()
  {
    BEnumRange r = getRange();
    return r.isOrdinal(getOrdinal()) ? r.getTag(getOrdinal()) : String.valueOf(getOrdinal());
  }

  @Override
  public String toString()
  {
    return getTag();
  }
}
