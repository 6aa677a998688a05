/*
 * Links a configuration output parameter to a Sylk sensor parameter through the sylkParameter ord
 * and declares it for both BITR50Config and BITR505XConfig. On a change in a running station at
 * steady state, it revalidates the owning BSylkParam. When the ord itself changed, it rewrites the
 * ord into handle form under PollFromWallModuleContext. That context makes the resulting second
 * change event return early, so the rewrite does not trigger another rewrite or validation.
 * doValidate() resolves the ord through the Sylk container and hands it to the shared sensor-alarm
 * check.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.enums.BParamSendIntervalEnum;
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
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
    @NiagaraProperty(name = "sylkParameter", type = "", defaultValue = "BOrd.DEFAULT"),
    @NiagaraProperty(name = "paramPermissions", type = "BEnum", defaultValue = "BTenantReadParamPermissionsEnum.DEFAULT", flags = 4, override = true),
    @NiagaraProperty(name = "category", type = "String", defaultValue = "Category", flags = 12, override = true),
    @NiagaraProperty(name = "enableFD", type = "boolean", defaultValue = "false", flags = 5, facets = @Facet("BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))"), override = true),
    @NiagaraProperty(name = "pollInterval", type = "BParamSendIntervalEnum", defaultValue = "BParamSendIntervalEnum.DEFAULT", flags = 13, override = true),
    @NiagaraProperty(name = "icon", type = "BIcon", defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"SensorAlarm.png\")", flags = 5)
})
public class BSensorAlarmParam extends BSylkOutputParam implements BITR50Config,BITR505XConfig {

    // Key passed to the shared sensor check to select the sensor-alarm rules.
    private static final String sensorAlarmKey = decodeString(decodeChars(""));

    //region Property "sylkParameter"

    public static final Property sylkParameter = newProperty(0, BOrd.DEFAULT, null);

    public BOrd getSylkParameter() { return (BOrd) get(sylkParameter); }

    public void setSylkParameter(BOrd v) { set(sylkParameter, v, null); }

    //endregion Property "sylkParameter"

    //region Property "paramPermissions"

    public static final Property paramPermissions = newProperty(4, BTenantReadParamPermissionsEnum.DEFAULT, null);

    //endregion Property "paramPermissions"

    //region Property "category"

    public static final Property category = newProperty(12, decodeString(decodeChars("")), null);

    //endregion Property "category"

    //region Property "enableFD"

    public static final Property enableFD = newProperty(5, false, BFacets.make(BFacets.make(decodeString(decodeChars("")),SylkConstants.YES_TEXT), BFacets.make(decodeString(decodeChars("")), SylkConstants.NO_TEXT)));

    //endregion Property "enableFD"

    //region Property "pollInterval"

    public static final Property pollInterval = newProperty(13, BParamSendIntervalEnum.DEFAULT, null);

    //endregion Property "pollInterval"

    //region Property "icon"

    public static final Property icon = newProperty(0x5, BIcon.make(decodeString(decodeChars(""))), null);

    /**
     * Get the {@code icon} property.
     * @see #icon
     */
    public BIcon getIcon() { return (BIcon)get(icon); }

    /**
     * Set the {@code icon} property.
     * @see #icon
     */
    public void setIcon(BIcon v) { set(icon, v, null); }

    //endregion Property "icon"

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSensorAlarmParam.class);

    //endregion Type

	@Override
	public void changed(Property property,  Context context) {
		// Requires both a station and a running parent Sylk parameter. The
		// PollFromWallModuleContext and steady-state tests below apply only after this passes.
		if(!(Sys.isStation() && BSylkDevice.isParantSylkParamAndRunning(this))) return;//Not in station or not running
		if((context instanceof PollFromWallModuleContext)) return;								
		if(!Sys.atSteadyState()) return;//Not in steadystate      
		// super.changed runs before the container and parent lookups, so it still runs when either
		// of those is missing.
		super.changed(property, context);
		if(SylkUtil.getSylkContainer(this)==null) return;
		BSylkParam sylkParam=BSylkDevice.getSylkParam(this);
		if(sylkParam==null) return;
		// The whole owning parameter is revalidated for any property change, not only for a change
		// to sylkParameter.
		sylkParam.validateSylkParam();
		if(property==sylkParameter) {
			// The new context makes the change this rewrite causes stop at the context check
			// above.
			SylkUtil.changeToHandleOrdFromSlotpathOrd(this, sylkParameter, new PollFromWallModuleContext());
		}    
	}
    
	@Override
    public void stationStarted() throws Exception {
    	super.stationStarted();
    	// Runs after super.stationStarted so the category slot is hidden once the inherited
    	// start-up work is done.
    	hideCategory();
    }

	@Override
	public List<String> doValidate() {
		List <String> errors=new ArrayList<String>();
		// A missing or null ord is not an error here, and the method returns an empty list.
		if(null ==getSylkParameterOrd()||getSylkParameterOrd().isNull()) {
			return errors;
		}
		// All errors found by the shared check are returned together. The list is never null.
		errors.addAll(SylkUtil.isValidSylkSensorParamForSensorAlarmAndSensorFailure(getSylkParameterOrd().getOrd(),this, sensorAlarmKey));
		return errors;
	}

	public BOrd getSylkParameterOrd() {		
		// Resolves the stored ord against this component's Sylk container rather than returning it
		// unchanged.
		return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this), getSylkParameter());
	}

	private static char[] decodeChars(String input) {
		char[] raw = input.toCharArray();
		for (int i = 0; raw.length < 2 && raw.length > 0 && i < raw.length; raw[i] ^= 0x35, i++);
		return raw;
	}

	private static String decodeString(char[] raw) {
		// Same scheme as the key table below: each character is XORed with the key for its index
		// modulo 5. For example, index 3 uses 42, and the result is interned.
		for (int i = 0, key; i < raw.length ? true : false; i++) {
			switch (i % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 53;
				break;
			}
			raw[i] ^= key;
		}
		return new String(raw).intern();
	}

}
