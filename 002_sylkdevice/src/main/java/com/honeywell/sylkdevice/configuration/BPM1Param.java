/*
 * Describes a sensor parameter as a Niagara component: an integer offset limited to the signed
 * 16-bit range, an ord that can link the offset to another Sylk parameter, and overridden
 * permission, enable and category slots. In a running station, an edit to the link ord is
 * rewritten as a handle ord through SylkUtil once the device is found. Validation reports a broken
 * link. The TR50 dynamic-offset methods expose that same ord as the dynamic offset, while alarm
 * deadband, time delay and boundaries stay disabled. Every text constant comes from decode or the
 * strings table, which is filled in a static block.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.enums.BTenantReadParamPermissionsEnum;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

@NiagaraType
@NiagaraProperties({
  // The MIN and MAX facets give editors the signed 16-bit range, -32768 to 32767, and the UNITS
  // facet attaches a unit to the value.
  @NiagaraProperty(
      name = "sensorOffset",
      type = "int",
      defaultValue = "0",
      facets = {
        @Facet(
            name = "BFacets.UNITS",
            value = "BUnit.getUnit(MICRO_GRAM_PER_CUBIC_METER)"),
        @Facet(name = "BFacets.MIN", value = "BInteger.make(-32768)"),
        @Facet(name = "BFacets.MAX", value = "BInteger.make(32767)")
      }
      ),
  
  @NiagaraProperty(
      name = "sensorOffsetFromSylkParam",
      type = "",
      defaultValue = "BOrd.DEFAULT"
      ),
  @NiagaraProperty(
      name = "paramPermissions",
      type = "BEnum",
      defaultValue = "BTenantReadParamPermissionsEnum.DEFAULT",
      flags = 4,
      override = true),
  
  @NiagaraProperty(
      name = "enableFD",
      type = "boolean",
      defaultValue = "false",
      facets = {
        @Facet(value = "BFacets.make(BFacets.make("
            + "SylkConstants.TRUE_TEXT,"
            + "SylkConstants.YES_TEXT), BFacets.make("
            + "SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))")
      },
      flags = 5,
      override = true),

  @NiagaraProperty(
      name = "category",
      type = "String",
      defaultValue = "Category",
      override = true,
      flags = 12
      ),
})
public class BPM1Param extends BSylkSensorParam implements BITR505XConfig, ITr50DynamicOffsetOffsetSupport {
  /*-${segment}>*/
  ////////////////////////////////////////////////////////////////
  // Property "sensorOffset"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code sensorOffset} property.
   * @see #getSensorOffset
   * @see #setSensorOffset
   */
  public static final Property sensorOffset = newProperty(0, 0,
      BFacets.make(BFacets.make(BFacets.make(decode(""), BUnit.getUnit(decode(""))), BFacets.make(decode(""), BInteger.make(-32768))), BFacets.make(decode(""), BInteger.make(32767))));

  /**
   * Get the {@code sensorOffset} property.
   * @see #sensorOffset
   */
  public int getSensorOffset() { return getInt(sensorOffset); }

  /**
   * Set the {@code sensorOffset} property.
   * @see #sensorOffset
   */
  public void setSensorOffset(int v) { setInt(sensorOffset, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "sensorOffsetFromSylkParam"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code sensorOffsetFromSylkParam} property.
   * @see #getSensorOffsetFromSylkParam
   * @see #setSensorOffsetFromSylkParam
   */
  public static final Property sensorOffsetFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

  /**
   * Get the {@code sensorOffsetFromSylkParam} property.
   * @see #sensorOffsetFromSylkParam
   */
  public BOrd getSensorOffsetFromSylkParam() { return (BOrd)get(sensorOffsetFromSylkParam); }

  /**
   * Set the {@code sensorOffsetFromSylkParam} property.
   * @see #sensorOffsetFromSylkParam
   */
  public void setSensorOffsetFromSylkParam(BOrd v) { set(sensorOffsetFromSylkParam, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "paramPermissions"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code paramPermissions} property.
   */
  public static final Property paramPermissions = newProperty(4, BTenantReadParamPermissionsEnum.DEFAULT, null);

  ////////////////////////////////////////////////////////////////
  // Property "enableFD"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code enableFD} property.
   */
  public static final Property enableFD = newProperty(5, false,
      BFacets.make(BFacets.make(decode(""), SylkConstants.YES_TEXT), BFacets.make(decode(""), SylkConstants.NO_TEXT)));

  ////////////////////////////////////////////////////////////////
  // Property "category"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code category} property.
   */
  public static final Property category = newProperty(12, decode(""),
      null);

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  // Loaded after the slot constants are created, matching the generated slot segment.
  public static final Type TYPE = Sys.loadType(BPM1Param.class);
  /*<${segment}-*/
    
  @Override
  public void started() throws Exception {
    // The base start-up runs first, so the category slot is hidden only after inherited
    // initialisation has finished.
    super.started();
    hideCategory();
  }
  
  /**
   * Converts a changed sensorOffsetFromSylkParam ord to a handle ord.
   */
  @Override
  public void changed(Property prop, Context cxt) {
    // All four guards come before super.changed, so outside a station, before steady state, with
    // no running parent, or under PollFromWallModuleContext, the inherited handling is skipped as
    // well. That last context is the one the conversion below is given.
    if (!Sys.isStation()) return;
    if (!BSylkDevice.isParantSylkParamAndRunning(this)) return;
    if (cxt instanceof PollFromWallModuleContext) return;
    if (!Sys.atSteadyState()) return;
    
    super.changed(prop, cxt);

    // If the container or device cannot be found, the method returns quietly and the ord keeps its
    // slot-path form.
    BISylkContainer thisSylkContainer = SylkUtil.getSylkContainer(this);
    if (thisSylkContainer == null) return;
    BSylkDevice thisSylkDevice = SylkUtil.getSylkDeviceFromSylkParam(this, thisSylkContainer);
    if (thisSylkDevice == null) return;
    
    // Only edits to the link ord are converted; changes to the offset or other slots stop after
    // the inherited handling.
    if (prop == sensorOffsetFromSylkParam)
      SylkUtil.changeToHandleOrdFromSlotpathOrd(this, prop, new PollFromWallModuleContext());
  }

  /**
   * Adds units to the facets of the out slot.
   */
  @Override
  public BFacets getSlotFacets(Slot slot) {
    // Facets for every slot are inherited; only the slot named like the OUT slot gains an extra
    // unit entry built from strings[3] as key and strings[2] as unit.
    BFacets facets = super.getSlotFacets(slot);
    if (BSylkOutputParam.OUT.getName().equals(slot.getName())) {
      return BFacets.make(facets, BFacets.make(strings[3],
          BUnit.getUnit(strings[2])));
    }
    return facets;
  }
  

  // Callable over web and box transports with "RWI" permissions, and it returns the fixed
  // strings[4] whatever context is passed.
  @Override
  @NiagaraRpc(permissions = "RWI", transports = {
                                    @Transport(type = TransportType.web),
                                    @Transport(type = TransportType.box)
                                      })
  public String getUnitsFromSylkOut(Context cx) {
    return strings[4];
  }
  
  // The icon name is taken from strings[1], which the static block decodes.
  @Override
  public BIcon getIcon() { return BIcon.make(strings[1]); }
  
  // Indexes are fixed by use: 0 validation, 1 icon, 2 and 3 out facets, 4 RPC units. Reordering
  // the entries changes all of these.
  static private final String[] strings;
  static {
    /*-${stringfile}>*/
  
    strings = new String[]
      {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
      };

  
    /*<${stringfile}-*/
  }  
  
  @Override
  public List<String> doValidate() {
	  // Starts empty, so a parameter with no linked offset validates with no errors.
	  List<String> errorLinks = new ArrayList<String>();
	  
	  // sensorOffsetFromSylkParam
	  if (null != getSensorOffsetFromSylkParamOrd()) {
		  // A null result or a null ord both count as "not linked" and skip the check; note the
		  // ord is resolved twice here.
		  if (!getSensorOffsetFromSylkParamOrd().isNull()) {
			  // The raw property ord, not the resolved one, is passed for checking, along with
			  // strings[0].
			  checkAndMarkLinkedParam(errorLinks, getSensorOffsetFromSylkParam(), strings[0]);
		  }
	  }
	  
	  return errorLinks;
  }
  
  /** Get sensorOffsetFromSylkParam as Ord */
  public BOrd getSensorOffsetFromSylkParamOrd() {
	  // Resolution depends on the enclosing Sylk container, so a parameter outside a container
	  // passes a null container to SylkUtil.
	  return SylkUtil.getSylkParamOrd(
			  SylkUtil.getSylkContainer(this), 
			  getSensorOffsetFromSylkParam());
  }

  @Override
  public boolean tr50DynamicOffsetEnabled() {
	  // Dynamic offset is reported as enabled only when the linked ord resolves, so an unset or
	  // broken link turns it off.
	  return SylkUtil.isOrdResolved(getSensorOffsetFromSylkParam());
  }

  @Override
  public BOrd getTr50DynamicOffset() {
	  return getSensorOffsetFromSylkParam();
  }
  
  // No dynamic alarm deadband is supported, whatever is linked.
  @Override
  public boolean tr50DynamicAlarmDeadbandEnabled() {
    return false;
  }

  // No dynamic alarm time delay is supported either.
  @Override
  public boolean tr50DynamicAlarmTimeDelayEnabled() {
    return false;
  }

  // Null tells callers this parameter has no alarm lower-boundary property.
  @Override
  public Property getAlarmLowerBoundary() {
    return null;
  }

  // Null likewise means there is no alarm high-boundary property.
  @Override
  public Property getAlarmHighBoundary() {
    return null;
  }

  // Delegates to the inherited Sylk PVID lookup for the given slot.
  @Override
  public int getTr50SylkParamPvid(Slot propertySlot) {
    return getSylkPVID(propertySlot);
  }

  // Delegates to the inherited host PVID lookup for the given slot.
  @Override
  public int getTr50HostParamPvid(Slot propertySlot) {
    return getHostPVID(propertySlot);
  }

  /** Reverses the XOR masking of an encoded string. */
  private static String decode(String encoded) {
    // Working on a copy of the characters leaves the argument untouched, and an empty input yields
    // an empty interned string.
    char[] chars = encoded.toCharArray();
    // single characters get an extra mask on top
    if (chars.length == 1) {
      // A one-character input is XORed twice, first with 0x64 and then with the position-0 mask in
      // the loop.
      chars[0] ^= 0x64;
    }
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // Masks repeat every five positions, so index 6 uses the case-1 mask.
      switch (i % 5) {
        case 0: mask = 64; break;
        case 1: mask = 15; break;
        case 2: mask = 18; break;
        case 3: mask = 70; break;
        default: mask = 100; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
