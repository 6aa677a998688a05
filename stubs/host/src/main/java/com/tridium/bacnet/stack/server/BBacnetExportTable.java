/* Stand-in for the station framework's host API (com.tridium): written from this project's callers, called members only. */
package com.tridium.bacnet.stack.server;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The descriptors that export the station's objects to BACnet are its children. */
public class BBacnetExportTable extends BComponent
{
  public Exports getExports()
  {
    return new Exports();
  }

  /** Lookups over the point descriptors of the table. */
  public final class Exports
  {
    /** Object id of the descriptor that exports the point with this handle ord, else null. */
    public BBacnetObjectIdentifier byObjectOrd(BOrd handleOrd)
    {
      for (BBacnetPointDescriptor d : getChildren(BBacnetPointDescriptor.class))
      {
        BControlPoint p = d.getPoint(false);
        if (p != null && p.getHandleOrd().equals(handleOrd))
        {
          return d.getObjectId();
        }
      }
      return null;
    }
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetExportTable.class);
}
