package com.honeywell.sylkdevice;

import javax.baja.sys.BasicContext;

/**
 * Context of the changes made while a Sylk device is added.
 */
public class SylkDeviceAddedContext extends BasicContext
{
}
