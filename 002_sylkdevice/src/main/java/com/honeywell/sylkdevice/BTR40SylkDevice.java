package com.honeywell.sylkdevice;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A TR40 wall module (models tr40, tr40h, tr40co2, tr40hco2).
 */
@NiagaraType
public class BTR40SylkDevice extends BTR4XSylkDevice
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR40SylkDevice.class);
}
