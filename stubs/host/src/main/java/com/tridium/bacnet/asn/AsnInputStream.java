/* Stand-in for the station framework's host API (com.tridium): written from this project's callers, called members only. */
package com.tridium.bacnet.asn;

import java.nio.charset.StandardCharsets;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.io.AsnException;

/**
 * Reads BACnet tagged values from a buffer. An application tag must be the one the read expects;
 * a context tag is taken as the expected type.
 */
public class AsnInputStream
{
  public void reset()
  {
    setBuffer(new byte[0]);
  }

  public void setBuffer(byte[] b)
  {
    buf = b;
    pos = 0;
  }

  public int available()
  {
    return buf.length - pos;
  }

  /** Tag number of the next value (0 is the application tag Null). */
  public int peekTag() throws AsnException
  {
    need(1);
    return (buf[pos] & 0xFF) >> 4;
  }

  private void need(int n) throws AsnException
  {
    if (pos + n > buf.length)
    {
      throw new AsnException("end of data at octet " + pos);
    }
  }

  private int next() throws AsnException
  {
    need(1);
    return buf[pos++] & 0xFF;
  }

  /** Reads the tag octets; returns the length (for an application Boolean: its value). */
  private int tag(int expected) throws AsnException
  {
    int t = next();
    if ((t & 0x08) == 0 && t >> 4 != expected)
    {
      throw new AsnException("application tag " + (t >> 4) + " where " + expected + " was expected");
    }
    int len = t & 0x07;
    if (len == 5)
    {
      len = next();
      if (len == 254)
      {
        len = next() << 8 | next();
      }
    }
    return len;
  }

  private long unsigned(int tagNumber) throws AsnException
  {
    int len = tag(tagNumber);
    need(len);
    long v = 0;
    for (int i = 0; i < len; i++)
    {
      v = v << 8 | next();
    }
    return v;
  }

  public boolean readBoolean() throws AsnException
  {
    return tag(1) != 0;
  }

  public long readUnsigned() throws AsnException
  {
    return unsigned(2);
  }

  public int readEnumerated() throws AsnException
  {
    return (int) unsigned(9);
  }

  public float readReal() throws AsnException
  {
    if (tag(4) != 4)
    {
      throw new AsnException("a Real has 4 octets");
    }
    return Float.intBitsToFloat(next() << 24 | next() << 16 | next() << 8 | next());
  }

  public String readCharacterString() throws AsnException
  {
    int len = tag(7);
    need(len);
    if (len == 0 || buf[pos] != 0)
    {
      throw new AsnException("character set is not UTF-8");
    }
    String s = new String(buf, pos + 1, len - 1, StandardCharsets.UTF_8);
    pos += len;
    return s;
  }

  public BBacnetObjectIdentifier readObjectIdentifier() throws AsnException
  {
    long v = unsigned(12);
    return BBacnetObjectIdentifier.make((int) (v >> 22), (int) (v & 0x3FFFFF));
  }

  private byte[] buf = new byte[0];
  private int pos;
}
