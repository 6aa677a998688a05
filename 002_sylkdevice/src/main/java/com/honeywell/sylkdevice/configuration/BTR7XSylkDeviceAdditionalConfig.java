package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR7XSylkDevice;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the additional configurations a parameter has for TR7X wall modules.
 */
@NiagaraType
public abstract class BTR7XSylkDeviceAdditionalConfig extends BSylkComponent implements BITR7XConfig
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XSylkDeviceAdditionalConfig.class);

  public List<String> doValidate()
  {
    return new ArrayList<>();
  }

  @Override
  public boolean isParentLegal(BComponent component)
  {
    return component instanceof BSylkParam;
  }

  /** An edit, not polled from the wall module, marks the configuration of a TR7X device not downloaded. */
  @Override
  public void changed(Property p, Context cx)
  {
    if (!Sys.isStation() || cx instanceof PollFromWallModuleContext || !Sys.atSteadyState())
      return;
    super.changed(p, cx);
    if (BSylkDevice.isParantSylkParamAndRunning(this)
        && BSylkDevice.getSylkDeviceFromSylkParam(BSylkDevice.getSylkParam(this)) instanceof BTR7XSylkDevice)
      BSylkDevice.updateConfigurationDownloadedFlag(this, p, false);
  }
}
