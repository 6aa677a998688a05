/*
 * Lays out a packed 14-byte little-endian row of a sensor's alarm settings: an unsigned index
 * byte, signed 16-bit high, high-high, low and low-low limits, an enable byte, and an unsigned
 * 16-bit time delay and dead band. Each field is an int property whose makeFacets call gives its
 * element type, its start in the row and its width, and the getters and setters only move the int
 * value.
 */
package com.honeywell.sylkdevice.compiler.stores.tr5x;

import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableEntry;
import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Alarm limit row of a sensor.
 */
@NiagaraType
public class BTR5XTable_3_0_Entry extends BSylkDeviceTableEntry
{
  /**
   * Starts at 0 with width 1, so the 16-bit limits that follow sit at the odd offsets 1 and 3 with
   * no padding.
   */
  public static final Property index = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 0, 0, 1, null));
  public int getIndex() { return getInt(index); }
  public void setIndex(int v) { setInt(index, v, null); }

  /**
   * As s16 the field keeps values from -32768 to 32767 although the property is a full int; the
   * same holds for the other three limits.
   */
  public static final Property highLimit = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.s16, 1, 0, 2, null));
  public int getHighLimit() { return getInt(highLimit); }
  public void setHighLimit(int v) { setInt(highLimit, v, null); }

  public static final Property highHighLimit = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.s16, 3, 0, 2, null));
  public int getHighHighLimit() { return getInt(highHighLimit); }
  public void setHighHighLimit(int v) { setInt(highHighLimit, v, null); }

  public static final Property limitEnable = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 5, 0, 1, null));
  public int getLimitEnable() { return getInt(limitEnable); }
  public void setLimitEnable(int v) { setInt(limitEnable, v, null); }

  /**
   * timeDelay (bytes 6..7) and deadBand (bytes 8..9) are u16, so 0 to 65535, while the two low
   * limits take the last four bytes, 10..13.
   */
  public static final Property timeDelay = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 6, 0, 2, null));
  public int getTimeDelay() { return getInt(timeDelay); }
  public void setTimeDelay(int v) { setInt(timeDelay, v, null); }

  public static final Property deadBand = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 8, 0, 2, null));
  public int getDeadBand() { return getInt(deadBand); }
  public void setDeadBand(int v) { setInt(deadBand, v, null); }

  public static final Property lowLimit = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.s16, 10, 0, 2, null));
  public int getLowLimit() { return getInt(lowLimit); }
  public void setLowLimit(int v) { setInt(lowLimit, v, null); }

  public static final Property lowLowLimit = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.s16, 12, 0, 2, null));
  public int getLowLowLimit() { return getInt(lowLowLimit); }
  public void setLowLowLimit(int v) { setInt(lowLowLimit, v, null); }

  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR5XTable_3_0_Entry.class);
}
