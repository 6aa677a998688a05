/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Table of ordinals and tags; the range of a frozen enum hands out its constants. */
public final class BEnumRange extends BSimple
{
  /**
   * Finds a frozen range by reflecting over an enum class's static fields of its own type, not
   * through a type registry.
   */
  public static final BEnumRange DEFAULT = new BEnumRange(new int[0], new String[0], null);
  private static final Map<Class<?>, BEnumRange> FROZEN = new ConcurrentHashMap<>();

  /** Tags take their position as ordinal. */
  public static BEnumRange make(String[] tags)
  {
    int[] ordinals = new int[tags.length];
    for (int i = 0; i < tags.length; i++)
    {
      ordinals[i] = i;
    }
    return make(ordinals, tags);
  }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    if (ordinals.length != tags.length)
    {
      throw new IllegalArgumentException("ordinals and tags differ in length");
    }
    return new BEnumRange(ordinals.clone(), tags.clone(), null);
  }

  static BEnumRange frozen(Class<?> c)
  {
    BEnumRange r = FROZEN.get(c);
    if (r != null)
    {
      return r;
    }
    List<BEnum> values = new ArrayList<>();
    boolean complete = true;
    for (Field f : c.getDeclaredFields())
    {
      if (Modifier.isStatic(f.getModifiers()) && f.getType() == c)
      {
        try
        {
          f.setAccessible(true);
          Object v = f.get(null);
          if (v == null)
          {
            complete = false;
          }
          else if (values.stream().noneMatch(x -> x == v))
          {
            values.add((BEnum) v);
          }
        }
        catch (ReflectiveOperationException e)
        {
          complete = false;
        }
      }
    }
    int[] ordinals = new int[values.size()];
    String[] tags = new String[values.size()];
    for (int i = 0; i < ordinals.length; i++)
    {
      ordinals[i] = values.get(i).getOrdinal();
      tags[i] = values.get(i).getTag();
    }
    r = new BEnumRange(ordinals, tags, values.toArray(new BEnum[0]));
    if (complete)
    {
      FROZEN.put(c, r);
    }
    return r;
  }

  private BEnumRange(int[] ordinals, String[] tags, BEnum[] frozen)
  {
    this.ordinals = ordinals;
    this.tags = tags;
    this.frozen = frozen;
  }

  private int indexOf(int ordinal)
  {
    for (int i = 0; i < ordinals.length; i++)
    {
      if (ordinals[i] == ordinal)
      {
        return i;
      }
    }
    return -1;
  }

  public int[] getOrdinals()
  {
    return ordinals.clone();
  }

  public boolean isOrdinal(int ordinal)
  {
    return indexOf(ordinal) >= 0;
  }

  public boolean isTag(String tag)
  {
    for (String t : tags)
    {
      if (t.equals(tag))
      {
        return true;
      }
    }
    return false;
  }

  public boolean isNull()
  {
    return ordinals.length == 0;
  }

  /** Tag of the ordinal; the ordinal as text when the range has no such ordinal. */
  public String getTag(int ordinal)
  {
    int i = indexOf(ordinal);
    return i < 0 ? String.valueOf(ordinal) : tags[i];
  }

  /**
   * Ignores the context and only unescapes the tag, while the real range can take display tags
   * from a lexicon.
   */
  public String getDisplayTag(int ordinal, Context cx)
  {
    return javax.baja.naming.SlotPath.unescape(getTag(ordinal));
  }

  public BEnum get(int ordinal)
  {
    int i = indexOf(ordinal);
    if (frozen != null)
    {
      if (i < 0)
      {
        throw new IllegalArgumentException("invalid ordinal " + ordinal);
      }
      return frozen[i];
    }
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(String tag)
  {
    for (int i = 0; i < tags.length; i++)
    {
      if (tags[i].equals(tag))
      {
        return get(ordinals[i]);
      }
    }
    throw new IllegalArgumentException("invalid tag " + tag);
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < ordinals.length; i++)
    {
      sb.append(i == 0 ? "" : ",").append(tags[i]).append('=').append(ordinals[i]);
    }
    return sb.append('}').toString();
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BEnumRange.class);

  private final int[] ordinals;
  private final String[] tags;
  private final BEnum[] frozen;
}
