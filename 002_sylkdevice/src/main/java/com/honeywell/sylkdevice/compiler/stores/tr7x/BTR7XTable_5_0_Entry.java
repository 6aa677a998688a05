/*
 * Holds the wall-module configuration as a 1-byte row. Its only field, scheduleTimeStep, is an
 * unsigned byte at offset 0 stored in an int property, so it ranges from 0 to 255, and byte order
 * does not matter for it.
 */
package com.honeywell.sylkdevice.compiler.stores.tr7x;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Wall-module config row.
 */
@NiagaraType
public class BTR7XTable_5_0_Entry extends BTR7XTableEntry
{
  public static final Property scheduleTimeStep = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 0, 0, 1, null));
  public int getScheduleTimeStep() { return getInt(scheduleTimeStep); }
  public void setScheduleTimeStep(int v) { setInt(scheduleTimeStep, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XTable_5_0_Entry.class);
}
