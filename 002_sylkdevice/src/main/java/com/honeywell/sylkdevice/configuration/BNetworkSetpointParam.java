/*
 * Extends the input/output parameter with TR42 and TR7X setpoint configurations, which are exposed
 * only through getters. doValidate appends the errors of both children after the base errors. When
 * the value is read from an online device, the base read runs first, and the TR42 settings are
 * read only when the parameter resolves to a TR42 device.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BTR42SylkDevice;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Setpoint exchanged between the network and the wall module, with its TR42 and TR7X settings.
 */
@NiagaraType
public class BNetworkSetpointParam extends BSylkInputOutputParam
{
  public static final Property tR42Config = newProperty(0, new BTR42NWSetpointAdditionalConfig(), null);
  public BTR42NWSetpointAdditionalConfig getTR42Config() { return (BTR42NWSetpointAdditionalConfig) get(tR42Config); }

  public static final Property tR7XConfig = newProperty(0, new BTR7XNWSetpointAdditionalConfig(), null);
  public BTR7XNWSetpointAdditionalConfig getTR7XConfig() { return (BTR7XNWSetpointAdditionalConfig) get(tR7XConfig); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNetworkSetpointParam.class);

  @Override
  protected List<String> doValidate()
  {
    List<String> list = super.doValidate();
    list.addAll(getTR42Config().doValidate());
    list.addAll(getTR7XConfig().doValidate());
    return list;
  }

  /** A TR42 also answers with the limits and display type of its setpoint. */
  @Override
  public void readAndUpdateParameterValueFromOnlineSylkDevice()
  {
    super.readAndUpdateParameterValueFromOnlineSylkDevice();
    // If no container is found, or the device found is not a BTR42SylkDevice, only the base read
    // happens; the TR7X settings are never read here.
    BISylkContainer c = SylkUtil.getSylkContainer(this);
    if (c != null && SylkUtil.getSylkDeviceFromSylkParam(this, c) instanceof BTR42SylkDevice)
      getTR42Config().readAndUpdateParameterValueFromSylkDevice(c);
  }
}
