/*
 * Adds no behaviour of its own. It is a separate Niagara type whose param counting and file-store
 * measuring all come from BTR7XResourceCalculator, and its meter is labelled with whatever name
 * and model are passed in.
 */
package com.honeywell.sylkdevice.resource.calculator;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTR120TR75EmulationResourceCalculator
 */
@NiagaraType
public class BTR120TR75EmulationResourceCalculator
    extends BTR7XResourceCalculator
{
/*+------------------------------------------------------------------------+
  | Baja Defaults                                                          |
  +------------------------------------------------------------------------+*/
  @Override
  public Type getType() { return TYPE; }
  /**
   * Niagara type registration for this calculator, returned by getType.
   */
  public static final Type TYPE = Sys.loadType(BTR120TR75EmulationResourceCalculator.class);

/*+------------------------------------------------------------------------+
  | Constructors                                                           |
  +------------------------------------------------------------------------+*/

  public BTR120TR75EmulationResourceCalculator(String deviceName, BEnum model)
  {
    // Passes the name and model straight through; the base constructor creates the meter and may
    // invert the shared toggleFlag.
    super(deviceName, model);
  }

}
