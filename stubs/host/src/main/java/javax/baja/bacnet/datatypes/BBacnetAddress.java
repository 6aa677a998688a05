/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Network address of a remote BACnet device, as text. */
public final class BBacnetAddress extends BSimple
{
  public static final BBacnetAddress DEFAULT = new BBacnetAddress("");

  public static BBacnetAddress make(String address)
  {
    return new BBacnetAddress(address);
  }

  private BBacnetAddress(String address)
  {
    this.address = address;
  }

  @Override
  public String toString()
  {
    return address;
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetAddress.class);

  private final String address;
}
