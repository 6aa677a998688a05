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
 * BTR75ResourceCalculator
 */
@NiagaraType
public class BTR75ResourceCalculator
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
  public static final Type TYPE = Sys.loadType(BTR75ResourceCalculator.class);

/*+------------------------------------------------------------------------+
  | Constructors                                                           |
  +------------------------------------------------------------------------+*/

  public BTR75ResourceCalculator(String deviceName, BEnum model)
  {
    // Passes the name and model straight through; the base constructor creates the meter and may
    // invert the shared toggleFlag.
    super(deviceName, model);
  }

}
