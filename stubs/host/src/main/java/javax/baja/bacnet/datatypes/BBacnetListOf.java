/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.datatypes;

import com.tridium.bacnet.asn.AsnEncodable;
import com.tridium.bacnet.asn.AsnOutputStream;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A BACnet list: its elements are its slots, in order. */
public class BBacnetListOf extends BStruct
{
  public void addListElement(BValue v, Context cx)
  {
    add(null, v, 0, null, cx);
  }

  /** The elements one after the other. */
  public void writeAsn(AsnOutputStream out)
  {
    for (AsnEncodable e : getChildren(AsnEncodable.class))
    {
      e.writeAsn(out);
    }
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetListOf.class);
}
