package com.honeywell.sylkdevice.configuration;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Values of the system commands of a system command parameter.
 */
@NiagaraType
public class BSystemCommandValues extends BSylkComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemCommandValues.class);

  /** @return the errors of the values, in a list the callers may add to */
  public List<String> doValidate()
  {
    return new ArrayList<>();
  }
}
