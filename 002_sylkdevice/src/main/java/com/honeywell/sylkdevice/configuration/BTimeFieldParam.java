/*
 * One clock field that is exchanged in both directions with the wall module. timeComponent tells
 * which field this instance carries.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.enums.BTimeComponentEnum;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One field (year, month, day, hours or minutes) of the wall module's clock.
 */
@NiagaraType
public class BTimeFieldParam extends BSylkInputOutputParam
{
  /**
   * The READONLY flag stops users from changing which field the instance stands for, while code
   * can still assign it through setTimeComponent.
   */
  public static final Property timeComponent = newProperty(Flags.READONLY, BTimeComponentEnum.DEFAULT, null);
  public BEnum getTimeComponent() { return (BEnum) get(timeComponent); }
  public void setTimeComponent(BEnum v) { set(timeComponent, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeFieldParam.class);
}
