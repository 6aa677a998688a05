/*
 * Models a Sylk input parameter whose value comes from the controller and may be treated as an
 * enumeration with a range and a default ordinal. started() exposes the send-interval fields when
 * the owning container enables custom send intervals. atSteadyState() moves an enum range held in
 * a dynamic slot into enumDefinition and removes listed slots. At runtime in a station, changed()
 * normalizes a valid enumDefinition and keeps the default enum inside it. doValidate() checks only
 * enumerated params.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.enums.BParameterDecimalsEnum;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Description : This Class is used to reprsent a ValueFromController
 * parameter. All the SylkParam definition for a ValueFromController resides in
 * this Class
 */
@NiagaraProperties({
@NiagaraProperty(
		name = "icon",
		type = "BIcon",
		defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"ValueFromController.png\")",
		flags = Flags.HIDDEN | Flags.READONLY
    ),
@NiagaraProperty(
		name = "enumerated",
		type = "boolean",
		defaultValue = "false",
		facets = @Facet("BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))")
),
@NiagaraProperty(
		name = "enumDefinition",
		type = "BFacets",
		defaultValue = "BFacets.make(BFacets.RANGE,BEnumRange.DEFAULT)"
),
@NiagaraProperty(
		name = "defaultEnumValue",
		type = "BDynamicEnum",
		defaultValue = "BDynamicEnum.DEFAULT"
),
@NiagaraProperty(
		name = "numberOfDecimals",
		type = "BEnum",
		defaultValue = "BParameterDecimalsEnum.DEFAULT"
),
@NiagaraProperty(
		name = "selectLabelsToShowOnScreen",
		type = "BSylkDeviceLabelDisplayConfig",
		defaultValue = "new BSylkDeviceLabelDisplayConfig()"
)
})

@NiagaraType
public class BValueFromControllerParam extends BSylkInputParam implements BITR7XConfig, BITR50Config, BITR505XConfig {

