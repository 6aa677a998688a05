package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.INotificationHandler;
import com.honeywell.sylkdevice.enums.BParamSendIntervalEnum;
import com.honeywell.sylkdevice.enums.BTenantReadWriteParamPermissionsEnum;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One parameter of a wall module: the device it is assigned to (by name), its category and
 * permissions, its status, and the host and Sylk PVIDs kept in the facets of its slots.
 */
@NiagaraType
public abstract class BSylkParam extends BSylkComponent implements INotificationHandler
{
  /** Flow flags read across the parameters; their logic is the plain one while false. */
  public static boolean branchFlag;
  public static boolean controlFlag;
  public static boolean TEST_CC3K;
  public static boolean stopLoops;
  public static boolean loopGuard;
  public static boolean validateAllRanges;

  /* facet key of a slot's Sylk PVID (hidden) */
  private static final String[] pvidKeys = { "" };

  public static final Property sylkDevice = newProperty(8, BDynamicEnum.make(0, BEnumRange.make(new String[] { "None" })), null);
  public BDynamicEnum getSylkDevice() { return (BDynamicEnum) get(sylkDevice); }
  public void setSylkDevice(BEnum v) { set(sylkDevice, v, null); }

  public static final Property category = newProperty(0, "Category", null);
  public String getCategory() { return getString(category); }
  public void setCategory(String v) { setString(category, v, null); }

  public static final Property paramPermissions = newProperty(0, BTenantReadWriteParamPermissionsEnum.DEFAULT, null);
  public BEnum getParamPermissions() { return (BEnum) get(paramPermissions); }
  public void setParamPermissions(BEnum v) { set(paramPermissions, v, null); }

  public static final Property pollInterval = newProperty(13, BParamSendIntervalEnum.DEFAULT, null);
  public BEnum getPollInterval() { return (BEnum) get(pollInterval); }
  public void setPollInterval(BEnum v) { set(pollInterval, v, null); }

  public static final Property hidden = newProperty(Flags.HIDDEN, false, null);
  public boolean getHidden() { return getBoolean(hidden); }
  public void setHidden(boolean v) { setBoolean(hidden, v, null); }

  public static final Property status = newProperty(75, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus) get(status); }
  public void updateStatus(BStatus v) { set(status, v, null); }

  public static final Property faultCause = newProperty(67, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkParam.class);

  /** An edit of the param, not polled from the wall module, marks the configuration of its device not downloaded. */
  @Override
  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (Sys.isStation() && Sys.atSteadyState() && isRunning() && !(cx instanceof PollFromWallModuleContext)
        && p != status && p != faultCause)
      BSylkDevice.updateConfigurationDownloadedFlag(this, p, false);
  }

  public void hideCategory() { hide(category); }

  public void hideParamPermissions() { hide(paramPermissions); }

  public void setReadOnlyFlagToSlot(String name)
  {
    Slot slot = getSlot(name);
    setFlags(slot, getFlags(slot) | Flags.READONLY);
  }

  /** Validates the param: the first error, if any, becomes its fault cause. */
  public void validateSylkParam()
  {
    List<String> errors = doValidate();
    updateStatus(errors.isEmpty() ? BStatus.ok : BStatus.fault);
    setFaultCause(errors.isEmpty() ? "" : errors.get(0));
  }

  /** @return the errors of the param, in a list the callers may add to */
  protected List<String> doValidate()
  {
    return new ArrayList<>();
  }

  /** Checks the param the ord links to (a controller value param of a device); its errors, named by the tag, go to the list. */
  public void checkAndMarkLinkedParam(List<String> errors, BOrd ord, String tag)
  {
    errors.addAll(SylkUtil.isValidControllerValueParam(SylkUtil.getSylkParam(this, ord), tag));
  }

  public int getHostPVID(Slot slot)
  {
    return SylkUtil.getHostPVIDsForSlot(this, slot);
  }

  /** @return the Sylk PVID from the slot's facets, -1 when not set */
  public int getSylkPVID(Slot slot)
  {
    return getSlotFacets(slot).geti(pvidKeys[0], -1);
  }

  public Context getPollFromWallModuleContext()
  {
    return new PollFromWallModuleContext();
  }

  /** Reads the value of the param from the wall module; the answer comes to notify. */
  public void readAndUpdateParameterValueFromOnlineSylkDevice()
  {
  }

  /** Writes the value of the param to the wall module. */
  public void writeSylkParameterValueToOnlineSylkDevice()
  {
  }

  /** Answer of a read or write: its status and fault cause, unless the device was modified since. */
  @Override
  public void notify(INotificationHandler source, Property p, BStatus st, String cause, float value)
  {
    if (SylkUtil.isSylkDeviceModified(source))
      return;
    updateStatus(st);
    setFaultCause(cause);
  }
}
