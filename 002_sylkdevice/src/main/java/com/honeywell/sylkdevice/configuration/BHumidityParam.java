/*
 * Extends the sensor parameter with three child configurations, one each for the TR4X, TR5X and
 * TR7X wall module families, each created from a fresh default instance. doValidate collects
 * errors from the base parameter and then from each child in turn.
 */
package com.honeywell.sylkdevice.configuration;

import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Humidity reading of the wall module, with the additional configurations of the TR4X, TR5X
 * and TR7X wall modules.
 */
@NiagaraType
public class BHumidityParam extends BSylkSensorParam
{
  public static final Property tR4XConfig = newProperty(0, new BTR4XHumidityParamAdditionalConfig(), null);
  public BTR4XHumidityParamAdditionalConfig getTR4XConfig() { return (BTR4XHumidityParamAdditionalConfig) get(tR4XConfig); }
  public void setTR4XConfig(BTR4XHumidityParamAdditionalConfig v) { set(tR4XConfig, v, null); }

  public static final Property tR5XConfig = newProperty(0, new BTR5XHumidityParamAdditionalConfig(), null);
  public BTR5XHumidityParamAdditionalConfig getTR5XConfig() { return (BTR5XHumidityParamAdditionalConfig) get(tR5XConfig); }
  public void setTR5XConfig(BTR5XHumidityParamAdditionalConfig v) { set(tR5XConfig, v, null); }

  public static final Property tR7XConfig = newProperty(0, new BTR7XHumidityParamAdditionalConfig(), null);
  public BTR7XHumidityParamAdditionalConfig getTR7XConfig() { return (BTR7XHumidityParamAdditionalConfig) get(tR7XConfig); }
  public void setTR7XConfig(BTR7XHumidityParamAdditionalConfig v) { set(tR7XConfig, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHumidityParam.class);

  @Override
  protected List<String> doValidate()
  {
    // Errors come out in a fixed order: the base checks first, then TR4X, TR5X and TR7X. All three
    // children are checked whatever wall module the parameter belongs to.
    List<String> list = super.doValidate();
    list.addAll(getTR4XConfig().doValidate());
    list.addAll(getTR5XConfig().doValidate());
    list.addAll(getTR7XConfig().doValidate());
    return list;
  }
}
