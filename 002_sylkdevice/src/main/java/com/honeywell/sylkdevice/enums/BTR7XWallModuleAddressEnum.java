/*
 * Holds one entry, unassigned, which is also DEFAULT.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Bus address of a TR7X wall module; -1 is unassigned. */
@NiagaraType
public final class BTR7XWallModuleAddressEnum extends BFrozenEnum
{
  /**
   * The ordinal is -1, so no address of 0 or above is an entry of this range.
   */
  public static final BTR7XWallModuleAddressEnum unassigned = new BTR7XWallModuleAddressEnum(-1);

  public static final BTR7XWallModuleAddressEnum DEFAULT = unassigned;

  private BTR7XWallModuleAddressEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTR7XWallModuleAddressEnum.class);
}
