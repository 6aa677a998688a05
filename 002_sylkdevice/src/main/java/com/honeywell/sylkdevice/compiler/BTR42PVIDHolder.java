/*
 * Holds a single int, the host PVID for the temperature setpoint type on a TR42 device. It
 * defaults to 0.
 */
package com.honeywell.sylkdevice.compiler;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Host PVIDs kept on a TR42 device.
 */
@NiagaraType
public class BTR42PVIDHolder extends BStruct
{
  /**
   * A plain int with no facets, so unlike the table rows it declares no byte layout.
   */
  public static final Property tempSetPointTypeHostPvid = newProperty(0, 0, null);
  public int getTempSetPointTypeHostPvid() { return getInt(tempSetPointTypeHostPvid); }
  public void setTempSetPointTypeHostPvid(int v) { setInt(tempSetPointTypeHostPvid, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR42PVIDHolder.class);
}
