/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.datatypes;

import com.tridium.bacnet.asn.AsnEncodable;
import com.tridium.bacnet.asn.AsnOutputStream;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Reference to a property (present value by default) of an object of a device; encoded as
 * [0] object id, [1] property id, [3] device id.
 */
public class BBacnetDeviceObjectPropertyReference extends BStruct implements AsnEncodable
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(0, 0), null);
  public static final Property propertyId = newProperty(0, 85, null);
  public static final Property deviceId = newProperty(0, BBacnetObjectIdentifier.make(8, 0), null);

  public BBacnetDeviceObjectPropertyReference()
  {
  }

  public BBacnetDeviceObjectPropertyReference(BBacnetObjectIdentifier id)
  {
    set(objectId, id);
  }

  public void setDeviceId(BBacnetObjectIdentifier id)
  {
    set(deviceId, id);
  }

  @Override
  public void writeAsn(AsnOutputStream out)
  {
    out.writeObjectIdentifier(0, (BBacnetObjectIdentifier) get(objectId));
    out.writeEnumerated(1, getInt(propertyId));
    out.writeObjectIdentifier(3, (BBacnetObjectIdentifier) get(deviceId));
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetDeviceObjectPropertyReference.class);
}
