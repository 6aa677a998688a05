package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.compiler.SylkDeviceFWDownloadSupportCompiler;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.configuration.BPasswordConfig;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A wall module on the Sylk bus of a container: bus address (ordinal, -1 = not assigned), model,
 * "configuration downloaded" flag and status. Its parameters are the Sylk params under the
 * container whose sylkDevice is the name of the device. compile() validates the device and keeps
 * the store built by the compiler of its model.
 */
@NiagaraType
public abstract class BSylkDevice extends BComponent implements BISylkDevice, INotificationHandler
{
  public static final Property address = newProperty(0, BDynamicEnum.make(-1), null);

  public BEnum getAddress() { return (BEnum) get(address); }

  public void setAddress(BEnum v) { set(address, v, null); }

  public static final Property model = newProperty(0, BSylkDeviceTypeEnum.tr40, null);

  public BEnum getModel() { return (BEnum) get(model); }

  public void setModel(BEnum v) { set(model, v, null); }

  public static final Property isConfigurationDownloaded = newProperty(1, false, null);

  public boolean getIsConfigurationDownloaded() { return getBoolean(isConfigurationDownloaded); }

  public void setIsConfigurationDownloaded(boolean v) { setBoolean(isConfigurationDownloaded, v, null); }

  public static final Property status = newProperty(3, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus) get(status); }

  public void setStatus(BStatus v) { set(status, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkDevice.class);

  BSylkDeviceStore sylkDeviceStore;

  /** @return the store of the last compile, null before it or when it failed */
  public BSylkDeviceStore getSylkDeviceStore()
  {
    return sylkDeviceStore;
  }

  /**
   * Validates the device and its params, then compiles them with the compiler of the model and
   * keeps the store; the validators log to the container and may throw.
   * @return the store, null when the validation failed or the device has no compiler
   */
  public BSylkDeviceStore compile(BISylkContainer container)
  {
    SylkDeviceFWDownloadSupportCompiler compiler = getCompiler();
    sylkDeviceStore = validate(container, getSylkParams(container)) && compiler != null ? compiler.compile(container, this) : null;
    return sylkDeviceStore;
  }

  protected SylkDeviceFWDownloadSupportCompiler getCompiler()
  {
    return null;
  }

  /** Validation before download: each param (valid when none is left in fault), then the password configs of the device. */
  protected boolean validate(BISylkContainer container, List<BSylkParam> params)
  {
    boolean valid = true;
    for (BSylkParam p : params)
    {
      p.validateSylkParam();
      valid &= !p.getStatus().isFault();
    }
    for (BPasswordConfig p : getChildren(BPasswordConfig.class))
      p.doValidate(container);
    return valid;
  }

  public List<BSylkParam> getSylkParams(BISylkContainer container)
  {
    return getSylkParams(container, true);
  }

  /** @return the params of this device under the container, in tree order, hidden ones only when asked */
  public List<BSylkParam> getSylkParams(BISylkContainer container, boolean includeHidden)
  {
    List<BSylkParam> params = new ArrayList<>();
    collect((BComponent) container, includeHidden, params);
    return params;
  }

  private void collect(BComplex parent, boolean includeHidden, List<BSylkParam> params)
  {
    for (BComponent c : parent.getChildren(BComponent.class))
    {
      if (c instanceof BSylkParam && getName().equals(((BSylkParam) c).getSylkDevice().getTag())
          && (includeHidden || !((BSylkParam) c).getHidden()))
        params.add((BSylkParam) c);
      collect(c, includeHidden, params);
    }
  }

  /** @return whether the container has the schedule block of this device; only TR75X devices have one */
  public boolean isScheduleBlockPresent(BISylkContainer container)
  {
    return false;
  }

  /** Answer to a write made with the device as handler; nothing to keep. */
  @Override
  public void notify(INotificationHandler source, Property property, BStatus st, String faultCause, float value)
  {
  }

  /** @return the param the component is or belongs to, else null */
  public static BSylkParam getSylkParam(BComponent component)
  {
    return up(component, BSylkParam.class);
  }

  /** @return the device the component belongs to in the tree, else null */
  public static BSylkDevice getSylkDevice(BComponent component)
  {
    return up(component, BSylkDevice.class);
  }

  private static <T> T up(BComplex c, Class<T> kind)
  {
    while (c != null && !kind.isInstance(c))
      c = c.getParent();
    return kind.cast(c);
  }

  /** @return the device the param is assigned to in its container, else null */
  public static BSylkDevice getSylkDeviceFromSylkParam(BSylkParam param)
  {
    BISylkContainer container = SylkUtil.getSylkContainer(param);
    return container == null ? null : SylkUtil.getSylkDeviceFromSylkParam(param, container);
  }

  public static boolean isParantSylkParamAndRunning(BComponent component)
  {
    BSylkParam param = getSylkParam(component);
    return param != null && param.isRunning();
  }

  /** Sets the flag of the device of the param the component belongs to, else of the device above it. */
  public static void updateConfigurationDownloadedFlag(BComponent component, Property property, boolean downloaded)
  {
    BSylkParam param = getSylkParam(component);
    BSylkDevice device = param != null ? getSylkDeviceFromSylkParam(param) : getSylkDevice(component);
    if (device != null)
      device.setIsConfigurationDownloaded(downloaded);
  }

  public static BSylkDevice getSylkDeviceByName(String name, BISylkContainer container)
  {
    for (BSylkDevice d : container.getSylkDevices())
      if (d.getName().equals(name))
        return d;
    return null;
  }

  /** @return the names of the devices of the container of the component at the ord, by device type name */
  public static Map<String, String[]> getSylkDeviceNameMap(BOrd navOrd)
  {
    Map<String, String[]> names = new LinkedHashMap<>();
    BISylkContainer container = SylkUtil.getSylkContainer(navOrd.resolve(Sys.getStation()).getComponent());
    if (container != null)
      for (BSylkDevice d : container.getSylkDevices())
      {
        String[] n = names.getOrDefault(d.getType().getTypeName(), new String[0]);
        n = Arrays.copyOf(n, n.length + 1);
        n[n.length - 1] = d.getName();
        names.put(d.getType().getTypeName(), n);
      }
    return names;
  }

  /** @return the index of the name in the names, -1 when absent */
  public static int getIndex(String name, String[] names)
  {
    return Arrays.asList(names).indexOf(name);
  }
}
