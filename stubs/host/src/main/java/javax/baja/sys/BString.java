/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

public final class BString extends BSimple
{
  public static BString make(String s)
  {
    return new BString(s);
  }

  private BString(String value)
  {
    this.value = value;
  }

  public String getString()
  {
    return value;
  }

  @Override
  public String toString()
  {
    return value;
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BString.class);

  private final String value;
}
