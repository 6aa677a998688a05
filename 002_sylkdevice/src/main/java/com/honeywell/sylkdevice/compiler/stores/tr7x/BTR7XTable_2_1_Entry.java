/*
 * Lays out a 5-byte TR7X parameter row: a label index byte, a byte of three one-bit flags, a
 * 16-bit PVID and a limit enum index byte. Int and boolean properties carry facets that give
 * element type, offset, bit and width, and the getters and setters only move values. Byte order
 * comes from BTR7XTableEntry.
 */
package com.honeywell.sylkdevice.compiler.stores.tr7x;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Parameter row: label, display flags, PVID and limit enum.
 */
@NiagaraType
public class BTR7XTable_2_1_Entry extends BTR7XTableEntry
{
  public static final Property labelIndex = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 0, 0, 1, null));
  public int getLabelIndex() { return getInt(labelIndex); }
  public void setLabelIndex(int v) { setInt(labelIndex, v, null); }

  /**
   * AM, colon and editableOnViewMore all sit in byte 1 as bb fields at bits 0, 1 and 2, so they
   * share one byte; a fourth flag would take bit 3 of that byte rather than a new byte.
   */
  public static final Property AM = newProperty(0, false, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.bb, 1, 0, 1, null));
  public boolean getAM() { return getBoolean(AM); }
  public void setAM(boolean v) { setBoolean(AM, v, null); }

  public static final Property colon = newProperty(0, false, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.bb, 1, 1, 1, null));
  public boolean getColon() { return getBoolean(colon); }
  public void setColon(boolean v) { setBoolean(colon, v, null); }

  public static final Property editableOnViewMore = newProperty(0, false, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.bb, 1, 2, 1, null));
  public boolean getEditableOnViewMore() { return getBoolean(editableOnViewMore); }
  public void setEditableOnViewMore(boolean v) { setBoolean(editableOnViewMore, v, null); }

  /**
   * pvid spans bytes 2 and 3 as u16, so it holds 0 to 65535, and limitEnumIndex then takes byte 4.
   */
  public static final Property pvid = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 2, 0, 2, null));
  public int getPvid() { return getInt(pvid); }
  public void setPvid(int v) { setInt(pvid, v, null); }

  public static final Property limitEnumIndex = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 4, 0, 1, null));
  public int getLimitEnumIndex() { return getInt(limitEnumIndex); }
  public void setLimitEnumIndex(int v) { setInt(limitEnumIndex, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XTable_2_1_Entry.class);
}
