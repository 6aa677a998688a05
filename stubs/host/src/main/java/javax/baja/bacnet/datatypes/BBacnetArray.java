/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.datatypes;

import com.tridium.bacnet.asn.AsnEncodable;
import com.tridium.bacnet.asn.AsnOutputStream;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A BACnet array; element i (from 1) is the slot "element&lt;i&gt;". */
public class BBacnetArray extends BStruct
{
  public BBacnetArray()
  {
  }

  public BBacnetArray(Type elementType, int size)
  {
  }

  public BValue getElement(int index)
  {
    return get("element" + index);
  }

  public void setElement(int index, BValue v)
  {
    if (getElement(index) == null)
    {
      add("element" + index, v);
    }
    else
    {
      set("element" + index, v);
    }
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

  public static final Type TYPE = Sys.loadType(BBacnetArray.class);
}
