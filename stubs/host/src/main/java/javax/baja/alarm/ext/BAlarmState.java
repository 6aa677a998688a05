/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.alarm.ext;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Alarm state of a point, numbered as the BACnet event states. */
public final class BAlarmState extends BFrozenEnum
{
  public static final BAlarmState normal = new BAlarmState(0);
  public static final BAlarmState fault = new BAlarmState(1);
  public static final BAlarmState offnormal = new BAlarmState(2);
  public static final BAlarmState highLimit = new BAlarmState(3);
  public static final BAlarmState lowLimit = new BAlarmState(4);

  public static BAlarmState make(int ordinal)
  {
    return (BAlarmState) normal.getRange().get(ordinal);
  }

  private BAlarmState(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BAlarmState.class);
}
