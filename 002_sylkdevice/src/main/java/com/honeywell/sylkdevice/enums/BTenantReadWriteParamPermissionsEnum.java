/*
 * Lists three tenant access levels, ordinals 0 to 2, with no access as DEFAULT; make(int) maps a
 * stored ordinal back to its entry.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Tenant access to a writable parameter. */
@NiagaraType
public final class BTenantReadWriteParamPermissionsEnum extends BFrozenEnum
{
  /**
   * Ordinals 0 and 1 equal those of BTenantReadParamPermissionsEnum, so any level below read-write
   * converts between the two by ordinal.
   */
  public static final BTenantReadWriteParamPermissionsEnum tenantNoAccess = new BTenantReadWriteParamPermissionsEnum(0);
  public static final BTenantReadWriteParamPermissionsEnum tenantReadOnly = new BTenantReadWriteParamPermissionsEnum(1);
  /**
   * The highest level, with no match in the read-only enum.
   */
  public static final BTenantReadWriteParamPermissionsEnum tenantReadWrite = new BTenantReadWriteParamPermissionsEnum(2);

  public static final BTenantReadWriteParamPermissionsEnum DEFAULT = tenantNoAccess;

  public static BTenantReadWriteParamPermissionsEnum make(int ordinal)
  {
    return (BTenantReadWriteParamPermissionsEnum) tenantNoAccess.getRange().get(ordinal);
  }

  private BTenantReadWriteParamPermissionsEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTenantReadWriteParamPermissionsEnum.class);
}
