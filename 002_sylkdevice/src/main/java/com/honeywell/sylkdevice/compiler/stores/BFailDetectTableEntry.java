/*
 * Row type of the fail-detect table; it declares no fields of its own and reports a layout that is
 * not big-endian.
 */
package com.honeywell.sylkdevice.compiler.stores;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Fail-detect table row.
 */
@NiagaraType
public class BFailDetectTableEntry extends BSylkDeviceTableEntry
{
  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFailDetectTableEntry.class);
}
