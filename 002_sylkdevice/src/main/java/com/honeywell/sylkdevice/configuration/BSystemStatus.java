/*
 * System status is an input parameter: it inherits the in slot and the send settings of
 * BSylkInputParam and adds only its type registration.
 */
package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * System status shown by the wall module.
 */
@NiagaraType
public class BSystemStatus extends BSylkInputParam
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemStatus.class);
}
