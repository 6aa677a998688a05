package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.configuration.BSylkParam;

import javax.baja.sys.BComponent;

/**
 * A component that wraps a Sylk parameter or an enum schedule.
 */
public interface BISylkComponentWrapper
{
  BSylkParam getSylkParam();

  BComponent getEnumSchedule();
}
