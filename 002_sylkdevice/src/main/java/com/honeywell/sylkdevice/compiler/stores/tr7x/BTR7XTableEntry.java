/*
 * Shared base of the TR7X row classes; it answers false to isStructureInBigEndian once, so its
 * subclasses need no override of their own to be little-endian.
 */
package com.honeywell.sylkdevice.compiler.stores.tr7x;

import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableEntry;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the TR7X table rows.
 */
@NiagaraType
public abstract class BTR7XTableEntry extends BSylkDeviceTableEntry
{
  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XTableEntry.class);
}
