package com.honeywell.sylkdevice.configuration;

/**
 * Marks parameters and configurations that apply to TR4X wall modules.
 */
public interface BITR4XConfig
{
}
