package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.configuration.BTR7XHomeScreenContainer;
import com.honeywell.sylkdevice.configuration.parameters.organize.BCategoriesAndParametersNode;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;
import com.honeywell.sylkdevice.resource.calculator.BResourceUsageMeter;
import com.honeywell.sylkdevice.resource.calculator.BTR71ResourceCalculator;
import com.honeywell.sylkdevice.resource.calculator.BTR7XResourceCalculator;

import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A TR7X wall module; as is, a TR71 (no schedule), for which the module has no concrete compiler.
 * After a compile that built a store it measures its resource usage with the calculator of its
 * model.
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
}
