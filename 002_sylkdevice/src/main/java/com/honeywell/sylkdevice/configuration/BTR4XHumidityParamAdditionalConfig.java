package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.INotificationHandler;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Additional configuration of a humidity parameter for TR4X wall modules: the sensor offset.
 */
@NiagaraType
public class BTR4XHumidityParamAdditionalConfig extends BTR4XSylkDeviceAdditionalConfig
{
  public static final Property defaultSensorOffsetValue = newProperty(0, 0f, null);
  public float getDefaultSensorOffsetValue() { return getFloat(defaultSensorOffsetValue); }
  public void setDefaultSensorOffsetValue(float v) { setFloat(defaultSensorOffsetValue, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR4XHumidityParamAdditionalConfig.class);

  /** An answer about this configuration is an answer to its param. */
  @Override
  public void notify(INotificationHandler source, Property p, BStatus status, String faultCause, float value)
  {
    BSylkDevice.getSylkParam(this).notify(source, p, status, faultCause, value);
  }
}
