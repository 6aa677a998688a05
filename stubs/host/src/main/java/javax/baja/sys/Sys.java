/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.license.LicenseManager;

public final class Sys
{
  private Sys()
  {
  }

  public static Type loadType(Class<?> c)
  {
    return TYPES.computeIfAbsent(c, Type::new);
  }

  public static boolean isStation()
  {
    return station != null;
  }

  public static boolean isStationStarted()
  {
    return stationStarted;
  }

  public static boolean atSteadyState()
  {
    return steadyState;
  }

  public static BStation getStation()
  {
    return station;
  }

  /** First service of the station's service container of the given type, else null. */
  public static BComponent getService(Type type)
  {
    if (station == null)
    {
      return null;
    }
    for (BComponent c : station.getServices().getChildComponents())
    {
      if (c.getType().is(type))
      {
        return c;
      }
    }
    return null;
  }

  /** This stand-in's own fixed host id. */
  public static String getHostId()
  {
    return "StandIn-Host-0001";
  }

  public static LicenseManager getLicenseManager()
  {
    return LICENSE_MANAGER;
  }

  static void setStation(BStation s)
  {
    station = s;
  }

  static void setStationStarted(boolean b)
  {
    stationStarted = b;
  }

  static void setSteadyState(boolean b)
  {
    steadyState = b;
  }

  private static final Map<Class<?>, Type> TYPES = new ConcurrentHashMap<>();
  private static final LicenseManager LICENSE_MANAGER = new LicenseManager();
  private static volatile BStation station;
  private static volatile boolean stationStarted;
  private static volatile boolean steadyState;
}
