/*
 * Lays out a 2-byte category row, with labelParamIndex in byte 0 and paramCount in byte 1, both
 * unsigned bytes held in int properties. Read as a start index plus a count, a category at 3 with
 * 4 parameters covers indexes 3 to 6, and neither value can exceed 255.
 */
package com.honeywell.sylkdevice.compiler.stores.tr7x;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Category row: index of its first parameter and number of parameters.
 */
@NiagaraType
public class BTR7XTable_2_4_Entry extends BTR7XTableEntry
{
  public static final Property labelParamIndex = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 0, 0, 1, null));
  public int getLabelParamIndex() { return getInt(labelParamIndex); }
  public void setLabelParamIndex(int v) { setInt(labelParamIndex, v, null); }

  public static final Property paramCount = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 1, 0, 1, null));
  public int getParamCount() { return getInt(paramCount); }
  public void setParamCount(int v) { setInt(paramCount, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XTable_2_4_Entry.class);
}
