package com.honeywell.sylkdevice.configuration;

/**
 * Marks parameters and configurations that apply to TR7X wall modules.
 */
public interface BITR7XConfig
{
}
