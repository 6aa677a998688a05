/*
 * Holds one label string as an 8-byte st field at the start of the row; getLabel and setLabel pass
 * it through a String property that starts empty. Byte order comes from BTR7XTableEntry.
 */
package com.honeywell.sylkdevice.compiler.stores.tr7x;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Label row.
 */
@NiagaraType
public class BTR7XTable_2_0_Entry extends BTR7XTableEntry
{
  public static final Property label = newProperty(0, "", CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.st, 0, 0, 8, null));
  public String getLabel() { return getString(label); }
  public void setLabel(String v) { setString(label, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XTable_2_0_Entry.class);
}
