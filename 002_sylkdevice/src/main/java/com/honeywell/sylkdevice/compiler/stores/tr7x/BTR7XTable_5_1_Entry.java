/*
 * Lays out a 2-byte row, with paramIndex as an unsigned byte at offset 0 and responseRequired as
 * bit 0 of byte 1. The getters and setters move the values through int and boolean properties.
 */
package com.honeywell.sylkdevice.compiler.stores.tr7x;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Row of a parameter changeable on the wall module.
 */
@NiagaraType
public class BTR7XTable_5_1_Entry extends BTR7XTableEntry
{
  public static final Property paramIndex = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 0, 0, 1, null));
  public int getParamIndex() { return getInt(paramIndex); }
  public void setParamIndex(int v) { setInt(paramIndex, v, null); }

  /**
   * The flag uses bit 0 of byte 1, and this row maps none of that byte's other bits.
   */
  public static final Property responseRequired = newProperty(0, false, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.bb, 1, 0, 1, null));
  public boolean getResponseRequired() { return getBoolean(responseRequired); }
  public void setResponseRequired(boolean v) { setBoolean(responseRequired, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XTable_5_1_Entry.class);
}
