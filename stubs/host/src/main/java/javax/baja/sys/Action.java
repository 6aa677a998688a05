/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

/** An action slot: invoke() calls the component's method do<Name>(). */
public final class Action implements Slot
{
  Action(Class<?> declaringClass, int flags)
  {
    this.declaringClass = declaringClass;
    this.flags = flags;
  }

  @Override
  public String getName()
  {
    if (name == null)
    {
      name = Property.fieldName(declaringClass, this);
    }
    return name;
  }

  private final Class<?> declaringClass;
  private final int flags;
  private String name;
}
