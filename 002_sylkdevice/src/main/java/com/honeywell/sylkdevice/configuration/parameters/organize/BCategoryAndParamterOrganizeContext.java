package com.honeywell.sylkdevice.configuration.parameters.organize;

import javax.baja.sys.BasicContext;

/**
 * Context of the changes the category tree makes itself.
 */
public class BCategoryAndParamterOrganizeContext extends BasicContext
{
}
