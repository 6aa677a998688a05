package com.honeywell.sylkdevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Type of the Sylk devices of this module.
 */
public interface BISylkDevice
{
  Type TYPE = Sys.loadType(BISylkDevice.class);
}
