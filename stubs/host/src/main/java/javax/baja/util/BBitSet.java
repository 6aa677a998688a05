/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.util;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A set of bits, encoded as a hexadecimal number. */
public final class BBitSet extends BSimple
{
  public static final BBitSet EMPTY = new BBitSet(0L);

  private BBitSet(long bits)
  {
    this.bits = bits;
  }

  public BObject decodeFromString(String s) throws IOException
  {
    try
    {
      return s.isEmpty() ? EMPTY : new BBitSet(Long.parseUnsignedLong(s, 16));
    }
    catch (NumberFormatException e)
    {
      throw new IOException("invalid bit set: " + s, e);
    }
  }

  @Override
  public String toString()
  {
    return Long.toHexString(bits);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBitSet.class);

  private final long bits;
}
