/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.point;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatus;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Proxy extension of a point that stands for an object of the remote device it sits under. */
public class BBacnetProxyExt extends BProxyExt
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(0, 0), null);
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BBacnetObjectIdentifier getObjectId()
  {
    return (BBacnetObjectIdentifier) get(objectId);
  }

  public BStatus getStatus()
  {
    return (BStatus) get(status);
  }

  public BComponent getDevice()
  {
    return ancestor(BBacnetDevice.class);
  }

  public BComponent getNetwork()
  {
    return ancestor(BBacnetNetwork.class);
  }

  private BComponent ancestor(Class<?> c)
  {
    BComplex p = getParent();
    while (p != null && !c.isInstance(p))
    {
      p = p.getParent();
    }
    return (BComponent) p;
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetProxyExt.class);
}
