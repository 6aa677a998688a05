/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.nre.util;

import java.io.ByteArrayOutputStream;

/** A growing byte sink; numbers are written big-endian. */
public class ByteBuffer
{
  public void write(byte[] b)
  {
    out.write(b, 0, b.length);
  }

  public void writeByte(int v)
  {
    out.write(v);
  }

  public void writeShort(int v)
  {
    out.write(v >>> 8);
    out.write(v);
  }

  public void writeInt(int v)
  {
    writeShort(v >>> 16);
    writeShort(v);
  }

  public void writeFloat(float v)
  {
    writeInt(Float.floatToIntBits(v));
  }

  public int getLength()
  {
    return out.size();
  }

  public byte[] toArray()
  {
    return out.toByteArray();
  }

  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
}
