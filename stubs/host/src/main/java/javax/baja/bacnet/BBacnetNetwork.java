/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet;

import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A BACnet network: the station's own device, the client side, and remote devices as children. */
public class BBacnetNetwork extends BComponent
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property localDevice = newProperty(0, new BLocalBacnetDevice(), null);
  public static final Property bacnetComm = newProperty(0, new BBacnetComm(), null);

  public BStatus getStatus()
  {
    return (BStatus) get(status);
  }

  public BLocalBacnetDevice getLocalDevice()
  {
    return (BLocalBacnetDevice) get(localDevice);
  }

  public BBacnetComm getBacnetComm()
  {
    return (BBacnetComm) get(bacnetComm);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetNetwork.class);
}
