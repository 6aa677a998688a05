/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A property slot. A frozen property is declared by a static field of a complex class and takes
 * that field's name; a dynamic one is added to one instance under a given name.
 */
public class Property implements Slot
{
  Property(Class<?> declaringClass, int flags, BValue defaultValue, BFacets facets)
  {
    this.declaringClass = declaringClass;
    this.flags = flags;
    this.defaultValue = defaultValue;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  Property(String name, int flags, BValue defaultValue, BFacets facets)
  {
    this((Class<?>) null, flags, defaultValue, facets);
    this.name = name;
  }

  @Override
  public String getName()
  {
    if (name == null)
    {
      name = fieldName(declaringClass, this);
    }
    return name;
  }

  /** Name of the first static field of the class that holds the value. */
  static String fieldName(Class<?> c, Object value)
  {
    for (Field f : c.getDeclaredFields())
    {
      try
      {
        if (Modifier.isStatic(f.getModifiers()) && f.getType().isInstance(value))
        {
          f.setAccessible(true);
          if (f.get(null) == value)
          {
            return f.getName();
          }
        }
      }
      catch (ReflectiveOperationException | RuntimeException e)
      {
        // not a readable field
      }
    }
    return null;
  }

  void rename(String newName)
  {
    name = newName;
  }

  public BFacets getFacets()
  {
    return facets;
  }

  public int getDefaultFlags()
  {
    return flags;
  }

  public BValue getDefaultValue()
  {
    return defaultValue;
  }

  /** Type of the slot's value. */
  public Type getType()
  {
    return defaultValue == null ? null : defaultValue.getType();
  }

  public boolean isFrozen()
  {
    return declaringClass != null;
  }

  public boolean isDynamic()
  {
    return declaringClass == null;
  }

  /** A frozen property equals the one it overrides or that overrides it (same name, related classes). */
  @Override
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (!(o instanceof Property) || !isFrozen() || !((Property) o).isFrozen())
    {
      return false;
    }
    Property p = (Property) o;
    return (p.declaringClass.isAssignableFrom(declaringClass) || declaringClass.isAssignableFrom(p.declaringClass))
      && getName() != null && getName().equals(p.getName());
  }

  @Override
  public int hashCode()
  {
    String n = getName();
    return n == null ? 0 : n.hashCode();
  }

  @Override
  public String toString()
  {
    return getName();
  }

  final Class<?> declaringClass;
  private final int flags;
  private final BValue defaultValue;
  private final BFacets facets;
  private String name;
}
