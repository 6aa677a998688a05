/*
 * Temperature reading that holds one additional-config child for each wall-module family (TR4X,
 * TR5X and TR7X) beside its unit. Validation gathers the errors of the inherited check and of
 * every child config into one list, in that order. Reading from an online device first runs the
 * inherited read. Then, only for a TR4X device that is not a TR50-3N, it runs a second read
 * through the TR4X config.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR4XSylkDevice;
import com.honeywell.sylkdevice.BTR50SylkDevice3N;
import com.honeywell.sylkdevice.enums.BParameterTempUnitsEnum;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Temperature reading of the wall module, with its unit and the additional configurations of the
 * TR4X, TR5X and TR7X wall modules.
 */
@NiagaraType
public class BTemperatureParam extends BSylkSensorParam
{
  public static final Property temperatureUnit = newProperty(0, BParameterTempUnitsEnum.DEFAULT, null);
  public BEnum getTemperatureUnit() { return (BEnum) get(temperatureUnit); }
  public void setTemperatureUnit(BEnum v) { set(temperatureUnit, v, null); }

  public static final Property tR4XConfig = newProperty(0, new BTR4XTempParamAdditionalConfig(), null);
  public BTR4XTempParamAdditionalConfig getTR4XConfig() { return (BTR4XTempParamAdditionalConfig) get(tR4XConfig); }
  public void setTR4XConfig(BTR4XTempParamAdditionalConfig v) { set(tR4XConfig, v, null); }

  public static final Property tR5XConfig = newProperty(0, new BTR5XTempParamAdditionalConfig(), null);
  public BTR5XTempParamAdditionalConfig getTR5XConfig() { return (BTR5XTempParamAdditionalConfig) get(tR5XConfig); }
  public void setTR5XConfig(BTR5XTempParamAdditionalConfig v) { set(tR5XConfig, v, null); }

  public static final Property tR7XConfig = newProperty(0, new BTR7XTempParamAdditionalConfig(), null);
  public BTR7XTempParamAdditionalConfig getTR7XConfig() { return (BTR7XTempParamAdditionalConfig) get(tR7XConfig); }
  public void setTR7XConfig(BTR7XTempParamAdditionalConfig v) { set(tR7XConfig, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTemperatureParam.class);

  @Override
  protected List<String> doValidate()
  {
    // This starts from the list the superclass returns and appends to it. When validateSylkParam
    // runs, only the first entry becomes the fault cause, so the order of these calls decides
    // which error is shown.
    List<String> list = super.doValidate();
    // All three family configs are validated, whatever family the assigned device belongs to.
    list.addAll(getTR4XConfig().doValidate());
    list.addAll(getTR5XConfig().doValidate());
    list.addAll(getTR7XConfig().doValidate());
    return list;
  }

  /** A TR4X (not a TR50-3N) also answers with the sensor offset of its TR4X config. */
  @Override
  public void readAndUpdateParameterValueFromOnlineSylkDevice()
  {
    super.readAndUpdateParameterValueFromOnlineSylkDevice();
    // If the param is not under a container, container is null, so device stays null. The
    // instanceof test below then fails and no extra read is made.
    BISylkContainer container = SylkUtil.getSylkContainer(this);
    BSylkDevice device = container == null ? null : SylkUtil.getSylkDeviceFromSylkParam(this, container);
    // A device that is both a TR4X and a BTR50SylkDevice3N gets only the inherited read. Other
    // TR4X devices also get their sensor offset read through the TR4X config.
    if (device instanceof BTR4XSylkDevice && !(device instanceof BTR50SylkDevice3N))
      getTR4XConfig().readAndUpdateParameterValueFromOnlineSylkDevice(container);
  }
}
