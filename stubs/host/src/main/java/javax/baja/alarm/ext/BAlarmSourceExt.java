/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.alarm.ext;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Alarm extension of a point: its alarm state and its fault algorithm. */
public class BAlarmSourceExt extends BComponent
{
  public static final Property alarmState = newProperty(0, BAlarmState.normal, null);
  public static final Property faultAlgorithm = newProperty(0, new BFaultAlgorithm(), null);

  public BAlarmState getAlarmState()
  {
    return (BAlarmState) get(alarmState);
  }

  public BFaultAlgorithm getFaultAlgorithm()
  {
    return (BFaultAlgorithm) get(faultAlgorithm);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BAlarmSourceExt.class);
}
