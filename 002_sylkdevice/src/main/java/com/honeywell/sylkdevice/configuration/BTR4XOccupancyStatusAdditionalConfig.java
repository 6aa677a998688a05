package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.INotificationHandler;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Additional configuration of the occupancy status for TR4X wall modules.
 */
@NiagaraType
public class BTR4XOccupancyStatusAdditionalConfig extends BTR4XSylkDeviceAdditionalConfig
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR4XOccupancyStatusAdditionalConfig.class);

  /** An answer about this configuration is an answer to its param. */
  @Override
  public void notify(INotificationHandler source, Property p, BStatus status, String faultCause, float value)
  {
    BSylkDevice.getSylkParam(this).notify(source, p, status, faultCause, value);
  }
}
