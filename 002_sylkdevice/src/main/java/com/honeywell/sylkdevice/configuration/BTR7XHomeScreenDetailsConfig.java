package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One home screen of a TR7X wall module; one of them may be the default.
 */
@NiagaraType
public class BTR7XHomeScreenDetailsConfig extends BSylkComponent
{
  public static final Property setAsDefault = newProperty(0, false, null);
  public boolean getSetAsDefault() { return getBoolean(setAsDefault); }
  public void setSetAsDefault(boolean v) { setBoolean(setAsDefault, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XHomeScreenDetailsConfig.class);

  /** Validation of the home screen before download; it has no setting of its own to check. */
  public void doValidate(BISylkContainer container)
  {
  }
}
