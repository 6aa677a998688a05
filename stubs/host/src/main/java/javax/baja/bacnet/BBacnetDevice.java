/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet;

import java.util.HashMap;
import java.util.Map;

import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A remote BACnet device under a network, at an address, answering with the values it holds. */
public class BBacnetDevice extends BComponent
{
  public static final Property address = newProperty(0, BBacnetAddress.DEFAULT, null);

  public BBacnetAddress getAddress()
  {
    return (BBacnetAddress) get(address);
  }

  /** Holds the encoded value of the property of one of the device's objects. */
  public void setValue(BBacnetObjectIdentifier id, int pId, byte[] value)
  {
    values.put(id + "/" + pId, value.clone());
  }

  public byte[] getValue(BBacnetObjectIdentifier id, int pId) throws BacnetException
  {
    byte[] v = values.get(id + "/" + pId);
    if (v == null)
    {
      throw new BacnetException("unknown property " + pId + " of object " + id);
    }
    return v.clone();
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetDevice.class);

  private final Map<String, byte[]> values = new HashMap<>();
}
