/*
 * Holds a single unsigned 16-bit field, parameterId, at the start of a 2-byte little-endian row;
 * getParameterId and setParameterId move it through a Java int property.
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
 * Sensor configuration row: id of the sensor parameter (4095 = none).
 */
@NiagaraType
public class BTR4XTable_1_5_Entry extends BSylkDeviceTableEntry
{
  /**
   * The int property is wider than the u16 field it maps to, so only values from 0 to 65535 fit
   * the row.
   */
  public static final Property parameterId = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null));
  public int getParameterId() { return getInt(parameterId); }
  public void setParameterId(int v) { setInt(parameterId, v, null); }

  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR4XTable_1_5_Entry.class);
}
