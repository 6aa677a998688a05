/*
 * TR50 smart sensor without display, and the base of the 3D and 5D kinds. It extends the TR40
 * device, so TR4X validation still runs, but it swaps in the TR50 compiler and adds a smart-sensor
 * device configuration.
 */
package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.compiler.SylkDeviceFWDownloadSupportCompiler;
import com.honeywell.sylkdevice.compiler.TR50Compiler;
import com.honeywell.sylkdevice.configuration.tr50.BSmartSensorDeviceConfig;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A TR50 smart sensor without display, compiled by the TR50 compiler; the base of the other TR50 kinds.
 */
@NiagaraType
public class BTR50SylkDevice3N extends BTR40SylkDevice
{
  public static final Property model = newProperty(0, BSylkDeviceTypeEnum.tr50_3N, null);

  public static final Property deviceConfiguration = newProperty(0, new BSmartSensorDeviceConfig(), null);

  public BSmartSensorDeviceConfig getDeviceConfiguration() { return (BSmartSensorDeviceConfig) get(deviceConfiguration); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR50SylkDevice3N.class);

  /**
   * Replaces the TR40 compiler inherited through BTR4XSylkDevice; the 3D and 5D kinds inherit this
   * one.
   */
  @Override
  protected SylkDeviceFWDownloadSupportCompiler getCompiler()
  {
    return new TR50Compiler();
  }
}
