/*
 * TR42 wall module that adds only its own type; the compiler and the TR4X validation come
 * unchanged from BTR4XSylkDevice.
 */
package com.honeywell.sylkdevice;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A TR42 wall module.
 */
@NiagaraType
public class BTR42SylkDevice extends BTR4XSylkDevice
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR42SylkDevice.class);
}
