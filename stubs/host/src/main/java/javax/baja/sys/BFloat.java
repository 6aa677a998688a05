/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

public final class BFloat extends BNumber
{
  public static BFloat make(float value)
  {
    return new BFloat(value);
  }

  private BFloat(float value)
  {
    this.value = value;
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

  public static final Type TYPE = Sys.loadType(BFloat.class);

  private final float value;
}
