/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetMultiStateOutputDescriptor extends BBacnetPointDescriptor
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(14, 0), null);

  @Override
  public boolean isCommandable()
  {
    return true;
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetMultiStateOutputDescriptor.class);
}
