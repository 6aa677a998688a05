/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

public final class BIcon extends BSimple
{
  public static BIcon make(String name)
  {
    return new BIcon(name);
  }

  private BIcon(String name)
  {
    this.name = name;
  }

  @Override
  public String toString()
  {
    return name;
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BIcon.class);

  private final String name;
}
