package com.honeywell.sylkdevice.configuration.tr50;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device configuration of a TR50 5D smart sensor: as the 3D, with the PM2.5 and TVOC display flags.
 */
@NiagaraType
public class BSmartSensorDeviceConfig5D extends BSmartSensorDeviceConfig3D
{
  public static final Property parametersDisplayConfig = newProperty(0, new BParametersDisplayConfig5D(), null);

  @Override
  public BParametersDisplayConfig5D getParametersDisplayConfig() { return (BParametersDisplayConfig5D) get(parametersDisplayConfig); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartSensorDeviceConfig5D.class);
}
