/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.io;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Client side of a BACnet network: requests to the remote devices under the network. */
public class BBacnetComm extends BComponent
{
  /** ReadProperty: the encoded value the device at the address holds for the object's property. */
  public byte[] readProperty(BBacnetAddress address, BBacnetObjectIdentifier id, int pId) throws BacnetException
  {
    for (BBacnetDevice d : getParent().getChildren(BBacnetDevice.class))
    {
      if (d.getAddress().equals(address))
      {
        return d.getValue(id, pId);
      }
    }
    throw new BacnetException("no device at address " + address);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetComm.class);
}
