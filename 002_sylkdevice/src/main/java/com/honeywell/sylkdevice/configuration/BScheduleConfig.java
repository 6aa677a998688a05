package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.enums.BTenantReadWriteParamPermissionsEnum;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The schedule block of a TR75-family wall module: whether it is editable at the wall module, its
 * type (ordinals 0 and 2 with 8 day groups, 1 and 3 with 7) and its tenant permissions.
 */
@NiagaraType
public class BScheduleConfig extends BSylkComponent
{
  public static final Property scheduleEditableFromZio = newProperty(0, false, null);
  public boolean getScheduleEditableFromZio() { return getBoolean(scheduleEditableFromZio); }
  public void setScheduleEditableFromZio(boolean v) { setBoolean(scheduleEditableFromZio, v, null); }

  public static final Property scheduleType = newProperty(0, BDynamicEnum.DEFAULT, null);
  public BEnum getScheduleType() { return (BEnum) get(scheduleType); }
  public void setScheduleType(BEnum v) { set(scheduleType, v, null); }

  public static final Property paramPermissions = newProperty(0, BTenantReadWriteParamPermissionsEnum.DEFAULT, null);
  public BEnum getParamPermissions() { return (BEnum) get(paramPermissions); }
  public void setParamPermissions(BEnum v) { set(paramPermissions, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduleConfig.class);

  /** Called once the schedule is compiled for the container; what it subscribes to is not defined by this module. */
  public void createAndSetSubscriber(BISylkContainer container)
  {
  }
}
