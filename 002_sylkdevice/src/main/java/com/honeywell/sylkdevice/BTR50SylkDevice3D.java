/*
 * TR50 3D model that takes the TR50 compiler and the TR4X validation from BTR50SylkDevice3N,
 * adding only its own model default and device configuration type.
 */
package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.configuration.tr50.BSmartSensorDeviceConfig3D;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A TR50 3D smart sensor, with display.
 */
@NiagaraType
public class BTR50SylkDevice3D extends BTR50SylkDevice3N
{
  /**
   * New devices of this type start as model tr50_3D with a 3D configuration.
   */
  public static final Property model = newProperty(0, BSylkDeviceTypeEnum.tr50_3D, null);

  public static final Property deviceConfiguration = newProperty(0, new BSmartSensorDeviceConfig3D(), null);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR50SylkDevice3D.class);
}
