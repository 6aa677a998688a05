/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.enums;

import javax.baja.alarm.ext.BAlarmState;

/** BACnet event state values. */
public final class BBacnetEventState
{
  public static final int FAULT = 1;

  private BBacnetEventState()
  {
  }

  /** The alarm states are numbered as the BACnet event states. */
  public static int fromBAlarmState(BAlarmState state)
  {
    return state.getOrdinal();
  }
}
