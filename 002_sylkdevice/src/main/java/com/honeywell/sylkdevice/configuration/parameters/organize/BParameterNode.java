package com.honeywell.sylkdevice.configuration.parameters.organize;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One parameter of a category node: the ord of the parameter, and whether it is being moved to
 * another category.
 */
@NiagaraType
public class BParameterNode extends BComponent
{
  public static final Property isParameterMovePending = newProperty(0, false, null);

  public boolean getIsParameterMovePending() { return getBoolean(isParameterMovePending); }

  public void setIsParameterMovePending(boolean v) { setBoolean(isParameterMovePending, v, null); }

  public static final Property parameterOrd = newProperty(0, BOrd.NULL, null);

  public BOrd getParameterOrd() { return (BOrd) get(parameterOrd); }

  public void setParameterOrd(BOrd v) { set(parameterOrd, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BParameterNode.class);
}
