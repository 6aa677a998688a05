/*
 * Adds two slots to the display device configuration it extends: a parameter switch held as an
 * enum, and a nested component of per-parameter display settings. Both slots are read and written
 * through Niagara's property get and set.
 */
package com.honeywell.sylkdevice.configuration.tr50;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device configuration of a TR50 3D smart sensor: LED ring, display and the parameters it shows.
 */
@NiagaraType
public class BSmartSensorDeviceConfig3D extends BSmartSensorDeviceConfigDisplay
{
  /**
   * Starts as BDynamicEnum.DEFAULT; the getter casts to BEnum, so a frozen or a dynamic enum value
   * both fit.
   */
  public static final Property parameterSwitch = newProperty(0, BDynamicEnum.DEFAULT, null);

  public BEnum getParameterSwitch() { return (BEnum) get(parameterSwitch); }

  public void setParameterSwitch(BEnum v) { set(parameterSwitch, v, null); }

  /**
   * The 5D subclass declares its own property with this name. Its overriding getter reads that
   * property, so on a 5D configuration this 3D component is not the one returned.
   */
  public static final Property parametersDisplayConfig = newProperty(0, new BParametersDisplayConfig3D(), null);

  public BParametersDisplayConfig3D getParametersDisplayConfig() { return (BParametersDisplayConfig3D) get(parametersDisplayConfig); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartSensorDeviceConfig3D.class);
}
