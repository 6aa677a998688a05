/*
 * Holds the settings shared by every kind of occupancy override as plain properties: three state
 * flags, a network bypass flag, an override type enum, and minimum and maximum times in hours,
 * minutes and days. They default to false, 0 or BOverrideTypeEnum.DEFAULT. Subclasses call the
 * hide methods from started(), as the occupied variant does, so that each kind shows only its own
 * state flag. At this level doValidate returns an empty error list.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.enums.BOverrideTypeEnum;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Settings of an occupancy override (to occupied, unoccupied or standby): whether it is allowed,
 * timed in hours or days, and its minimum and maximum periods. Each kind hides the states of the others.
 */
@NiagaraType
public class BOverrideDetailsConfig extends BSylkComponent
{
  public static final Property overrideOccupiedState = newProperty(0, false, null);
  public boolean getOverrideOccupiedState() { return getBoolean(overrideOccupiedState); }
  public void setOverrideOccupiedState(boolean v) { setBoolean(overrideOccupiedState, v, null); }

  public static final Property overrideUnoccupiedState = newProperty(0, false, null);
  public boolean getOverrideUnoccupiedState() { return getBoolean(overrideUnoccupiedState); }
  public void setOverrideUnoccupiedState(boolean v) { setBoolean(overrideUnoccupiedState, v, null); }

  public static final Property overrideStandbyState = newProperty(0, false, null);
  public boolean getOverrideStandbyState() { return getBoolean(overrideStandbyState); }
  public void setOverrideStandbyState(boolean v) { setBoolean(overrideStandbyState, v, null); }

  public static final Property useNetworkBypassTimeOnly = newProperty(0, false, null);
  public boolean getUseNetworkBypassTimeOnly() { return getBoolean(useNetworkBypassTimeOnly); }
  public void setUseNetworkBypassTimeOnly(boolean v) { setBoolean(useNetworkBypassTimeOnly, v, null); }

  /**
   * The getter casts the stored value to BEnum, and the setter takes any BEnum, even though the
   * property starts with a BOverrideTypeEnum default.
   */
  public static final Property overrideType = newProperty(0, BOverrideTypeEnum.DEFAULT, null);
  public BEnum getOverrideType() { return (BEnum) get(overrideType); }
  public void setOverrideType(BEnum v) { set(overrideType, v, null); }

  /**
   * Minimum and maximum come in three unit pairs (hours, minutes and days), all starting at 0.
   * Nothing here relates a minimum to its maximum or one unit to another.
   */
  public static final Property minTimeHours = newProperty(0, 0, null);
  public int getMinTimeHours() { return getInt(minTimeHours); }
  public void setMinTimeHours(int v) { setInt(minTimeHours, v, null); }

  public static final Property maxTimeHours = newProperty(0, 0, null);
  public int getMaxTimeHours() { return getInt(maxTimeHours); }
  public void setMaxTimeHours(int v) { setInt(maxTimeHours, v, null); }

  public static final Property minTimeMinutes = newProperty(0, 0, null);
  public int getMinTimeMinutes() { return getInt(minTimeMinutes); }
  public void setMinTimeMinutes(int v) { setInt(minTimeMinutes, v, null); }

  public static final Property maxTimeMinutes = newProperty(0, 0, null);
  public int getMaxTimeMinutes() { return getInt(maxTimeMinutes); }
  public void setMaxTimeMinutes(int v) { setInt(maxTimeMinutes, v, null); }

  public static final Property minTimeDays = newProperty(0, 0, null);
  public int getMinTimeDays() { return getInt(minTimeDays); }
  public void setMinTimeDays(int v) { setInt(minTimeDays, v, null); }

  public static final Property maxTimeDays = newProperty(0, 0, null);
  public int getMaxTimeDays() { return getInt(maxTimeDays); }
  public void setMaxTimeDays(int v) { setInt(maxTimeDays, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOverrideDetailsConfig.class);

  /**
   * The occupied variant calls two of these four methods from started(), one for each state flag
   * it does not own.
   */
  public void hideOverrideOccupiedState() { hide(overrideOccupiedState); }

  public void hideOverrideUnoccupiedState() { hide(overrideUnoccupiedState); }

  public void hideOverrideStandbyState() { hide(overrideStandbyState); }

  public void hideUseNetworkBypassTimeOnly() { hide(useNetworkBypassTimeOnly); }

  /** @return the errors of the settings, in a list the callers may add to */
  public List<String> doValidate()
  {
    // A new list on each call lets subclasses and callers add their own errors without touching a
    // shared list.
    return new ArrayList<>();
  }
}
