/*
 * Adds no properties or behaviour of its own; it is a BSylkInputOutputParam with its own
 * registered Type.
 */
package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Fan command set at the wall module.
 */
@NiagaraType
public class BFanCommand extends BSylkInputOutputParam
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFanCommand.class);
}
