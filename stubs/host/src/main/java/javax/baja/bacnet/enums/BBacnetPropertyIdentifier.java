/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** BACnet property identifiers (ordinal = property id). */
public final class BBacnetPropertyIdentifier extends BFrozenEnum
{
  public static final BBacnetPropertyIdentifier outOfService = new BBacnetPropertyIdentifier(81);
  public static final BBacnetPropertyIdentifier relinquishDefault = new BBacnetPropertyIdentifier(104);

  private BBacnetPropertyIdentifier(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetPropertyIdentifier.class);
}
