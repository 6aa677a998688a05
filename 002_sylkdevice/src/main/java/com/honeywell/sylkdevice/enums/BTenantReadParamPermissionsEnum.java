/*
 * Lists the two tenant access levels of a read-only parameter; make(int) rebuilds an entry from a
 * stored ordinal.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Tenant access to a read-only parameter; ordinals shared with BTenantReadWriteParamPermissionsEnum. */
@NiagaraType
public final class BTenantReadParamPermissionsEnum extends BFrozenEnum
{
  public static final BTenantReadParamPermissionsEnum tenantNoAccess = new BTenantReadParamPermissionsEnum(0);
  /**
   * There is no read-write entry, so ordinal 2 of the read-write enum has no counterpart here.
   */
  public static final BTenantReadParamPermissionsEnum tenantReadOnly = new BTenantReadParamPermissionsEnum(1);

  public static final BTenantReadParamPermissionsEnum DEFAULT = tenantNoAccess;

  /**
   * Uses the range of the whole type, in which only ordinals 0 and 1 exist.
   */
  public static BTenantReadParamPermissionsEnum make(int ordinal)
  {
    return (BTenantReadParamPermissionsEnum) tenantNoAccess.getRange().get(ordinal);
  }

  private BTenantReadParamPermissionsEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTenantReadParamPermissionsEnum.class);
}
