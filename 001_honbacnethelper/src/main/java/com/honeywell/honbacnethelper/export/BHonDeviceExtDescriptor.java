/*
 * Component that, once started, has the shared BACnet util fill its two read-only string
 * properties with the IP addresses of adapters en1 and en2. Both properties start empty and keep
 * the defaults until started() runs in a running station, so code that reads them earlier gets
 * empty strings.
 */
package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.util.HonBacnetUtil;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Publishes the IP addresses of the host's adapters en1 and en2; they are read from the
 * TCP/IP platform service when the descriptor starts.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(name = "ipAddress1", type = "String", defaultValue = "", flags = Flags.READONLY),
  @NiagaraProperty(name = "ipAddress2", type = "String", defaultValue = "", flags = Flags.READONLY)
})
public class BHonDeviceExtDescriptor extends BComponent
{
  // Flagged read-only so users can't edit it in the station; code writes it through the setter.
  public static final Property ipAddress1 = newProperty(Flags.READONLY, "", null);

  public String getIpAddress1() { return getString(ipAddress1); }

  public void setIpAddress1(String v) { setString(ipAddress1, v, null); }

  public static final Property ipAddress2 = newProperty(Flags.READONLY, "", null);

  public String getIpAddress2() { return getString(ipAddress2); }

  public void setIpAddress2(String v) { setString(ipAddress2, v, null); }

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BHonDeviceExtDescriptor.class);

  @Override
  public void started() throws Exception
  {
    // The base start runs first, then the address update; it runs on every start, so a restart
    // refreshes both values.
    super.started();
    HonBacnetUtil.getInstance().updateIpAddress(this);
  }
}
