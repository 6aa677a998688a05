/*
 * TVOC sensor reading that adds two configuration slots to the sensor parameter: a unit chosen
 * from BTVOCUnitsEnum and an integer sensor offset.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.enums.BTVOCUnitsEnum;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * TVOC reading of the wall module, with its unit and sensor offset.
 */
@NiagaraType
public class BTVOCParam extends BSylkSensorParam
{
  /**
   * The getter returns the unit as a plain BEnum, so callers compare it by ordinal or tag rather
   * than by the enum class.
   */
  public static final Property unit = newProperty(0, BTVOCUnitsEnum.DEFAULT, null);
  public BEnum getUnit() { return (BEnum) get(unit); }
  public void setUnit(BEnum v) { set(unit, v, null); }

  /**
   * The offset is an int that defaults to 0, meaning no offset, so it cannot hold a fractional
   * correction.
   */
  public static final Property sensorOffset = newProperty(0, 0, null);
  public int getSensorOffset() { return getInt(sensorOffset); }
  public void setSensorOffset(int v) { setInt(sensorOffset, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTVOCParam.class);
}
