package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A parameter whose value goes from the controller to the wall module: the in slot, with its send
 * settings (hidden and read-only until the container enables custom send intervals).
 */
@NiagaraType
public abstract class BSylkInputParam extends BSylkParam
{
  public static final Property in = newProperty(8, new BStatusNumeric(Double.NaN, BStatus.nullStatus), null);
  public BStatusNumeric getIn() { return (BStatusNumeric) get(in); }
  public void setIn(BStatusNumeric v) { set(in, v, null); }

  public static final Property enableFD = newProperty(5, false, null);
  public boolean getEnableFD() { return getBoolean(enableFD); }
  public void setEnableFD(boolean v) { setBoolean(enableFD, v, null); }

  public static final Property senDelta = newProperty(5, 0.5, null);
  public double getSenDelta() { return getDouble(senDelta); }
  public void setSenDelta(double v) { setDouble(senDelta, v, null); }

  public static final Property senDeltaNote = newProperty(5, "", null);
  public String getSenDeltaNote() { return getString(senDeltaNote); }
  public void setSenDeltaNote(String v) { setString(senDeltaNote, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkInputParam.class);

  /** A new value of in is not a configuration change. */
  @Override
  public void changed(Property p, Context cx)
  {
    if (p != in)
      super.changed(p, cx);
  }
}
