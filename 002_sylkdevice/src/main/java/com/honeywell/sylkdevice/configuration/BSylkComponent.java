package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the module's configuration components.
 */
@NiagaraType
public class BSylkComponent extends BComponent
{
  /** Flow flags of the encoder, comparator and resource calculator; their logic is the plain one while false. */
  public static boolean flowSwitch;
  public static boolean componentFlag;

  /** Unit names of the humidity and particle settings. */
  protected static final String PERCENT = "percent";
  protected static final String MICRO_GRAM_PER_CUBIC_METER = "micrograms per cubic meter";

  /** Sets the hidden flag of the slot. */
  protected void hide(Slot slot)
  {
    setFlags(slot, getFlags(slot) | Flags.HIDDEN);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkComponent.class);
}
