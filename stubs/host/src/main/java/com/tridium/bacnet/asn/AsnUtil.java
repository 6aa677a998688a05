/* Stand-in for the station framework's host API (com.tridium): written from this project's callers, called members only. */
package com.tridium.bacnet.asn;

import javax.baja.bacnet.datatypes.BBacnetListOf;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.OutOfRangeException;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;

/** Encodes single values and lists to BACnet application-tagged bytes, and decodes them. */
public final class AsnUtil
{
  private AsnUtil()
  {
  }

  private interface Writer
  {
    void write(AsnOutputStream out);
  }

  private static byte[] encode(Writer w)
  {
    AsnOutputStream out = new AsnOutputStream();
    w.write(out);
    return out.toByteArray();
  }

  private static AsnInputStream in(byte[] b)
  {
    AsnInputStream in = new AsnInputStream();
    in.setBuffer(b);
    return in;
  }

  public static byte[] toAsnBoolean(boolean b)
  {
    return encode(o -> o.writeBoolean(b));
  }

  public static byte[] toAsnUnsigned(long v)
  {
    return encode(o -> o.writeUnsigned(v));
  }

  public static byte[] toAsnReal(double v)
  {
    return encode(o -> o.writeReal((float) v));
  }

  public static byte[] toAsnCharacterString(String s)
  {
    return encode(o -> o.writeCharacterString(s));
  }

  public static byte[] toAsnEnumerated(int v)
  {
    return encode(o -> o.writeEnumerated(AsnOutputStream.APPLICATION, v));
  }

  public static byte[] toAsnEnumerated(boolean b)
  {
    return toAsnEnumerated(b ? 1 : 0);
  }

  public static byte[] toAsnEnumerated(BEnum e)
  {
    return toAsnEnumerated(e.getOrdinal());
  }

  public static byte[] toAsnObjectId(BBacnetObjectIdentifier id)
  {
    return encode(o -> o.writeObjectIdentifier(AsnOutputStream.APPLICATION, id));
  }

  public static byte[] toAsn(BBacnetListOf list)
  {
    return encode(list::writeAsn);
  }

  public static float fromAsnReal(byte[] b) throws AsnException
  {
    return in(b).readReal();
  }

  public static int fromAsnUnsignedInt(byte[] b) throws AsnException
  {
    return (int) in(b).readUnsigned();
  }

  /** A binary present value: Enumerated 0 (inactive) or 1 (active). */
  public static boolean fromOnlyBinaryPv(byte[] b) throws AsnException
  {
    int v = in(b).readEnumerated();
    if (v > 1)
    {
      throw new OutOfRangeException("binary value " + v);
    }
    return v == 1;
  }

  /** The first value of the bytes by its application tag; null for Null. */
  public static BValue asnToValue(byte[] b) throws AsnException
  {
    AsnInputStream in = in(b);
    switch (in.peekTag())
    {
      case 0: return null;
      case 1: return BBoolean.make(in.readBoolean());
      case 2: return BInteger.make((int) in.readUnsigned());
      case 4: return BFloat.make(in.readReal());
      case 7: return BString.make(in.readCharacterString());
      case 9: return BDynamicEnum.make(in.readEnumerated());
      case 12: return in.readObjectIdentifier();
      default: throw new AsnException("unsupported application tag " + in.peekTag());
    }
  }
}
