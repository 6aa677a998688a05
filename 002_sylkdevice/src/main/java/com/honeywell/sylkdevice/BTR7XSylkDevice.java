package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.validation.BSylkAbstractResourceLimits;
import com.honeywell.sylkdevice.compiler.validation.BTR71SylkResourceLimits;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.configuration.BTR7XHomeScreenContainer;
import com.honeywell.sylkdevice.configuration.parameters.organize.BCategoriesAndParametersNode;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;
import com.honeywell.sylkdevice.resource.calculator.BResourceUsageMeter;
import com.honeywell.sylkdevice.resource.calculator.BTR71ResourceCalculator;
import com.honeywell.sylkdevice.resource.calculator.BTR7XResourceCalculator;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;

import java.util.List;
import java.util.logging.Level;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A TR7X wall module; as is, a TR71 (no schedule), for which the module has no concrete compiler.
 * After a compile that built a store it measures its resource usage with the calculator of its
 * model and checks it against the resource limits of its kind.
 */
@NiagaraType
public class BTR7XSylkDevice extends BSylkDevice
{
  public static final Property model = newProperty(0, BSylkDeviceTypeEnum.tr75, null);

  public static final Property categoriesAndParametersNode = newProperty(0, new BCategoriesAndParametersNode(), null);

  public BCategoriesAndParametersNode getCategoriesAndParametersNode() { return (BCategoriesAndParametersNode) get(categoriesAndParametersNode); }

  public static final Property homeScreenOptions = newProperty(0, new BTR7XHomeScreenContainer(), null);

  public BTR7XHomeScreenContainer getHomeScreenOptions() { return (BTR7XHomeScreenContainer) get(homeScreenOptions); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XSylkDevice.class);

  private BResourceUsageMeter resourceUsageMeter;

  /** @return the usage measured by the last compile that built a store, else null */
  public BResourceUsageMeter getResourceUsageMeter()
  {
    return resourceUsageMeter;
  }

  @Override
  public BSylkDeviceStore compile(BISylkContainer container)
  {
    if (super.compile(container) != null)
    {
      BTR7XResourceCalculator calculator = getCalculator();
      calculator.calculateResourceUsage(this, container);
      resourceUsageMeter = calculator.getResourceUsageMeter();
      if (!isWithinLimits(container, getLimits()))
        sylkDeviceStore = null;
    }
    return sylkDeviceStore;
  }

  /** Also validates the home screens. */
  @Override
  protected boolean validate(BISylkContainer container, List<BSylkParam> params)
  {
    boolean valid = super.validate(container, params);
    getHomeScreenOptions().doValidate(container);
    return valid;
  }

  protected BTR7XResourceCalculator getCalculator()
  {
    return new BTR71ResourceCalculator(getName(), getModel());
  }

  protected BSylkAbstractResourceLimits getLimits()
  {
    return new BTR71SylkResourceLimits();
  }

  /** Logs each measured count or file size past its limit (file sizes as not calibrated, without reserved bytes or mixed units). */
  private boolean isWithinLimits(BISylkContainer container, BSylkAbstractResourceLimits l)
  {
    int[] max = { l.getInParamaterLimit(), l.getOutParameterLimit(), l.getInOutParameterLimit(), l.getSensorParameterLimit(),
        l.getOffsetParameterLimit(), l.getPVIDSendTableGroupIndicesLimit(), l.getPVIDGroupTableEntriesLimit(), l.getFailDetectLimit(),
        l.getFileSize(0, false, false, false), l.getFileSize(1, false, false, false), l.getFileSize(2, false, false, false),
        l.getFileSize(3, false, false, false), l.getFileSize(4, false, false, false), l.getFileSize(5, false, false, false) };
    boolean within = true;
    for (int i = 0; i < max.length; i++)
    {
      int used = resourceUsageMeter.getInt(LIMITED[i]);
      if (used > max[i])
      {
        within = false;
        String message = getName() + ": " + LIMITED[i].getName() + " " + used + " > " + max[i];
        SylkDeviceLogger.getLogger().log(Level.SEVERE, message);
        container.logSylkMessage(Level.SEVERE, message);
      }
    }
    return within;
  }

  private static final Property[] LIMITED = { BResourceUsageMeter.inParamCount, BResourceUsageMeter.outParamCount,
      BResourceUsageMeter.inOutParamCount, BResourceUsageMeter.sensorParamCount, BResourceUsageMeter.offsetParamCount,
      BResourceUsageMeter.sendTableCounter, BResourceUsageMeter.groupTableCounter, BResourceUsageMeter.otherFDCount,
      BResourceUsageMeter.file0Used, BResourceUsageMeter.file1Used, BResourceUsageMeter.file2Used,
      BResourceUsageMeter.file3Used, BResourceUsageMeter.file4Used, BResourceUsageMeter.file5Used };
}
