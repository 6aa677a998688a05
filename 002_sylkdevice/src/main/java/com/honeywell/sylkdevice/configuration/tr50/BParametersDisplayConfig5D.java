/*
 * Extends the 3D struct, so a 5D config carries six flags. Temperature, humidity, CO2 and air
 * score are inherited, and PM2.5 and TVOC are added here. All six default to false.
 */
package com.honeywell.sylkdevice.configuration.tr50;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Which readings a TR50 5D display shows: those of the 3D, PM2.5 and TVOC.
 */
@NiagaraType
public class BParametersDisplayConfig5D extends BParametersDisplayConfig3D
{
  /**
   * Like the inherited flags, this one has no facets and no link to the others, so it can be set
   * on its own.
   */
  public static final Property PM25Enabled = newProperty(0, false, null);

  public boolean getPM25Enabled() { return getBoolean(PM25Enabled); }

  public void setPM25Enabled(boolean v) { setBoolean(PM25Enabled, v, null); }

  public static final Property TVOCEnabled = newProperty(0, false, null);

  public boolean getTVOCEnabled() { return getBoolean(TVOCEnabled); }

  public void setTVOCEnabled(boolean v) { setBoolean(TVOCEnabled, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BParametersDisplayConfig5D.class);
}
