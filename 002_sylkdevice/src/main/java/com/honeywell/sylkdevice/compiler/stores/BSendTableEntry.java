/*
 * Row of the send table (file 1, table 0), filled by addRowToSendTable. Each row holds a device
 * PVID, the host PVID it is sent to, a group id from BGroupIDGenerator and its kind as sendType.
 * It is two u16 fields followed by two u8 fields, at positions 0, 2, 4 and 5.
 */
package com.honeywell.sylkdevice.compiler.stores;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Send table row: a device PVID sent to a host PVID, its group and its kind.
 */
@NiagaraType
public class BSendTableEntry extends BSylkDeviceTableEntry
{
  /**
   * For the firmware-download row this is 0xD100, while hostPvid is offset by the address. For
   * example, address ordinal 3 gives 0xD100 + 2 * 0x100 = 0xD300.
   */
  public static final Property pvid = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null));
  public int getPvid() { return getInt(pvid); }
  public void setPvid(int v) { setInt(pvid, v, null); }

  public static final Property hostPvid = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 2, 0, 2, null));
  public int getHostPvid() { return getInt(hostPvid); }
  public void setHostPvid(int v) { setInt(hostPvid, v, null); }

  /**
   * Kind-2 rows share one group. Any other row opens a new group until the limit is reached, and
   * after that it joins the last group.
   */
  public static final Property groupId = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 4, 0, 1, null));
  public int getGroupId() { return getInt(groupId); }
  public void setGroupId(int v) { setInt(groupId, v, null); }

  /**
   * Kinds: 0 sensor value, 1 sensor alarm, 2 group record, 3 and 4 fixed firmware PVIDs.
   */
  public static final Property sendType = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 5, 0, 1, null));
  public int getSendType() { return getInt(sendType); }
  public void setSendType(int v) { setInt(sendType, v, null); }

  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSendTableEntry.class);
}
