/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

public final class BDouble extends BNumber
{
  public static BDouble make(double value)
  {
    return new BDouble(value);
  }

  public static BDouble make(String s)
  {
    return new BDouble(Double.parseDouble(s.trim()));
  }

  private BDouble(double value)
  {
    this.value = value;
  }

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

  public static final Type TYPE = Sys.loadType(BDouble.class);

  private final double value;
}
