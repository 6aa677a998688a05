package com.honeywell.sylkdevice.configuration;

/**
 * Marks parameters and configurations that apply to TR505X wall modules.
 */
public interface BITR505XConfig
{
}
