/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.export;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Extension of an exported point: while out of service, the point's out takes each presentValue written.
 * A change of outOfService is reported to the exporting descriptor.
 */
public class BOutOfServiceExt extends BComponent
{
  public static final Property outOfService = newProperty(0, false, null);
  public static final Property presentValue = newProperty(0, BDouble.make(0), null);
  public static final Property commandable = newProperty(0, false, null);

  public boolean getOutOfService()
  {
    return getBoolean(outOfService);
  }

  public void setOutOfService(boolean v)
  {
    setBoolean(outOfService, v, null);
  }

  public void setPresentValue(BValue v)
  {
    set(presentValue, v, null);
  }

  public void setCommandable(boolean v)
  {
    setBoolean(commandable, v, null);
  }

  public void setExport(BBacnetPointDescriptor descriptor)
  {
    export = descriptor;
  }

  @Override
  public void changed(Property p, Context cx)
  {
    if (p.equals(presentValue) && getOutOfService() && getParent() instanceof BControlPoint)
    {
      BStatusValue out = ((BControlPoint) getParent()).getOutStatusValue();
      out.set(out.getValueProperty(), get(presentValue), cx);
    }
    if (p.equals(outOfService) && export != null && export.isRunning())
    {
      export.statusChanged();
    }
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BOutOfServiceExt.class);

  private BBacnetPointDescriptor export;
}
