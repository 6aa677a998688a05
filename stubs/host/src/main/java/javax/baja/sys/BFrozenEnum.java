/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

/**
 * Base of enums whose values are the public static constants of their class: a constant's tag is
 * the name of the first field that holds it, and the range lists the constants in declaration order.
 */
public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal)
  {
    this.ordinal = ordinal;
  }

  @Override
  public int getOrdinal()
  {
    return ordinal;
  }

  @Override
  public String getTag()
  {
    if (tag == null)
    {
      tag = Property.fieldName(getClass(), this);
    }
    return tag;
  }

  @Override
  public BEnumRange getRange()
  {
    return BEnumRange.frozen(getClass());
  }

  @Override
  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() && ((BFrozenEnum) o).ordinal == ordinal;
  }

  @Override
  public int hashCode()
  {
    return ordinal;
  }

  private final int ordinal;
  private String tag;
}
