/* Stand-in for the station framework's host API (com.tridium): written from this project's callers, called members only. */
package com.tridium.platform.tcpip;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** TCP/IP settings of the host; adapters holds one BTcpIpAdapterSettings per adapter. */
public class BTcpIpHostSettings extends BComponent
{
  public static final Property adapters = newProperty(1, new BComponent(), null);

  public BComponent getAdapters()
  {
    return (BComponent) get(adapters);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTcpIpHostSettings.class);
}
