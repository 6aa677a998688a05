package com.honeywell.honbacnethelper.export.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Mode of an exported point (custom property 1105): auto, manual (the point is overridden),
 * or hand / off from the HOA switch of the point.
 */
@NiagaraType
public final class BHonPointMode extends BFrozenEnum
{
  public static final int AUTO = 0;
  public static final int MANUAL = 1;
  public static final int HAND = 2;
  public static final int OFF = 3;

  public static final BHonPointMode auto = new BHonPointMode(AUTO);
  public static final BHonPointMode manual = new BHonPointMode(MANUAL);
  public static final BHonPointMode hand = new BHonPointMode(HAND);
  public static final BHonPointMode off = new BHonPointMode(OFF);

  public static final BHonPointMode DEFAULT = auto;

  private BHonPointMode(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BHonPointMode.class);
}
