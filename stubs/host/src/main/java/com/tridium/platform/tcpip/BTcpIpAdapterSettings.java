/* Stand-in for the station framework's host API (com.tridium): written from this project's callers, called members only. */
package com.tridium.platform.tcpip;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** One network adapter of the host: its id and IP address. */
public class BTcpIpAdapterSettings extends BStruct
{
  public static final Property adapterId = newProperty(1, "", null);
  public static final Property ipAddress = newProperty(1, "", null);

  public String getAdapterId()
  {
    return getString(adapterId);
  }

  public String getIpAddress()
  {
    return getString(ipAddress);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTcpIpAdapterSettings.class);
}
