/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

public final class BInteger extends BNumber
{
  public static BInteger make(int value)
  {
    return new BInteger(value);
  }

  public static BInteger make(String s)
  {
    return new BInteger(Integer.parseInt(s.trim()));
  }

  private BInteger(int value)
  {
    this.value = value;
  }

  public int getInt()
  {
    return value;
  }

  @Override
  public double getDouble()
  {
    return value;
  }

  @Override
  public String toString()
  {
    return String.valueOf(value);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BInteger.class);

  private final int value;
}
