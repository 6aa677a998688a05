/*
 * Row type named for file 1, table 3 of a TR4X store, following the file_table numbering of the
 * row classes. Each row is three bytes: a u16 sensor PVID at position 0, then a one-byte unit
 * index at position 2.
 */
package com.honeywell.sylkdevice.compiler.stores.tr4x;

import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableEntry;
import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sensor parameter row: sensor PVID and index of its unit item.
 */
@NiagaraType
public class BTR4XTable_1_3_Entry extends BSylkDeviceTableEntry
{
  /**
   * Two bytes wide, so the sensor PVID fits in the range 0 to 0xFFFF.
   */
  public static final Property pvid = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null));
  public int getPvid() { return getInt(pvid); }
  public void setPvid(int v) { setInt(pvid, v, null); }

  /**
   * Index of the sensor's unit item, stored as one unsigned byte, so 0 to 255.
   */
  public static final Property sylkUnitIndex = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 2, 0, 1, null));
  public int getSylkUnitIndex() { return getInt(sylkUnitIndex); }
  public void setSylkUnitIndex(int v) { setInt(sylkUnitIndex, v, null); }

  /**
   * Reports a layout that is not big-endian, like the other rows.
   */
  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR4XTable_1_3_Entry.class);
}
