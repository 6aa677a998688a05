/*
 * Row of the group table (file 1, table 1). addGroupTable adds one row for each group id that
 * BGroupIDGenerator handed out, in id order. Both fields are one-byte unsigned values.
 */
package com.honeywell.sylkdevice.compiler.stores;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Group table row: a group and the number of its send rows.
 */
@NiagaraType
public class BGroupTableEntry extends BSylkDeviceTableEntry
{
  /**
   * Set to the row's index in getGroupSizes, so ids run 0, 1, 2 and so on without gaps.
   */
  public static final Property groupId = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 0, 0, 1, null));
  public int getGroupId() { return getInt(groupId); }
  public void setGroupId(int v) { setInt(groupId, v, null); }

  /**
   * Number of send rows placed in this group. For example, three kind-2 rows that share the record
   * group give a count of 3.
   */
  public static final Property pvidCount = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 1, 0, 1, null));
  public int getPvidCount() { return getInt(pvidCount); }
  public void setPvidCount(int v) { setInt(pvidCount, v, null); }

  /**
   * Not big-endian, the same as the other table rows shown here.
   */
  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGroupTableEntry.class);
}
