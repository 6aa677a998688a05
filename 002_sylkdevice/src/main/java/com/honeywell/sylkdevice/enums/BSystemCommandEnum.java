/*
 * Lists five entries: none at ordinal 0 as DEFAULT, and command1 to command4 at 1 to 4. The layout
 * is the same as BDefaultSystemCommandEnum.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** System command selection; ordinal 0 is no selection. */
@NiagaraType
public final class BSystemCommandEnum extends BFrozenEnum
{
  public static final BSystemCommandEnum none = new BSystemCommandEnum(0);
  /**
   * Because the layouts match, an ordinal from one of the two enums names the entry of the same
   * name in the other.
   */
  public static final BSystemCommandEnum command1 = new BSystemCommandEnum(1);
  public static final BSystemCommandEnum command2 = new BSystemCommandEnum(2);
  public static final BSystemCommandEnum command3 = new BSystemCommandEnum(3);
  public static final BSystemCommandEnum command4 = new BSystemCommandEnum(4);

  public static final BSystemCommandEnum DEFAULT = none;

  private BSystemCommandEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSystemCommandEnum.class);
}
