/*
 * Single row of the hardware table in file 0. TR71Compiler adds it under the HARDWARE_ROW name. It
 * is three one-byte unsigned fields at positions 0, 1 and 2.
 */
package com.honeywell.sylkdevice.compiler.stores;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Hardware table row (file 0): device type and model number.
 */
@NiagaraType
public class BHardwareTableEntry extends BSylkDeviceTableEntry
{
  /**
   * Major and minor device type are also kept in BSylkDeviceDescriptor, but that struct has no
   * facets and no byte layout.
   */
  public static final Property deviceTypeMajor = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 0, 0, 1, null));
  public int getDeviceTypeMajor() { return getInt(deviceTypeMajor); }
  public void setDeviceTypeMajor(int v) { setInt(deviceTypeMajor, v, null); }

  public static final Property deviceTypeMinor = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 1, 0, 1, null));
  public int getDeviceTypeMinor() { return getInt(deviceTypeMinor); }
  public void setDeviceTypeMinor(int v) { setInt(deviceTypeMinor, v, null); }

  /**
   * Last byte of the row. In the facets, the second argument steps 0, 1, 2 by the one-byte width
   * of each field before it.
   */
  public static final Property modelNumber = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 2, 0, 1, null));
  public int getModelNumber() { return getInt(modelNumber); }
  public void setModelNumber(int v) { setInt(modelNumber, v, null); }

  /**
   * Reports a layout that is not big-endian.
   */
  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHardwareTableEntry.class);
}
