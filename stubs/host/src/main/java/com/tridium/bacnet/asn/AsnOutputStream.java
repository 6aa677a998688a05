/* Stand-in for the station framework's host API (com.tridium): written from this project's callers, called members only. */
package com.tridium.bacnet.asn;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

/**
 * Writes BACnet application-tagged values (or context-tagged ones, for a context number
 * ctx &gt;= 0): tag octet, contents in network byte order.
 */
public class AsnOutputStream extends ByteArrayOutputStream
{
  public static final int APPLICATION = -1;

  private void tag(int tagNumber, int ctx, int length)
  {
    int t = ctx < 0 ? tagNumber << 4 : ctx << 4 | 0x08;
    if (length < 5)
    {
      write(t | length);
    }
    else
    {
      write(t | 5);
      if (length < 254)
      {
        write(length);
      }
      else
      {
        write(254);
        write(length >> 8);
        write(length);
      }
    }
  }

  private void unsigned(int tagNumber, int ctx, long v)
  {
    int n = v < 0x100 ? 1 : v < 0x10000 ? 2 : v < 0x1000000 ? 3 : 4;
    tag(tagNumber, ctx, n);
    for (int i = n - 1; i >= 0; i--)
    {
      write((int) (v >> 8 * i));
    }
  }

  public void writeNull()
  {
    tag(0, APPLICATION, 0);
  }

  public void writeBoolean(boolean b)
  {
    tag(1, APPLICATION, b ? 1 : 0);
  }

  public void writeUnsigned(long v)
  {
    unsigned(2, APPLICATION, v);
  }

  public void writeReal(float f)
  {
    tag(4, APPLICATION, 4);
    int b = Float.floatToIntBits(f);
    for (int i = 3; i >= 0; i--)
    {
      write(b >> 8 * i);
    }
  }

  /** Character set 0 (UTF-8). */
  public void writeCharacterString(String s)
  {
    byte[] b = s.getBytes(StandardCharsets.UTF_8);
    tag(7, APPLICATION, b.length + 1);
    write(0);
    write(b, 0, b.length);
  }

  /** Bits in order, the first one in the high bit of the first octet. */
  public void writeBitString(boolean... bits)
  {
    int octets = (bits.length + 7) / 8;
    tag(8, APPLICATION, octets + 1);
    write(octets * 8 - bits.length);
    for (int o = 0; o < octets; o++)
    {
      int v = 0;
      for (int i = 0; i < 8 && o * 8 + i < bits.length; i++)
      {
        v |= bits[o * 8 + i] ? 0x80 >> i : 0;
      }
      write(v);
    }
  }

  public void writeEnumerated(int ctx, int v)
  {
    unsigned(9, ctx, v & 0xFFFFFFFFL);
  }

  public void writeObjectIdentifier(int ctx, BBacnetObjectIdentifier id)
  {
    tag(12, ctx, 4);
    int v = id.getObjectType() << 22 | id.getInstanceNumber() & 0x3FFFFF;
    for (int i = 3; i >= 0; i--)
    {
      write(v >> 8 * i);
    }
  }
}
