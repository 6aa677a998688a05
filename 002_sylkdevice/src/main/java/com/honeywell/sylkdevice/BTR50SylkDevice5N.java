/*
 * Declares the TR50 5N smart sensor, which inherits all of its behaviour from the 3N device and
 * adds only its own default model.
 */
package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A TR50 5N smart sensor.
 */
@NiagaraType
public class BTR50SylkDevice5N extends BTR50SylkDevice3N
{
  /**
   * The default model is tr50_5N; everything else comes from the parent class.
   */
  public static final Property model = newProperty(0, BSylkDeviceTypeEnum.tr50_5N, null);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR50SylkDevice5N.class);
}
