/*
 * A BStruct with four boolean flags, one for each reading a TR50 3D display can show. Each flag
 * defaults to false, so a new config shows none of them. BParametersDisplayConfig5D extends this
 * struct, so any flag added here also appears on the 5D config.
 */
package com.honeywell.sylkdevice.configuration.tr50;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Which readings a TR50 3D display shows.
 */
@NiagaraType
public class BParametersDisplayConfig3D extends BStruct
{
  /**
   * Each flag is independent: nothing here stops all four from being false or limits how many can
   * be true.
   */
  public static final Property temperatureEnabled = newProperty(0, false, null);

  public boolean getTemperatureEnabled() { return getBoolean(temperatureEnabled); }

  public void setTemperatureEnabled(boolean v) { setBoolean(temperatureEnabled, v, null); }

  public static final Property humidityEnabled = newProperty(0, false, null);

  public boolean getHumidityEnabled() { return getBoolean(humidityEnabled); }

  public void setHumidityEnabled(boolean v) { setBoolean(humidityEnabled, v, null); }

  public static final Property CO2Enabled = newProperty(0, false, null);

  public boolean getCO2Enabled() { return getBoolean(CO2Enabled); }

  public void setCO2Enabled(boolean v) { setBoolean(CO2Enabled, v, null); }

  public static final Property airScoreEnabled = newProperty(0, false, null);

  public boolean getAirScoreEnabled() { return getBoolean(airScoreEnabled); }

  public void setAirScoreEnabled(boolean v) { setBoolean(airScoreEnabled, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BParametersDisplayConfig3D.class);
}
