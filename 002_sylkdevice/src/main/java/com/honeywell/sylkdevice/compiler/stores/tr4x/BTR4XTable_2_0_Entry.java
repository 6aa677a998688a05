/*
 * Holds one 32-bit float, sensorOffset, that fills a 4-byte row; the getter and setter read and
 * write it through a float property whose facets mark it as f32 at offset 0.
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
 * Sensor offset row.
 */
@NiagaraType
public class BTR4XTable_2_0_Entry extends BSylkDeviceTableEntry
{
  public static final Property sensorOffset = newProperty(0, 0f, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.f32, 0, 0, 4, null));
  public float getSensorOffset() { return getFloat(sensorOffset); }
  public void setSensorOffset(float v) { setFloat(sensorOffset, v, null); }

  /**
   * False puts the float's four bytes in little-endian order in the row.
   */
  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR4XTable_2_0_Entry.class);
}
