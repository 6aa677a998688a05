/*
 * Lists thirteen wall module models with ordinals 0 to 12, grouped by family. TR40 variants are 0
 * to 3, TR50 variants 4 to 7, TR75 8 and 9, and the TR100 and TR120 entries 10 to 12. DEFAULT is
 * tr40.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Model of a Sylk wall module. */
@NiagaraType
public final class BSylkDeviceTypeEnum extends BFrozenEnum
{
  public static final BSylkDeviceTypeEnum tr40 = new BSylkDeviceTypeEnum(0);
  public static final BSylkDeviceTypeEnum tr40h = new BSylkDeviceTypeEnum(1);
  public static final BSylkDeviceTypeEnum tr40co2 = new BSylkDeviceTypeEnum(2);
  public static final BSylkDeviceTypeEnum tr40hco2 = new BSylkDeviceTypeEnum(3);
  /**
   * In the TR50 block the N and D variants alternate: 3N is 4, 3D is 5, 5N is 6 and 5D is 7. So
   * the D variants, 5 and 7, are not one contiguous range.
   */
  public static final BSylkDeviceTypeEnum tr50_3N = new BSylkDeviceTypeEnum(4);
  public static final BSylkDeviceTypeEnum tr50_3D = new BSylkDeviceTypeEnum(5);
  public static final BSylkDeviceTypeEnum tr50_5N = new BSylkDeviceTypeEnum(6);
  public static final BSylkDeviceTypeEnum tr50_5D = new BSylkDeviceTypeEnum(7);
  public static final BSylkDeviceTypeEnum tr75 = new BSylkDeviceTypeEnum(8);
  public static final BSylkDeviceTypeEnum tr75h = new BSylkDeviceTypeEnum(9);
  public static final BSylkDeviceTypeEnum tr100th_tr75E = new BSylkDeviceTypeEnum(10);
  public static final BSylkDeviceTypeEnum tr120_tr75E = new BSylkDeviceTypeEnum(11);
  public static final BSylkDeviceTypeEnum tr120h_tr75E = new BSylkDeviceTypeEnum(12);

  public static final BSylkDeviceTypeEnum DEFAULT = tr40;

  private BSylkDeviceTypeEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSylkDeviceTypeEnum.class);
}
