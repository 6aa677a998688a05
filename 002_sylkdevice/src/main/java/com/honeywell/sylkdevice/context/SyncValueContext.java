package com.honeywell.sylkdevice.context;

import javax.baja.sys.BasicContext;

/** Context of sets that sync sensor offset values between parameters. */
public class SyncValueContext extends BasicContext
{
}
