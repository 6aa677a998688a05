/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.naming;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Text that names an object: parts joined by '|', each "scheme:body". Schemes resolved here:
 * "station:" (the station root), "slot:" (a slot path, absolute from the root or relative to the
 * base) and "h:" (a component's handle).
 */
public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s)
  {
    return s == null || s.isEmpty() || s.equals("null") ? NULL : new BOrd(s);
  }

  private BOrd(String text)
  {
    this.text = text;
  }

  public boolean isNull()
  {
    return this == NULL || text.equals("null");
  }

  public BOrd getOrd()
  {
    return this;
  }

  public String encodeToString()
  {
    return text;
  }

  @Override
  public String toString()
  {
    return text;
  }

  public BObject get(BObject base)
  {
    return resolve(base).get();
  }

  /** Resolves against the base; throws when any part does not resolve. */
  public OrdTarget resolve(BObject base)
  {
    if (isNull())
    {
      throw new IllegalArgumentException("null ord");
    }
    BObject current = base;
    for (String part : text.split("\\|"))
    {
      int colon = part.indexOf(':');
      String scheme = colon < 0 ? "" : part.substring(0, colon).trim();
      String body = part.substring(colon + 1);
      switch (scheme)
      {
        case "station":
          current = Sys.getStation();
          break;
        case "h":
          current = BComponent.forHandle(body);
          break;
        case "slot":
          current = slot(current, body);
          break;
        default:
          throw new IllegalArgumentException("cannot resolve ord \"" + text + "\"");
      }
      if (current == null)
      {
        throw new IllegalArgumentException("cannot resolve ord \"" + text + "\"");
      }
    }
    return new OrdTarget(current);
  }

  private static BObject slot(BObject base, String path)
  {
    BObject current = base == null ? Sys.getStation() : base;
    if (path.startsWith("/"))
    {
      while (current instanceof BComplex && ((BComplex) current).getParent() != null)
      {
        current = ((BComplex) current).getParent();
      }
    }
    for (String name : path.split("/"))
    {
      if (name.isEmpty())
      {
        continue;
      }
      if (!(current instanceof BComplex))
      {
        return null;
      }
      BValue next = ((BComplex) current).get(name);
      current = next != null ? next : ((BComplex) current).get(SlotPath.unescape(name));
    }
    return current;
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BOrd.class);

  private final String text;
}
