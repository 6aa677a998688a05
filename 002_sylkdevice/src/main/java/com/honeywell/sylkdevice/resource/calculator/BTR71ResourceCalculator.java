/*
 * Adds no behaviour of its own. It is a separate Niagara type that inherits all counting and
 * file-store measuring from BTR7XResourceCalculator, and it labels its meter with the given name
 * and model.
 */
package com.honeywell.sylkdevice.resource.calculator;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTR71ResourceCalculator
 */
@NiagaraType
public class BTR71ResourceCalculator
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
  public static final Type TYPE = Sys.loadType(BTR71ResourceCalculator.class);

/*+------------------------------------------------------------------------+
  | Constructors                                                           |
  +------------------------------------------------------------------------+*/

  public BTR71ResourceCalculator(String deviceName, BEnum model)
  {
    // Passes the name and model straight through; the base constructor creates the meter and may
    // invert the shared toggleFlag.
    super(deviceName, model);
  }

}
