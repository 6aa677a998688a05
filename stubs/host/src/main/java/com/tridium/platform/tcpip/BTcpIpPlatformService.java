/* Stand-in for the station framework's host API (com.tridium): written from this project's callers, called members only. */
package com.tridium.platform.tcpip;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Station service for the host's TCP/IP settings. The adapters are read from the setting
 * "tcpip.adapters" ("id=address,id=address"): the system property of that name, else the entry
 * of the resource tcpip.properties beside this class.
 */
public class BTcpIpPlatformService extends BComponent
{
  public static final Property settings = newProperty(1, new BTcpIpHostSettings(), null);

  public BTcpIpHostSettings getSettings()
  {
    return (BTcpIpHostSettings) get(settings);
  }

  /** Reloads the adapters from the setting. */
  public void loadPlatformServiceProperties()
  {
    Properties p = new Properties();
    try (InputStream in = BTcpIpPlatformService.class.getResourceAsStream("tcpip.properties"))
    {
      if (in != null)
      {
        p.load(in);
      }
    }
    catch (IOException e)
    {
      throw new IllegalStateException("cannot read tcpip.properties", e);
    }
    BComponent adapters = getSettings().getAdapters();
    for (Property a : adapters.getDynamicPropertiesArray())
    {
      adapters.remove(a);
    }
    for (String entry : System.getProperty("tcpip.adapters", p.getProperty("tcpip.adapters", "")).split(","))
    {
      int eq = entry.indexOf('=');
      if (eq > 0)
      {
        BTcpIpAdapterSettings a = new BTcpIpAdapterSettings();
        a.setString(BTcpIpAdapterSettings.adapterId, entry.substring(0, eq).trim(), null);
        a.setString(BTcpIpAdapterSettings.ipAddress, entry.substring(eq + 1).trim(), null);
        adapters.add(null, a);
      }
    }
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTcpIpPlatformService.class);
}
