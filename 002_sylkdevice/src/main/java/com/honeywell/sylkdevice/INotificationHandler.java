package com.honeywell.sylkdevice;

import javax.baja.status.BStatus;
import javax.baja.sys.Property;

/**
 * Callback of a single PVID read or write made through the Sylk container.
 */
public interface INotificationHandler
{
  void notify(INotificationHandler source, Property property, BStatus status, String faultCause, float value);
}
