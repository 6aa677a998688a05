/*
 * Lays out a 4-byte schedule event group row: three unsigned bytes for the label index, start
 * event index and end event index, then a copy flag held as bit 0 of byte 3. The getters and
 * setters only move values through int and boolean properties.
 */
package com.honeywell.sylkdevice.compiler.stores.tr7x;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Schedule event group row: label, first and last event index, copy flag.
 */
@NiagaraType
public class BTR7XTable_2_5_Entry extends BTR7XTableEntry
{
  public static final Property labelIndex = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 0, 0, 1, null));
  public int getLabelIndex() { return getInt(labelIndex); }
  public void setLabelIndex(int v) { setInt(labelIndex, v, null); }

  /**
   * Start and end are separate bytes that each hold 0 to 255, and nothing in this class ties one
   * to the other.
   */
  public static final Property startEventIndex = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 1, 0, 1, null));
  public int getStartEventIndex() { return getInt(startEventIndex); }
  public void setStartEventIndex(int v) { setInt(startEventIndex, v, null); }

  public static final Property endEventIndex = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 2, 0, 1, null));
  public int getEndEventIndex() { return getInt(endEventIndex); }
  public void setEndEventIndex(int v) { setInt(endEventIndex, v, null); }

  /**
   * The bb field uses only bit 0 of byte 3, and this row maps none of the other seven bits of that
   * byte.
   */
  public static final Property copyFlag = newProperty(0, false, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.bb, 3, 0, 1, null));
  public boolean getCopyFlag() { return getBoolean(copyFlag); }
  public void setCopyFlag(boolean v) { setBoolean(copyFlag, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XTable_2_5_Entry.class);
}
