/*
 * Describes one 16-byte little-endian row of four 32-bit floats, a unit's display range (low,
 * high) and its limits (lowLimit, highLimit), as typed component properties. Each static Property
 * carries facets from CustomFacetBuilder.makeFacets that give its element type and its place in
 * the row, and each getter/setter pair reads or writes the float value.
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
 * Unit item row: display range and limits of a unit.
 */
@NiagaraType
public class BTR4XTable_1_4_Entry extends BSylkDeviceTableEntry
{
  /**
   * The second makeFacets argument steps 0, 4, 8, 12 while the width argument stays 4, so the four
   * f32 fields sit back to back with no gap, and a new field would start at 16.
   */
  public static final Property low = newProperty(0, 0f, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.f32, 0, 0, 4, null));
  public float getLow() { return getFloat(low); }
  public void setLow(float v) { setFloat(low, v, null); }

  public static final Property high = newProperty(0, 0f, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.f32, 4, 0, 4, null));
  public float getHigh() { return getFloat(high); }
  public void setHigh(float v) { setFloat(high, v, null); }

  public static final Property lowLimit = newProperty(0, 0f, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.f32, 8, 0, 4, null));
  public float getLowLimit() { return getFloat(lowLimit); }
  public void setLowLimit(float v) { setFloat(lowLimit, v, null); }

  public static final Property highLimit = newProperty(0, 0f, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.f32, 12, 0, 4, null));
  public float getHighLimit() { return getFloat(highLimit); }
  public void setHighLimit(float v) { setFloat(highLimit, v, null); }

  /**
   * Answering false makes the row's multi-byte floats little-endian.
   */
  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR4XTable_1_4_Entry.class);
}
