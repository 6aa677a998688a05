/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** BACnet reliability values (ordinal = value on the wire). */
public final class BBacnetReliability extends BFrozenEnum
{
  public static final BBacnetReliability noFaultDetected = new BBacnetReliability(0);
  public static final BBacnetReliability overRange = new BBacnetReliability(2);
  public static final BBacnetReliability underRange = new BBacnetReliability(3);
  public static final BBacnetReliability openLoop = new BBacnetReliability(4);
  public static final BBacnetReliability shortedLoop = new BBacnetReliability(5);
  public static final BBacnetReliability unreliableOther = new BBacnetReliability(7);

  public static BBacnetReliability make(int ordinal)
  {
    return (BBacnetReliability) noFaultDetected.getRange().get(ordinal);
  }

  private BBacnetReliability(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetReliability.class);
}
