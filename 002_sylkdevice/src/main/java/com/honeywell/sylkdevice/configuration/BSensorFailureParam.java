/*
 * Declares the sensor failure indication as an output parameter that adds no slots of its own and
 * only registers its Niagara type.
 */
package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sensor failure indication of the wall module.
 */
@NiagaraType
public class BSensorFailureParam extends BSylkOutputParam
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSensorFailureParam.class);
}
