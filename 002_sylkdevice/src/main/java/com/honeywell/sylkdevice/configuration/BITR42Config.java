package com.honeywell.sylkdevice.configuration;

/**
 * Marks parameters and configurations that apply to TR42 wall modules.
 */
public interface BITR42Config
{
}
