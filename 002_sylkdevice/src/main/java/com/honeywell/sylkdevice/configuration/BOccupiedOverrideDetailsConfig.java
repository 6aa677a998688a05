/*
 * Specializes the override settings by hiding, on start, the unoccupied and standby flags, so the
 * occupied flag is the only one of the three left visible.
 */
package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Settings of an override to occupied.
 */
@NiagaraType
public class BOccupiedOverrideDetailsConfig extends BOverrideDetailsConfig
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOccupiedOverrideDetailsConfig.class);

  @Override
  public void started() throws Exception
  {
    super.started();
    hideOverrideUnoccupiedState();
    hideOverrideStandbyState();
  }
}
