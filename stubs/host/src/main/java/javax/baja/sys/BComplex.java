/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.naming.SlotPath;

/**
 * A value made of slots. The public static Property fields of its class become its frozen
 * properties, named after the field, in declaration order, inherited ones first; a field of a
 * subclass with the name of an inherited one overrides it in place. Each instance holds its own
 * copy of each default. Dynamic properties are added by name, unique within the complex.
 */
public abstract class BComplex extends BValue
{
  /**
   * Builds each instance's slot table lazily on first use, from the static Property fields its
   * class declares, found by reflection rather than through a type registry. Values, flags and
   * facets are then kept in per-instance maps keyed by slot name.
   */
  private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
  private static final Map<Class<?>, List<Property>> FROZEN = new ConcurrentHashMap<>();

  protected static Property newProperty(int flags, BValue def, BFacets facets)
  {
    return new Property(WALKER.getCallerClass(), flags, def, facets);
  }

  protected static Property newProperty(int flags, String def, BFacets facets)
  {
    return new Property(WALKER.getCallerClass(), flags, BString.make(def), facets);
  }

  protected static Property newProperty(int flags, boolean def, BFacets facets)
  {
    return new Property(WALKER.getCallerClass(), flags, BBoolean.make(def), facets);
  }

  protected static Property newProperty(int flags, double def, BFacets facets)
  {
    return new Property(WALKER.getCallerClass(), flags, BDouble.make(def), facets);
  }

  protected static Property newProperty(int flags, float def, BFacets facets)
  {
    return new Property(WALKER.getCallerClass(), flags, BFloat.make(def), facets);
  }

  protected static Property newProperty(int flags, int def, BFacets facets)
  {
    return new Property(WALKER.getCallerClass(), flags, BInteger.make(def), facets);
  }

  /** Frozen properties of a class; not cached while its static fields are still being set. */
  private static List<Property> frozenOf(Class<?> c)
  {
    List<Property> cached = FROZEN.get(c);
    if (cached != null)
    {
      return cached;
    }
    List<Property> list = new ArrayList<>();
    boolean complete = true;
    List<Class<?>> chain = new ArrayList<>();
    for (Class<?> k = c; k != null && k != BComplex.class; k = k.getSuperclass())
    {
      chain.add(0, k);
    }
    for (Class<?> k : chain)
    {
      for (Field f : k.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Property.class.isAssignableFrom(f.getType()))
        {
          continue;
        }
        try
        {
          f.setAccessible(true);
          Property p = (Property) f.get(null);
          if (p == null)
          {
            complete = false;
            continue;
          }
          if (p.declaringClass != k)
          {
            continue;
          }
          int at = indexOf(list, p.getName());
          if (at >= 0)
          {
            list.set(at, p);
          }
          else
          {
            list.add(p);
          }
        }
        catch (ReflectiveOperationException | RuntimeException e)
        {
          complete = false;
        }
      }
    }
    if (complete)
    {
      FROZEN.put(c, list);
    }
    return list;
  }

  private static int indexOf(List<Property> list, String name)
  {
    for (int i = 0; i < list.size(); i++)
    {
      if (list.get(i).getName().equals(name))
      {
        return i;
      }
    }
    return -1;
  }

