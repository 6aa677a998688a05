/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

import javax.baja.util.BServiceContainer;

/**
 * The station root. start() plays the station's boot: every component is started while
 * Sys.isStationStarted() is false, then the station is marked started, then stationStarted() runs
 * on each component, then the station reaches steady state.
 */
public class BStation extends BComponent
{
  public static final Property services = newProperty(0, new BServiceContainer(), null);

  public BServiceContainer getServices()
  {
    return (BServiceContainer) get(services);
  }

  public void start()
  {
    Sys.setStation(this);
    startTree();
    Sys.setStationStarted(true);
    fireStationStarted();
    Sys.setSteadyState(true);
    fireSteadyState();
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BStation.class);
}
