/*
 * Lists the eleven field encodings a store row may use. CustomFacetBuilder stores an entry under
 * the element type facet key, and make(String) turns a tag back into its entry.
 */
package com.honeywell.sylkdevice.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Encoding of a store row field: unsigned/signed integers, float, bit fields (boolean, enum, unsigned) and fixed-length string. */
@NiagaraType
public final class BSylkCustomElementTypeEnum extends BFrozenEnum
{
  public static final BSylkCustomElementTypeEnum u8 = new BSylkCustomElementTypeEnum(0);
  public static final BSylkCustomElementTypeEnum s8 = new BSylkCustomElementTypeEnum(1);
  public static final BSylkCustomElementTypeEnum u16 = new BSylkCustomElementTypeEnum(2);
  public static final BSylkCustomElementTypeEnum s16 = new BSylkCustomElementTypeEnum(3);
  public static final BSylkCustomElementTypeEnum u32 = new BSylkCustomElementTypeEnum(4);
  public static final BSylkCustomElementTypeEnum s32 = new BSylkCustomElementTypeEnum(5);
  /**
   * In the rules test, a COV row with an f32 field and a u8 field takes 5 bytes: the float at byte
   * 0 and the index at byte 4.
   */
  public static final BSylkCustomElementTypeEnum f32 = new BSylkCustomElementTypeEnum(6);
  public static final BSylkCustomElementTypeEnum bb = new BSylkCustomElementTypeEnum(7);
  public static final BSylkCustomElementTypeEnum eb = new BSylkCustomElementTypeEnum(8);
  public static final BSylkCustomElementTypeEnum ub = new BSylkCustomElementTypeEnum(9);
  public static final BSylkCustomElementTypeEnum st = new BSylkCustomElementTypeEnum(10);

  /**
   * Looks the entry up by its tag rather than its ordinal, through the range of the whole type.
   */
  public static BSylkCustomElementTypeEnum make(String tag)
  {
    return (BSylkCustomElementTypeEnum) u8.getRange().get(tag);
  }

  private BSylkCustomElementTypeEnum(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSylkCustomElementTypeEnum.class);
}
