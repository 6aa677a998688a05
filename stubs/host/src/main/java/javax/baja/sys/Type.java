/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

public final class Type
{
  Type(Class<?> typeClass)
  {
    this.typeClass = typeClass;
  }

  public BModule getModule()
  {
    if (module == null)
    {
      module = BModule.of(typeClass);
    }
    return module;
  }

  /** Type name: the class name without its leading "B". */
  public String getTypeName()
  {
    String n = typeClass.getSimpleName();
    return n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
  }

  public boolean is(Type t)
  {
    return t != null && t.typeClass.isAssignableFrom(typeClass);
  }

  @Override
  public String toString()
  {
    return getModule().getModuleName() + ":" + getTypeName();
  }

  private final Class<?> typeClass;
  private BModule module;
}
