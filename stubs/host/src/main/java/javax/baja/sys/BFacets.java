/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Immutable map of keys to values, given to slots. Encoded as text in the form
 * "key=s:text|key=i:12|key=d:1.5|key=b:true".
 */
public final class BFacets extends BSimple
{
  /**
   * Parses and writes only the s, i, d and b type codes in its text form. Codes that the real
   * encoding has for other value types, such as units or enum ranges, fail here with an
   * IOException.
   */
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String UNITS = "units";
  public static final String RANGE = "range";
  public static final BFacets NULL = new BFacets(Collections.emptyMap());

  public static BFacets make(String key, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    m.put(key, value);
    return new BFacets(m);
  }

  public static BFacets make(String key1, BObject value1, String key2, BObject value2)
  {
    return make(make(key1, value1), make(key2, value2));
  }

  public static BFacets make(String key, String value)
  {
    return make(key, BString.make(value));
  }

  public static BFacets make(String key, int value)
  {
    return make(key, BInteger.make(value));
  }

  public static BFacets make(BFacets facets)
  {
    return facets == null ? NULL : facets;
  }

  /** The two sets merged; a key of the second replaces the same key of the first. */
  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (a != null)
    {
      m.putAll(a.map);
    }
    if (b != null)
    {
      m.putAll(b.map);
    }
    return new BFacets(m);
  }

  /** Parses the encoded form. */
  public static BFacets make(String encoded) throws IOException
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (encoded == null || encoded.isEmpty())
    {
      return NULL;
    }
    for (String pair : encoded.split("\\|"))
    {
      int eq = pair.indexOf('=');
      int colon = pair.indexOf(':', eq + 1);
      if (eq < 0 || colon != eq + 2)
      {
        throw new IOException("invalid facets: " + encoded);
      }
      String text = pair.substring(colon + 1);
      BObject v;
      try
      {
        switch (pair.charAt(eq + 1))
        {
          case 's': v = BString.make(text); break;
          case 'i': v = BInteger.make(text); break;
          case 'd': v = BDouble.make(text); break;
          case 'b': v = BBoolean.make(Boolean.parseBoolean(text)); break;
          default: throw new IOException("invalid facet type in " + pair);
        }
      }
      catch (NumberFormatException e)
      {
        throw new IOException("invalid facet value in " + pair, e);
      }
      m.put(pair.substring(0, eq), v);
    }
    return new BFacets(m);
  }

  private BFacets(Map<String, BObject> map)
  {
    this.map = map;
  }

  public BObject get(String key)
  {
    return map.get(key);
  }

  public BObject getFacet(String key)
  {
    return map.get(key);
  }

  public int geti(String key, int def)
  {
    BObject v = map.get(key);
    return v instanceof BNumber ? (int) ((BNumber) v).getDouble() : def;
  }

  public String[] list()
  {
    return map.keySet().toArray(new String[0]);
  }

  public boolean isNull()
  {
    return map.isEmpty();
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BFacets && ((BFacets) o).map.equals(map);
  }

  @Override
  public int hashCode()
  {
    return map.hashCode();
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      BObject v = e.getValue();
      char t = v instanceof BInteger ? 'i' : v instanceof BNumber ? 'd' : v instanceof BBoolean ? 'b' : 's';
      sb.append(sb.length() == 0 ? "" : "|").append(e.getKey()).append('=').append(t).append(':').append(v);
    }
    return sb.toString();
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BFacets.class);

  private final Map<String, BObject> map;
}
