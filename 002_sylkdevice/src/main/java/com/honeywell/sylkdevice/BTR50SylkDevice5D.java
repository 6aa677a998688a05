/*
 * TR50 5D model that takes the TR50 compiler and the TR4X validation through BTR50SylkDevice3D,
 * adding only its own defaults.
 */
package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.configuration.tr50.BSmartSensorDeviceConfig5D;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A TR50 5D smart sensor, with display.
 */
@NiagaraType
public class BTR50SylkDevice5D extends BTR50SylkDevice3D
{
  /**
   * New devices of this type start as model tr50_5D with a 5D configuration.
   */
  public static final Property model = newProperty(0, BSylkDeviceTypeEnum.tr50_5D, null);

  public static final Property deviceConfiguration = newProperty(0, new BSmartSensorDeviceConfig5D(), null);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR50SylkDevice5D.class);
}
