/*
 * Hands out one Logger named sylkDevice, made once when the class loads and shared by all callers.
 */
package com.honeywell.sylkdevice.util;

import java.util.logging.Logger;

/** Logger of the module. */
public final class SylkDeviceLogger
{
  private static final Logger LOGGER = Logger.getLogger("sylkDevice");

  public static Logger getLogger()
  {
    return LOGGER;
  }
}
