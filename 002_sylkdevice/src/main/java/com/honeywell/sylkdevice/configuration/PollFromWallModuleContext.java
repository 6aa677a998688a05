package com.honeywell.sylkdevice.configuration;

import javax.baja.sys.BasicContext;

/**
 * Context of sets whose value comes from the wall module (or from an internal conversion), so that
 * change handlers do not treat them as user edits.
 */
public class PollFromWallModuleContext extends BasicContext
{
}
