package example;

import com.honeywell.versionmanager.BHonVersion;

import java.util.Arrays;

import javax.baja.nre.platform.RuntimeProfile;
import javax.baja.sys.BStation;

/**
 * Plays the station that loads the plug-in: it creates the station with the project's real
 * components, starts it as a station does and prints what the components computed.
 */
public final class Station
{
  public static void main(String[] args)
  {
    BStation station = new BStation();
    BacnetPart.build(station);
    SylkPart.build(station);
    station.start();
    BacnetPart.report(System.out);
    SylkPart.report(System.out);

    BHonVersion version = BHonVersion.getModuleVersion(BHonVersion.TYPE, RuntimeProfile.rt);
    System.out.println("versionManager vendor version: " + version.getValue()
      + " (framework " + Arrays.toString(version.niagaraVersion())
      + ", tool " + Arrays.toString(version.toolVersion()) + ")");
  }
}
