package com.honeywell.honbacnethelper.util;

import javax.baja.sys.Subscriber;

/**
 * The FAL helper service that a station of the larger program provides in its service
 * container; the helpers here work without it.
 */
public interface BIHonBacnetHelperInterface
{
  Subscriber getFALSubscriber();

  int getMAXFALSupported();

  /** True when the network, not the station, restores an override at boot. */
  boolean getOverridePriority();
}
