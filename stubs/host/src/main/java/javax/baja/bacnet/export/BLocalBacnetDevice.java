/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.export;

import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.bacnet.stack.server.BBacnetExportTable;

import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's own BACnet device. As the server, it answers the ReadProperty and WriteProperty
 * requests of BACnet clients through the descriptors of its export table.
 */
public class BLocalBacnetDevice extends BComponent
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(8, 0), null);
  public static final Property exportTable = newProperty(0, new BBacnetExportTable(), null);

  private static final Context BACNET_CONTEXT = new BasicContext();

  /** The context of the changes that BACnet requests make. */
  public static Context getBacnetContext()
  {
    return BACNET_CONTEXT;
  }

  public BBacnetObjectIdentifier getObjectId()
  {
    return (BBacnetObjectIdentifier) get(objectId);
  }

  public BBacnetExportTable getExportTable()
  {
    return (BBacnetExportTable) get(exportTable);
  }

  /** ReadProperty request; ndx -1 = no array index. An unknown object gives error (1,31). */
  public PropertyValue readProperty(BBacnetObjectIdentifier id, int pId, int ndx)
  {
    BComponent d = export(id);
    return d instanceof BBacnetPointDescriptor ? ((BBacnetPointDescriptor) d).readProperty(pId, ndx)
      : d instanceof BBacnetScheduleDescriptor ? ((BBacnetScheduleDescriptor) d).readProperty(pId, ndx)
      : new NReadPropertyResult(pId, ndx, new NErrorType(1, 31));
  }

  /** WriteProperty request at a priority (1..16); null when done, else the error. */
  public ErrorType writeProperty(BBacnetObjectIdentifier id, int pId, int ndx, byte[] value, int pri)
  {
    BComponent d = export(id);
    try
    {
      return d instanceof BBacnetPointDescriptor ? ((BBacnetPointDescriptor) d).writeProperty(pId, ndx, value, pri)
        : d instanceof BBacnetScheduleDescriptor ? ((BBacnetScheduleDescriptor) d).writeProperty(pId, ndx, value, pri)
        : new NErrorType(1, 31);
    }
    catch (BacnetException e)
    {
      return new NErrorType(2, 0);
    }
  }

  private BComponent export(BBacnetObjectIdentifier id)
  {
    for (BComponent c : getExportTable().getChildComponents())
    {
      Object o = c instanceof BBacnetPointDescriptor ? ((BBacnetPointDescriptor) c).getObjectId()
        : c instanceof BBacnetScheduleDescriptor ? ((BBacnetScheduleDescriptor) c).getObjectId() : null;
      if (id.equals(o))
      {
        return c;
      }
    }
    return null;
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BLocalBacnetDevice.class);
}