////////////////////////////////////////////////////////////////
// Instance slots
////////////////////////////////////////////////////////////////

  private Map<String, Property> slots;
  private Map<String, BValue> values;
  private final Map<String, Integer> flags = new HashMap<>();
  private final Map<String, BFacets> facets = new HashMap<>();
  private BComplex parent;
  private Property propertyInParent;

  private Map<String, Property> slots()
  {
    if (slots == null)
    {
      slots = new LinkedHashMap<>();
      values = new HashMap<>();
      for (Property p : frozenOf(getClass()))
      {
        slots.put(p.getName(), p);
        BValue v = p.getDefaultValue() == null ? null : p.getDefaultValue().newCopy();
        values.put(p.getName(), v);
        adopt(p, v);
      }
    }
    return slots;
  }

  private void adopt(Property p, BValue v)
  {
    if (v instanceof BComplex)
    {
      ((BComplex) v).parent = this;
      ((BComplex) v).propertyInParent = p;
    }
  }

  /** The slot of this complex that the given property stands for (itself or an override by name). */
  private Property resolve(Slot s)
  {
    return resolve(s.getName());
  }

  private Property resolve(String name)
  {
    Property p = slots().get(name);
    if (p == null)
    {
      throw new IllegalArgumentException("no slot " + name + " on " + getType());
    }
    return p;
  }

  public BComplex getParent()
  {
    return parent;
  }

  /** Name of this value's slot in its parent, null when it has none. */
  public String getName()
  {
    return propertyInParent == null ? null : propertyInParent.getName();
  }

  /**
   * Ignores the context and gives only the unescaped slot name, unlike the real BComplex, which
   * can take the display name from a lexicon or from the component's display names.
   */
  public String getDisplayName(Slot slot, Context cx)
  {
    return SlotPath.unescape(slot.getName());
  }

  public SlotPath getSlotPath()
  {
    List<String> names = new ArrayList<>();
    for (BComplex c = this; c.parent != null; c = c.parent)
    {
      names.add(0, c.getName());
    }
    return new SlotPath(names);
  }

  public Slot getSlot(String name)
  {
    Property p = slots().get(name);
    return p != null ? p : actionNamed(name);
  }

  Action actionNamed(String name)
  {
    return null;
  }

  public Property getProperty(String name)
  {
    return slots().get(name);
  }

  public SlotCursor<Property> getProperties()
  {
    return new SlotCursor<>(this, new ArrayList<>(slots().values()));
  }

  public Property[] getPropertiesArray()
  {
    return slots().values().toArray(new Property[0]);
  }

  public Property[] getFrozenPropertiesArray()
  {
    return slots().values().stream().filter(Property::isFrozen).toArray(Property[]::new);
  }

  public Property[] getDynamicPropertiesArray()
  {
    return slots().values().stream().filter(Property::isDynamic).toArray(Property[]::new);
  }

  public BValue get(Property p)
  {
    return values().get(resolve(p).getName());
  }

  public BValue get(String name)
  {
    return slots().containsKey(name) ? values.get(name) : null;
  }

  private Map<String, BValue> values()
  {
    slots();
    return values;
  }

  public boolean getBoolean(Property p)
  {
    return ((BBoolean) get(p)).getBoolean();
  }

  public int getInt(Property p)
  {
    return (int) ((BNumber) get(p)).getDouble();
  }

  public float getFloat(Property p)
  {
    return (float) ((BNumber) get(p)).getDouble();
  }

  public double getDouble(Property p)
  {
    return ((BNumber) get(p)).getDouble();
  }

  public String getString(Property p)
  {
    return String.valueOf(get(p));
  }

  public void set(Property p, BValue v)
  {
    set(p, v, null);
  }

  public void set(String name, BValue v)
  {
    set(resolve(name), v, null);
  }

  /** Stores the value and calls changed(property, cx) on the owning component, unless an equal simple value was there. */
  public void set(Property p, BValue v, Context cx)
  {
    Property slot = resolve(p);
    BValue old = values().get(slot.getName());
    if (v instanceof BSimple && v.equals(old))
    {
      return;
    }
    // Silently stores a copy of a value that already has a parent, where the real framework
    // refuses such a value with an AlreadyParentedException.
    if (v instanceof BComplex && ((BComplex) v).parent != null)
    {
      v = v.newCopy();
    }
    values.put(slot.getName(), v);
    adopt(slot, v);
    fireChanged(slot, cx);
  }

  public void setBoolean(Property p, boolean v, Context cx)
  {
    set(p, BBoolean.make(v), cx);
  }

  public void setInt(Property p, int v, Context cx)
  {
    set(p, BInteger.make(v), cx);
  }

  public void setFloat(Property p, float v, Context cx)
  {
    set(p, BFloat.make(v), cx);
  }

  public void setDouble(Property p, double v, Context cx)
  {
    set(p, BDouble.make(v), cx);
  }

  public void setString(Property p, String v, Context cx)
  {
    set(p, BString.make(v), cx);
  }

  /** A change inside a struct is a change of the struct's slot in its parent. */
  void fireChanged(Property p, Context cx)
  {
    if (parent != null)
    {
      parent.fireChanged(propertyInParent, cx);
    }
  }

  public BFacets getSlotFacets(Slot s)
  {
    BFacets f = facets.get(s.getName());
    if (f != null)
    {
      return f;
    }
    Property p = slots().get(s.getName());
    return p == null ? BFacets.NULL : p.getFacets();
  }

  void putFacets(Slot s, BFacets f)
  {
    facets.put(resolve(s).getName(), f);
  }

  public int getFlags(Slot s)
  {
    Integer f = flags.get(s.getName());
    if (f != null)
    {
      return f;
    }
    Property p = slots().get(s.getName());
    return p == null ? 0 : p.getDefaultFlags();
  }

  public void setFlags(Slot s, int f)
  {
    flags.put(resolve(s).getName(), f);
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> c)
  {
    List<T> list = new ArrayList<>();
    for (Property p : slots().values())
    {
      BValue v = values.get(p.getName());
      if (c.isInstance(v))
      {
        list.add((T) v);
      }
    }
    return list.toArray((T[]) Array.newInstance(c, list.size()));
  }

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue v)
  {
    return add(name, v, 0, null, null);
  }

  public Property add(String name, BValue v, Context cx)
  {
    return add(name, v, 0, null, cx);
  }

  public Property add(String name, BValue v, int flags)
  {
    return add(name, v, flags, null, null);
  }

  public Property add(String name, BValue v, int flags, Context cx)
  {
    return add(name, v, flags, null, cx);
  }

  /**
   * Adds a dynamic property. A null name is replaced by one made from the value's type, and a
   * name ending in "?" by that name made unique; any other name must not be in use yet.
   */
  public Property add(String name, BValue v, int flags, BFacets f, Context cx)
  {
    if (name == null)
    {
      name = Character.toLowerCase(v.getType().getTypeName().charAt(0)) + v.getType().getTypeName().substring(1) + "?";
    }
    if (name.endsWith("?"))
    {
      String base = name.substring(0, name.length() - 1);
      name = base;
      for (int i = 1; slots().containsKey(name); i++)
      {
        name = base + i;
      }
    }
    if (slots().containsKey(name))
    {
      throw new IllegalArgumentException("duplicate slot name \"" + name + "\" on " + getType());
    }
    checkAdd(name, v, flags, f, cx);
    Property p = new Property(name, flags, v, f);
    slots.put(name, p);
    values.put(name, v);
    // Takes a value that already has a parent without any check and re-points its parent here,
    // while the real framework rejects it with an AlreadyParentedException.
    adopt(p, v);
    childAdded(p, v, cx);
    return p;
  }

  void childAdded(Property p, BValue v, Context cx)
  {
  }

  public void remove(String name)
  {
    remove(name, null);
  }

  public void remove(String name, Context cx)
  {
    remove(resolve(name), cx);
  }

  public void remove(Property p)
  {
    remove(p, null);
  }

  public void remove(Property p, Context cx)
  {
    Property slot = resolve(p);
    if (slot.isFrozen())
    {
      throw new IllegalArgumentException("cannot remove frozen slot " + slot.getName());
    }
    slots.remove(slot.getName());
    BValue old = values.remove(slot.getName());
    flags.remove(slot.getName());
    facets.remove(slot.getName());
    if (old instanceof BComplex)
    {
      ((BComplex) old).parent = null;
    }
    childRemoved(slot, old, cx);
  }

  void childRemoved(Property p, BValue old, Context cx)
  {
  }

  public void rename(Property p, String newName)
  {
    rename(p, newName, null);
  }

  public void rename(Property p, String newName, Context cx)
  {
    Property slot = resolve(p);
    if (slot.isFrozen() || slots.containsKey(newName))
    {
      throw new IllegalArgumentException("cannot rename " + slot.getName() + " to " + newName);
    }
    String oldName = slot.getName();
    Map<String, Property> reordered = new LinkedHashMap<>();
    for (Map.Entry<String, Property> e : slots.entrySet())
    {
      reordered.put(e.getKey().equals(oldName) ? newName : e.getKey(), e.getValue());
    }
    slots = reordered;
    values.put(newName, values.remove(oldName));
    if (flags.containsKey(oldName))
    {
      flags.put(newName, flags.remove(oldName));
    }
    if (facets.containsKey(oldName))
    {
      facets.put(newName, facets.remove(oldName));
    }
    slot.rename(newName);
    renamed(slot, oldName, cx);
  }

  public void checkAdd(String name, BValue v, int flags, BFacets f, Context cx)
  {
  }

  public void renamed(Property p, String oldName, Context cx)
  {
  }

////////////////////////////////////////////////////////////////
// Copy
////////////////////////////////////////////////////////////////

  /** A deep copy: a new instance of the same class with copies of every slot value. */
  @Override
  public BValue newCopy()
  {
    try
    {
      Constructor<? extends BComplex> ctor = getClass().getDeclaredConstructor();
      ctor.setAccessible(true);
      BComplex copy = ctor.newInstance();
      for (Property p : slots().values())
      {
        BValue v = values.get(p.getName());
        BValue vc = v == null ? null : v.newCopy();
        if (p.isFrozen())
        {
          copy.slots();
          copy.values.put(p.getName(), vc);
          copy.adopt(copy.slots.get(p.getName()), vc);
        }
        else
        {
          copy.add(p.getName(), vc, p.getDefaultFlags(), p.getFacets(), null);
        }
      }
      copy.flags.putAll(flags);
      copy.facets.putAll(facets);
      return copy;
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("cannot copy " + getType(), e);
    }
  }
}
