/*
 * Lays out a 4-byte schedule copy row of two unsigned 16-bit PVIDs, with sourcePvid at bytes 0..1
 * and destinationPvid at bytes 2..3, both little-endian through BTR7XTableEntry.
 */
package com.honeywell.sylkdevice.compiler.stores.tr7x;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Schedule copy row: an event PVID copied to another one.
 */
@NiagaraType
public class BTR7XTable_2_7_Entry extends BTR7XTableEntry
{
  /**
   * Each int property holds a u16 field, so only PVIDs from 0 to 65535 fit the row.
   */
  public static final Property sourcePvid = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null));
  public int getSourcePvid() { return getInt(sourcePvid); }
  public void setSourcePvid(int v) { setInt(sourcePvid, v, null); }

  public static final Property destinationPvid = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 2, 0, 2, null));
  public int getDestinationPvid() { return getInt(destinationPvid); }
  public void setDestinationPvid(int v) { setInt(destinationPvid, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XTable_2_7_Entry.class);
}