	// Encoded text, decoded once at class load
	private static final String[] STRINGS = {
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars(""))
	};

	// The icon path is built by decodeChars at class load; the HIDDEN and READONLY flags keep the
	// icon out of view and uneditable.
	public static final Property icon = newProperty(Flags.HIDDEN | Flags.READONLY, BIcon.make(decodeChars(prepareChars(""))), null);

	public BIcon getIcon() {
		return (BIcon)get(icon);
	}

	public void setIcon(BIcon v) {
		set(icon, v, null);
	}

	/* End BIcon icon */

	//----------------------------------------------------------------
	// enumerated
	//----------------------------------------------------------------
	public static final Property enumerated = newProperty(0, false,
			BFacets.make(BFacets.make(decodeChars(prepareChars("")), SylkConstants.YES_TEXT),
					BFacets.make(decodeChars(prepareChars("")), SylkConstants.NO_TEXT)));

	// Gates doValidate: enum checks run only while this is true.
	public boolean getEnumerated() {
		return getBoolean(enumerated);
	}

	public void setEnumerated(boolean v) {
		setBoolean(enumerated, v, null);
	}

	/* End boolean enumerated */

	//----------------------------------------------------------------
	// enum definition
	//----------------------------------------------------------------
	public static final Property enumDefinition = newProperty(0, BFacets.make(decodeChars(prepareChars("")), BEnumRange.DEFAULT), null);

	// The facets hold the enum range under a key; changed() and validateEnumParam() read the range
	// back with get().
	public BFacets getEnumDefinition() {
		return (BFacets)get(enumDefinition);
	}

	public void setEnumDefinition(BFacets v) {
		set(enumDefinition, v, null);
	}

	/* End BFacets enumDefinition */

	//----------------------------------------------------------------
	// default Enum Value
	//----------------------------------------------------------------
	public static final Property defaultEnumValue = newProperty(0, BDynamicEnum.DEFAULT, null);

	// changed() keeps this ordinal inside the enumDefinition range, falling back to the range's
	// first ordinal.
	public BDynamicEnum getDefaultEnumValue() {
		return (BDynamicEnum)get(defaultEnumValue);
	}

	public void setDefaultEnumValue(BDynamicEnum v) {
		set(defaultEnumValue, v, null);
	}

	/* End BDynamicEnum defaultEnumValue */

	//----------------------------------------------------------------
	// number Of Decimals
	//----------------------------------------------------------------
	public static final Property numberOfDecimals = newProperty(0, BParameterDecimalsEnum.DEFAULT, null);

	public BEnum getNumberOfDecimals() {
		return (BEnum)get(numberOfDecimals);
	}

	public void setNumberOfDecimals(BEnum v) {
		set(numberOfDecimals, v, null);
	}

	/* End BEnum numberOfDecimals */

	//----------------------------------------------------------------
	// select Labels To Show On Screen
	//----------------------------------------------------------------
	public static final Property selectLabelsToShowOnScreen = newProperty(0, new BSylkDeviceLabelDisplayConfig(), null);

	public BSylkDeviceLabelDisplayConfig getSelectLabelsToShowOnScreen() {
		return (BSylkDeviceLabelDisplayConfig)get(selectLabelsToShowOnScreen);
	}

	public void setSelectLabelsToShowOnScreen(BSylkDeviceLabelDisplayConfig v) {
		set(selectLabelsToShowOnScreen, v, null);
	}

	/* End BSylkDeviceLabelDisplayConfig selectLabelsToShowOnScreen */

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	public static final Type TYPE = Sys.loadType(BValueFromControllerParam.class);

	/**
	  * @return the type associated with this object instance.
	  */
	@Override
	public Type getType() { return TYPE; }

	/////////////////////////////////////////////////////////////////
	// Start/Steady
	/////////////////////////////////////////////////////////////////
	@Override
	public void started() throws Exception {
		// The parent starts first; if no container is found, the send-interval fields keep the
		// flags they were declared with.
		super.started();
		BISylkContainer container = SylkUtil.getSylkContainer(this); 
		if(null != container && container.isCustomDefinedSendIntervalEnabled()) {
			clearSendIntervalFlags();
		}
	}

	/**
	 * When the container has custom defined send intervals enabled, makes the
	 * pollInterval, senDelta and enableFD fields visible and editable, and the
	 * senDeltaNote field visible.
	 */
	private void clearSendIntervalFlags() {
		// Masking with the complement clears only the named bits, so flags HIDDEN|READONLY|X
		// become X and every other flag is kept.
		int sylkParamInterval = getFlags(pollInterval);
		sylkParamInterval = (sylkParamInterval & ~(Flags.HIDDEN))&~(Flags.READONLY); // clears off the HIDDEN and READONLY flag from ValueFromControllerPollInterval
		setFlags(pollInterval, sylkParamInterval);

		int deltaParamInterval = getFlags(senDelta);
		deltaParamInterval =  (deltaParamInterval & ~(Flags.HIDDEN))&~(Flags.READONLY); // clears off the HIDDEN and READONLY flag from ValueFromControllerSendDelta
		setFlags(senDelta, deltaParamInterval);
		
		// Only HIDDEN is cleared here, so senDeltaNote keeps any READONLY flag it has.
		int senderDeltaNoteFlag = getFlags(senDeltaNote);
		senderDeltaNoteFlag = (senderDeltaNoteFlag & ~(Flags.HIDDEN)); // clears off the HIDDEN flag from ValueFromControllerSendDeltaNote
		setFlags(senDeltaNote, senderDeltaNoteFlag);

		int enableFDParamFlag = getFlags(enableFD);
		enableFDParamFlag = (enableFDParamFlag & ~(Flags.HIDDEN))&~(Flags.READONLY); // clears off the HIDDEN and READONLY flag from ValueFromControllerEnableFD
		setFlags(enableFD, enableFDParamFlag);
				
	}
	
	 @Override
	  public void atSteadyState() throws Exception {
    	 super.atSteadyState();
    	 BISylkContainer container = SylkUtil.getSylkContainer(this);
    	 // Without a container, none of the slot migration below happens.
    	 if(null == container) {
    		 return;
    	 }
    	 // If the slot named STRINGS[11] exists and STRINGS[15] holds a BEnumRange, that range
    	 // becomes enumDefinition and STRINGS[8] is removed. If STRINGS[15] holds any other value,
    	 // nothing changes.
    	 if(null != this.get(STRINGS[11])) {
    		 BValue enumRangeValue = this.get(STRINGS[15]);
    		 if(enumRangeValue instanceof BEnumRange) {
    			 setEnumDefinition(BFacets.make(STRINGS[12], (BEnumRange)enumRangeValue));
    			 this.remove(STRINGS[8]);
    		 }
    	 }
    	 // The presence of one slot triggers removal of another; slots that are missing are left
    	 // alone.
    	 if(null != this.get(STRINGS[14])) {
    		 this.remove(STRINGS[9]);
    	 }
    	 
    	 if(null != this.get(STRINGS[13])) {
    		 this.remove(STRINGS[10]);
    	 }
	 }
	
	
	@Override
	public void changed(Property property, Context context) {
		super.changed(property, context);
		// Changes made while the station is still loading are ignored, so stored values are not
		// rewritten before steady state.
		if(!Sys.atSteadyState()){
			return;
		}

		// Normalization runs only inside a station and only when the parent Sylk param is running.
		if(!Sys.isStation() || !BSylkDevice.isParantSylkParamAndRunning(this)){
			return;
		}
		/*
		 * When the enum definition changes, its range is converted to Sylk
		 * supported characters and the default value is kept within it.
		 */
		if(property == this.enumDefinition) {
			// The current range is validated first, and an invalid range is left exactly as
			// entered.
			BEnumRange enumRanges = (BEnumRange) this.getEnumDefinition().get(STRINGS[1]);
			List<String> listValidationErrors = SylkUtil.validateEnumRange(this,enumRanges);
			//Only a valid enum range is converted
			if(listValidationErrors.isEmpty()) {
				// The range converted to Sylk-supported characters replaces the whole
				// enumDefinition facet.
				BEnumRange enumRangeWithValidSeperator = SylkUtil.getEnumRangeInSylkSupportedCharector((BEnumRange) this.getEnumDefinition().
						get(STRINGS[0]));
				this.setEnumDefinition(BFacets.make(STRINGS[2], enumRangeWithValidSeperator));

				// If the old default ordinal is still in range, it is rebuilt on the new range.
				// Otherwise the first ordinal is used: with ordinals {0,1,2}, a default of 5
				// becomes 0.
				if (SylkUtil.isDefaultEnumOrdinalWithinEnumRange((BEnumRange) this.getEnumDefinition().get(STRINGS[3]),
						this.getDefaultEnumValue().getOrdinal())) {
					this.setDefaultEnumValue(BDynamicEnum.make(this.getDefaultEnumValue().getOrdinal(), enumRangeWithValidSeperator));
				}
				else {
					this.setDefaultEnumValue(BDynamicEnum.make(enumRangeWithValidSeperator.getOrdinals()[0], enumRangeWithValidSeperator));
				}
				// Revalidates after the range and default have both been updated.
				this.validateSylkParam();
			}
		}
	}
	
	

	/**
	 * Validates BValueFromController param configurations
	 */
	@Override
	public List<String> doValidate(){
		// Non-enumerated params return an empty list, and super.doValidate() is not called.
		List<String> validationErrors  = new ArrayList<String>() ;
		if(getEnumerated()) {
			validationErrors.addAll(validateEnumParam());
		}
		return validationErrors ;
	}
	
	
	private List<String> validateEnumParam(){
		List<String> validationErrors  = new ArrayList<String>() ;
		BSylkDevice sylkDevice = BSylkDevice.getSylkDeviceFromSylkParam(this);

		// Without an owning device there is nothing to name in the messages, so an empty list is
		// returned.
		if(null == sylkDevice) {
			return validationErrors ;
		}

		// Both checks share one try: any exception is logged at SEVERE and one generic message is
		// added, keeping any messages already gathered.
		try {
			//Validating if Enum Ordinal is within default ranage
			if (!SylkUtil.isDefaultEnumOrdinalWithinEnumRange((BEnumRange) this.getEnumDefinition().get(STRINGS[4])
					, this.getDefaultEnumValue().getOrdinal())) {
				// The message arguments are the param name, its handle ord and the device name,
				// passed through getUnescapedStringArray.
				validationErrors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[5], 
						SylkUtil.getUnescapedStringArray(new String[]{this.getName(),this.getHandleOrd().toString() ,sylkDevice.getName()})));
			}

			//Validating Enum Range
			validationErrors.addAll(SylkUtil.validateEnumRange(this,(BEnumRange) this.getEnumDefinition().get(STRINGS[6])));
		} catch (Exception ex) {
			SylkDeviceLogger.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
			validationErrors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[7],SylkUtil.getUnescapedStringArray(new String[]{this.getName(),this.getHandleOrd().toString(), sylkDevice.getName()})));
		}

		return validationErrors ;


	}

	// Single character text carries an extra mask before decoding
	private static char[] prepareChars(String encoded) {
		char[] chars = encoded.toCharArray();
		// Only one-character input is XORed with 0x40 first, so its single character gets the
		// combined mask 0x40 ^ 14 = 0x4E after decodeChars. Empty and longer input pass through
		// unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x40;
		}
		return chars;
	}

	// XORs each character with a repeating five value key
	private static String decodeChars(char[] chars) {
		// Changes the given array in place, using the key chosen by the index mod 5. The result is
		// interned, so equal strings share one instance.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
