package com.honeywell.sylkdevice.configuration;

/**
 * Marks parameters and configurations that apply to TR50 wall modules.
 */
public interface BITR50Config
{
}
