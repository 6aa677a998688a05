/*
 * LED ring settings of a TR50 smart sensor, held as component slots: an on/off switch, an integer
 * brightness and a colour mode. The defaults are off, 0 and BDynamicEnum.DEFAULT.
 */
package com.honeywell.sylkdevice.configuration.tr50;

import com.honeywell.sylkdevice.configuration.BSylkComponent;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device configuration of a TR50 smart sensor: the LED ring.
 */
@NiagaraType
public class BSmartSensorDeviceConfig extends BSylkComponent
{
  public static final Property ringEnable = newProperty(0, false, null);

  public boolean getRingEnable() { return getBoolean(ringEnable); }

  public void setRingEnable(boolean v) { setBoolean(ringEnable, v, null); }

  /**
   * Brightness is declared without facets, so neither the property nor the setter limits the int
   * to a range.
   */
  public static final Property ledBrightness = newProperty(0, 0, null);

  public int getLedBrightness() { return getInt(ledBrightness); }

  public void setLedBrightness(int v) { setInt(ledBrightness, v, null); }

  /**
   * The colour mode starts as BDynamicEnum.DEFAULT, and this class does not fix which modes are
   * allowed.
   */
  public static final Property ledColorMode = newProperty(0, BDynamicEnum.DEFAULT, null);

  public BEnum getLedColorMode() { return (BEnum) get(ledColorMode); }

  public void setLedColorMode(BEnum v) { set(ledColorMode, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartSensorDeviceConfig.class);
}
