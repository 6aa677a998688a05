package com.honeywell.sylkdevice.configuration;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Additional configuration of a temperature parameter for TR5X wall modules: the sensor offset and
 * the params the alarm deadband and time delay may be taken from.
 */
@NiagaraType
public class BTR5XTempParamAdditionalConfig extends BTR5XSylkDeviceAdditionalConfig
{
  public static final Property sensorOffset = newProperty(0, 0, null);
  public int getSensorOffset() { return getInt(sensorOffset); }
  public void setSensorOffset(int v) { setInt(sensorOffset, v, null); }

  public static final Property alarmDeadbandFromSylkParam = newProperty(0, BOrd.DEFAULT, null);
  public BOrd getAlarmDeadbandFromSylkParam() { return (BOrd) get(alarmDeadbandFromSylkParam); }
  public void setAlarmDeadbandFromSylkParam(BOrd v) { set(alarmDeadbandFromSylkParam, v, null); }

  public static final Property alarmTimeDelayFromSylkParam = newProperty(0, BOrd.DEFAULT, null);
  public BOrd getAlarmTimeDelayFromSylkParam() { return (BOrd) get(alarmTimeDelayFromSylkParam); }
  public void setAlarmTimeDelayFromSylkParam(BOrd v) { set(alarmTimeDelayFromSylkParam, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR5XTempParamAdditionalConfig.class);
}
