/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.control.ext;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Proxy extension of a point that no driver feeds. */
public class BNullProxyExt extends BAbstractProxyExt
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BNullProxyExt.class);
}
