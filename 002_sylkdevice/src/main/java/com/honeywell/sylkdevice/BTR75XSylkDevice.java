/*
 * Represents a TR75 wall module, or a TR100 or TR120 that emulates one, and uses the model to
 * choose its compiler and resource calculator. BTR7XSylkDevice.compile first builds the store,
 * then calls getCalculator to measure resource usage.
 */
package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.compiler.SylkDeviceFWDownloadSupportCompiler;
import com.honeywell.sylkdevice.compiler.TR100TR75EmulationCompiler;
import com.honeywell.sylkdevice.compiler.TR120TR75EmulationCompiler;
import com.honeywell.sylkdevice.compiler.TR75Compiler;
import com.honeywell.sylkdevice.configuration.BScheduleConfig;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;
import com.honeywell.sylkdevice.enums.BSylkWeekDayEnum;
import com.honeywell.sylkdevice.resource.calculator.BTR120TR75EmulationResourceCalculator;
import com.honeywell.sylkdevice.resource.calculator.BTR75ResourceCalculator;
import com.honeywell.sylkdevice.resource.calculator.BTR7XResourceCalculator;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A TR75 wall module, or a TR100 / TR120 emulating one (by model), with a schedule block.
 */
@NiagaraType
public class BTR75XSylkDevice extends BTR7XSylkDevice
{
  public static final Property schedule = newProperty(0, new BScheduleConfig(), null);

  public BScheduleConfig getSchedule() { return (BScheduleConfig) get(schedule); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR75XSylkDevice.class);

  /** @return whether the container has a schedule PVID for the first event of the first day */
  @Override
  public boolean isScheduleBlockPresent(BISylkContainer container)
  {
    // Looks up day 0 and event 0 only; a result of -1 means the container has no schedule PVID, so
    // there is no schedule block.
    return container.getSylkSchedulePVID(this, BSylkWeekDayEnum.make(0), 0) != -1;
  }

  @Override
  protected SylkDeviceFWDownloadSupportCompiler getCompiler()
  {
    // The tr100th_tr75E model uses the TR100 emulation compiler, either TR120 emulation model uses
    // the TR120 one, and any other model uses TR75Compiler.
    return getModel().equals(BSylkDeviceTypeEnum.tr100th_tr75E) ? new TR100TR75EmulationCompiler()
        : isTR120() ? new TR120TR75EmulationCompiler() : new TR75Compiler();
  }

  @Override
  protected BTR7XResourceCalculator getCalculator()
  {
    // Only the two TR120 emulation models get their own calculator; TR75 and the TR100 emulation
    // both use BTR75ResourceCalculator.
    return isTR120() ? new BTR120TR75EmulationResourceCalculator(getName(), getModel())
        : new BTR75ResourceCalculator(getName(), getModel());
  }

  private boolean isTR120()
  {
    // Both the tr120_tr75E and tr120h_tr75E models count as TR120.
    return getModel().equals(BSylkDeviceTypeEnum.tr120_tr75E) || getModel().equals(BSylkDeviceTypeEnum.tr120h_tr75E);
  }
}
