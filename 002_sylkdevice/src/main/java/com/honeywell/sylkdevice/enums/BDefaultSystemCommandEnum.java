/*
 * Lists five fixed command choices, ordinals 0 to 4 with none as DEFAULT, in the same layout as
 * BSystemCommandEnum.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Default system command of the network point; ordinal 0 is no selection. */
@NiagaraType
public final class BDefaultSystemCommandEnum extends BFrozenEnum
{
  public static final BDefaultSystemCommandEnum none = new BDefaultSystemCommandEnum(0);
  /**
   * command1 to command4 take ordinals 1 to 4, so the ordinal equals the command's number and none
   * keeps 0 without any offset.
   */
  public static final BDefaultSystemCommandEnum command1 = new BDefaultSystemCommandEnum(1);
  public static final BDefaultSystemCommandEnum command2 = new BDefaultSystemCommandEnum(2);
  public static final BDefaultSystemCommandEnum command3 = new BDefaultSystemCommandEnum(3);
  public static final BDefaultSystemCommandEnum command4 = new BDefaultSystemCommandEnum(4);

  public static final BDefaultSystemCommandEnum DEFAULT = none;

  private BDefaultSystemCommandEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BDefaultSystemCommandEnum.class);
}
