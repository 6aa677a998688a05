package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Additional configuration of the occupancy override command for TR42 wall modules.
 */
@NiagaraType
public class BTR42OccupancyOverrideAdditionalConfig extends BTR42SylkDeviceAdditionalConfig
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR42OccupancyOverrideAdditionalConfig.class);

  /** Reads this configuration from the wall module: it has no slot of its own to read. */
  public void readAndUpdateParameterValueFromOnlineSylkDevice(BISylkContainer container)
  {
  }
}
