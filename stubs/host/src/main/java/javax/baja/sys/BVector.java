/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

/** A struct whose content is mostly dynamic properties, kept in insertion order. */
public class BVector extends BStruct
{
  public BVector()
  {
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BVector.class);
}
