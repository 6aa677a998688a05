/*
 * Abstract base of the TR4X wall modules. It plugs the TR40 compiler into the compile step of
 * BSylkDevice and adds TR4X-wide checks on top of the base validation, so compile() keeps no store
 * when either check fails.
 */
package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.compiler.SylkDeviceFWDownloadSupportCompiler;
import com.honeywell.sylkdevice.compiler.TR40Compiler;
import com.honeywell.sylkdevice.compiler.validation.TR4XSylkDeviceValidation;
import com.honeywell.sylkdevice.configuration.BSylkParam;

import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A TR4X wall module, compiled by the TR40 compiler.
 */
@NiagaraType
public abstract class BTR4XSylkDevice extends BSylkDevice
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR4XSylkDevice.class);

  @Override
  protected SylkDeviceFWDownloadSupportCompiler getCompiler()
  {
    // A new compiler for each compile call, so no compiler state carries over between compiles.
    return new TR40Compiler();
  }

  /** Also refuses a second occupancy override, fan command, occupancy status or network setpoint. */
  @Override
  protected boolean validate(BISylkContainer container, List<BSylkParam> params)
  {
    // Base validation runs first: each param is validated and the password configs are checked.
    boolean valid = super.validate(container, params);
    TR4XSylkDeviceValidation validation = new TR4XSylkDeviceValidation();
    // The TR4X check returns true for a refused param, hence the negation; using &= keeps checking
    // every param after a failure.
    for (BSylkParam p : params)
      valid &= !validation.validateTR4XDeviceParams(container, p, this);
    return valid;
  }
}
