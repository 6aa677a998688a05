package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.INotificationHandler;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the additional configurations a parameter has for TR42 wall modules.
 */
@NiagaraType
public abstract class BTR42SylkDeviceAdditionalConfig extends BTR4XSylkDeviceAdditionalConfig implements BITR42Config
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR42SylkDeviceAdditionalConfig.class);

  /** An answer about this configuration is an answer to its param. */
  @Override
  public void notify(INotificationHandler source, Property p, BStatus status, String faultCause, float value)
  {
    BSylkDevice.getSylkParam(this).notify(source, p, status, faultCause, value);
  }
}
