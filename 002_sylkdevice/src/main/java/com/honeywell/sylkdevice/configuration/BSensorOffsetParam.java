/*
 * Holds a TR7X sensor offset parameter for a Sylk device as Niagara properties, chiefly the float
 * defaultValue, and moves that value to and from the device. On start in a station, it copies the
 * default offset from whichever of the device's temperature or humidity parameters matches
 * selectSensor. A write sends defaultValue to its host PVID and raises writeFlag. Device readings
 * then reach notify, which stores a reading only when no write is pending or when the reading
 * matches the written value. Validation combines decimal-versus-step rules, a range check against
 * limitConfig and that config's own checks, and only logs offsets that differ from the chosen
 * sensor's default.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR7XSylkDevice;
import com.honeywell.sylkdevice.INotificationHandler;
import com.honeywell.sylkdevice.context.SyncValueContext;
import com.honeywell.sylkdevice.enums.BIncrementDecrementValueEnum;
import com.honeywell.sylkdevice.enums.BParamSensorsEnum;
import com.honeywell.sylkdevice.enums.BParameterDecimalsEnum;
import com.honeywell.sylkdevice.enums.BTenantReadWriteParamPermissionsEnum;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties ({
	@NiagaraProperty (name = "icon", type = "BIcon", defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"SensorOffset.png\")", 
			flags = Flags.HIDDEN | Flags.READONLY),
	@NiagaraProperty (
			name = "selectSensor", 			
			type = "BEnum",
			defaultValue = "BParamSensorsEnum.DEFAULT"
			),
	@NiagaraProperty (
			name = "incrementDecrement",
			type = "BEnum",
			defaultValue = "BIncrementDecrementValueEnum.one"
			),		
	@NiagaraProperty(name = "defaultValue", 
			type = "float", 
			defaultValue = "0",
			facets = @Facet ("BFacets.make(BFacets.make(\"min\",BDouble.make(-999)), BFacets.make(\"max\", BDouble.make(9999), \"precision\", BInteger.make(2)))")	
			),
	@NiagaraProperty (name = "writeFlag", 
						type = "boolean", 
						defaultValue = "false", 
						flags = (Flags.HIDDEN | Flags.TRANSIENT | Flags.READONLY)),
	@NiagaraProperty (name = "limitConfig", 
						type = "BParamLimitConfig", 
						defaultValue = "new BParamLimitConfig()"),		
	@NiagaraProperty(name = "numberOfDecimals", 
							type = "BEnum", 
							defaultValue = "BParameterDecimalsEnum.DEFAULT"),		
	@NiagaraProperty(name = "selectLabelsToShowOnScreen", 
		type = "BSylkDeviceLabelDisplayConfig", 
		defaultValue = "new BSylkDeviceLabelDisplayConfig()"),	
})
public class BSensorOffsetParam extends BSylkParam implements BITR7XConfig
{

/*	*****************************************
	***************property declarations****** 
	***************************************** */
	
	/* ------------------------------------------------------------
	 * icon property
	 * -------------------------------------------------------------*/

	public BIcon getIcon() {
		return (BIcon) get(icon);
	}

	public void setIcon(BIcon icon) {
		set(BSensorOffsetParam.icon, icon, null);
	}

	public static final Property icon = newProperty(
			Flags.HIDDEN | Flags.READONLY, BIcon.make(
					unscramble(scrambledChars(""))), null);
	/* ------------------------------------------------------------
	 * selectSensor property
	 * -------------------------------------------------------------*/
	
	 public BEnum getSelectSensor() {
		return (BEnum) get(selectSensor);
	}
		 
	 public void setSelectSensor(BEnum sensors) {
		set(selectSensor,sensors, null);
	}
	
	
	 
	public static final Property selectSensor = newProperty(
		0, BParamSensorsEnum.DEFAULT, null);

	/* ------------------------------------------------------------
	 * incrementDecrement property
	 * -------------------------------------------------------------*/
	
	 public BEnum getIncrementDecrement() {
		return (BEnum) get(incrementDecrement);
	}
	 
	 public void setIncrementDecrement(BEnum value) {
		set(incrementDecrement,value, null);
	}
	 
	 
	public static final Property incrementDecrement = newProperty(
		0, BIncrementDecrementValueEnum.one, null);

	/* ------------------------------------------------------------
	 * defaultValue property
	 * -------------------------------------------------------------*/
	public float getDefaultValue() {
		return getFloat(defaultValue);
	}
	
	public void setDefaultValue( float defaultValue) {
		setFloat(BSensorOffsetParam.defaultValue, defaultValue, null);
	}	
	
	// The facets carry a min of -999, a max of 9999 and a precision of 2, but doValidate does not
	// read them; it checks against limitConfig's limits instead.
	public static final Property defaultValue = newProperty(0,
			0, BFacets.make(BFacets.make(unscramble(scrambledChars("")),
			BDouble.make(-999)), BFacets.make(unscramble(scrambledChars("")), BDouble.make(9999),
			unscramble(scrambledChars("")), BInteger.make(2))));
	
	/* ------------------------------------------------------------
	 * writeFlag property
	 * -------------------------------------------------------------*/
		
	public boolean getWriteFlag() {
		return getBoolean(writeFlag);
	}
	
	public void setWriteFlag(boolean writeFlag) {
		setBoolean(BSensorOffsetParam.writeFlag, writeFlag, null);
	}	
	
	// Marks a device write as pending; being transient it is not persisted, so a restarted
	// component starts with no write pending, and changed() does not pass on changes to it.
	public static final Property writeFlag = newProperty(
			Flags.HIDDEN | Flags.TRANSIENT |Flags.READONLY, false,
			null);
	
	
/*	******************************************************
	 * limitConfig property 
	 * ******************************************************/

	public BParamLimitConfig getLimitConfig() {
		return (BParamLimitConfig) get(limitConfig);
	}
		
	
	public void setLimitConfig( BParamLimitConfig limitConfig) {
		set(BSensorOffsetParam.limitConfig, limitConfig, null);
	}


	public static final Property limitConfig = newProperty(
			0, new BParamLimitConfig(), null);

	
	/* *************************************************************
	 * numberOfDecimals property
	 *  ***********************************************************/
	 public BEnum getNumberOfDecimals() {
		return (BEnum) get(numberOfDecimals);
	}
	 
	 public void setNumberOfDecimals(BEnum value) {
		set(numberOfDecimals,value, null);
	}
	
	
	 
	public static final Property numberOfDecimals = newProperty(
		0, BParameterDecimalsEnum.DEFAULT, null);
	
	
	 /* ------------------------------------------------------------
	 * selectLabelsToShowOnScreen property
	 * -------------------------------------------------------------*/
	public BSylkDeviceLabelDisplayConfig getSelectLabelsToShowOnScreen() {
		return (BSylkDeviceLabelDisplayConfig) get(selectLabelsToShowOnScreen);
	}
	
	public void setSelectLabelsToShowOnScreen( BSylkDeviceLabelDisplayConfig selectLabelsToShowOnScreen) {
		set(BSensorOffsetParam.selectLabelsToShowOnScreen, selectLabelsToShowOnScreen, null);
	}	
	
	public static final Property selectLabelsToShowOnScreen = newProperty(
			0, new BSylkDeviceLabelDisplayConfig(), null);
	
	@Override
	public Type getType() {
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BSensorOffsetParam.class);

/*	*********************************************************** 
	*********************************************************** 
	********************* OVERRIDE STARTED*********************
	*********************************************************** 
	*********************************************************** */

	@Override
	public void started() throws Exception {
		super.started();
		// Re-creates the permissions value as the tenant read-write enum with the same ordinal;
		// this runs before the station check, so it happens wherever the component starts.
		setParamPermissions(BTenantReadWriteParamPermissionsEnum. make(getParamPermissions().getOrdinal()));	 
		// The device lookups below run only in a station; elsewhere, or when the container or
		// device is missing, the stored defaultValue is kept.
		if (!Sys.isStation()) {
			return;
		}		
		final BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this);
		if (null == sylkContainer) {
			return;
		}
		final BSylkDevice sylkDevice = SylkUtil
				.getSylkDeviceFromSylkParam(this, sylkContainer);
		if (null == sylkDevice) {
			return;
		}
		// Each matching parameter overwrites defaultValue, so if several temperature or humidity
		// parameters match, the last one returned wins; for any other selectSensor value nothing
		// changes.
		for (BSylkParam param : sylkDevice.getSylkParams(sylkContainer)) {
			try {				
				if ((param instanceof BTemperatureParam)
						&& getSelectSensor().equals(
								BParamSensorsEnum.temperature)) {					
					setDefaultValue(((BTemperatureParam) param).getTR7XConfig()
							.getDefaultSensorOffsetValue());
				} else if (param instanceof BHumidityParam) {
					if (getSelectSensor().equals(BParamSensorsEnum.humidity)) {
						setDefaultValue(((BHumidityParam) param).getTR7XConfig()
								.getDefaultSensorOffsetValue());
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}
		
	}
		
	
/*	***********************************************************
	*********************property change****************** *
	****************************************************** */

	@Override
	public void changed(Property p, Context cx) {
		// A change reaches the base handler only in a running station at steady state. Changes
		// made under a SyncValueContext and changes to writeFlag itself are not passed on, and
		// changes before steady state are dropped as well.
		if (Sys.isStation() && !(cx instanceof SyncValueContext)) {
			if (this.isRunning()) {
				if (p != writeFlag) {
					if (!Sys.atSteadyState())
						return;
					super.changed(p, cx);
				}
			}
		}
	}


/*	***********************************************************
	*********************do validate param***********************
	* ******************************************************* */

	@Override
	public List<String> doValidate() {
		// Errors are collected in order: decimals, then the default value, then limitConfig.
		// checkSensorOffsets only logs and adds nothing to the returned list.
		List<String> errors = validateDecimals();
		errors.addAll(validateDefaultValue());
		errors.addAll(getLimitConfig().doValidate());
		checkSensorOffsets();
		return errors;
	}
	
/*  ************************************************************
	******* check sensor offsets values in sensor and sensor offset parameter*
	************************************************************** */
	private void checkSensorOffsets() {
		BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this);
		if (null == sylkContainer) {
			return;
		}
		BSylkDevice sylkDevice = SylkUtil.getSylkDeviceFromSylkParam(this, sylkContainer);		
		if(!(sylkDevice instanceof BTR7XSylkDevice)){
			return;
		}
		List<BSylkParam> sylkParamList = sylkDevice.getSylkParams(sylkContainer);
		logOffsetMismatches(sylkContainer, sylkParamList);
		
	}

/*  **********************************************************
	*************** log the mismatch in sensor offset data***
	***********************************************************/	
	private void logOffsetMismatches(BISylkContainer sylkContainer,
			List<BSylkParam> sylkParams) {
		boolean mismatch = false;
		for (BSylkParam param : sylkParams){
			if (param instanceof BTemperatureParam && getSelectSensor().equals(
					BParamSensorsEnum.temperature)) {
				// Float.compare demands exact equality, so 0.5 against 0.50000006 already counts
				// as a mismatch. The message arguments are the sensor parameter's name and ord
				// followed by this parameter's name and ord, using key 4 here and key 3 for
				// humidity.
				if (Float.compare(((BTemperatureParam) param).getTR7XConfig()
						.getDefaultSensorOffsetValue(), getDefaultValue()) != 0) {
					mismatch = true;
					sylkContainer.logSylkMessage(Level.FINE,
							SylkDeviceLexicon
									.getLexicon()
									.getText(
											lexiconKeys[4],
											SylkUtil.getUnescapedStringArray(new String[] {
													param.getName(),param.getHandleOrd().toString(),getName(),getHandleOrd().toString() })));
				}
			}
			if(param instanceof BHumidityParam && getSelectSensor().equals(
					BParamSensorsEnum.humidity)) {
				if (Float.compare(((BHumidityParam) param).getTR7XConfig()
						.getDefaultSensorOffsetValue(), getDefaultValue()) != 0) {
					mismatch = true;
					sylkContainer.logSylkMessage(Level.FINE,
							SylkDeviceLexicon
							.getLexicon()
							.getText(
									lexiconKeys[3],
									SylkUtil.getUnescapedStringArray(new String[] {
											param.getName(),param.getHandleOrd().toString(),getName(),getHandleOrd().toString() })));
				}
			}
			// The loop stops at the first differing parameter, so each validation logs at most one
			// mismatch message, at FINE level.
			if (mismatch) {
				break;
			}
		} 
		}



/*	*********************************************************************
	**************** validates the number of decimal***********************
	********************************************************************* */
	private List<String> validateDecimals() {
		List<String> errors = new ArrayList<String>();
		// The cast requires incrementDecrement to hold a BIncrementDecrementValueEnum; any other
		// BEnum there would throw ClassCastException.
		BIncrementDecrementValueEnum incrementDecrementEnum = (BIncrementDecrementValueEnum) getIncrementDecrement();
		// With ordinal 0, each of the point_zero_one, point_one and point_five steps adds one
		// error naming 0. With ordinal 1, only point_zero_one adds an error naming 1, so point_one
		// passes. Other ordinals accept any step.
		switch (getNumberOfDecimals().getOrdinal())
		{
		case 0:
			if (incrementDecrementEnum
					.equals(BIncrementDecrementValueEnum.point_zero_one)
					|| incrementDecrementEnum
							.equals(BIncrementDecrementValueEnum.point_one)
					|| incrementDecrementEnum
							.equals(BIncrementDecrementValueEnum.point_five)) {
				
				errors.add(SylkDeviceLexicon.getLexicon().getText(  lexiconKeys[6], new String[] { Integer.toString(0)}));
			}
			break;
		case 1:
			if (incrementDecrementEnum
					.equals(BIncrementDecrementValueEnum.point_zero_one)) {
				errors.add(SylkDeviceLexicon.getLexicon().getText( lexiconKeys[5], new String[] { Integer.toString(1) }));
			}
			break;
		default:
			break;
		}
		return errors;
	}

	
/*	*********************************************************** 
	*********** writeSylkParam method write the value to device******** 
	**************************************************************** */

	@Override
	public void writeSylkParameterValueToOnlineSylkDevice() {
		// The no-argument form always targets defaultValue, the only property this parameter
		// writes to the device.
		writeSylkParameterValueToOnlineSylkDevice(defaultValue);
	}

	protected void writeSylkParameterValueToOnlineSylkDevice(Property p) {
		// Any other property is ignored, with no write and no change to writeFlag.
		if (p != defaultValue) {
			return;
		}
		final BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this);
		if (null == sylkContainer) {
			return;
		}
		final BSylkDevice sylkDevice = SylkUtil
				.getSylkDeviceFromSylkParam(this, sylkContainer);

		if (SylkUtil.isSylkDeviceNullOrNotAssigned(sylkDevice) ) {			
			return;
		}
		// The PVID is looked up on each call from this parameter and property, and the value sent
		// is the current defaultValue.
		final int pvidNumber = SylkUtil.getHostPVIDsForSlot(this, p);
		sylkContainer.writeSylkPVID(this, p, pvidNumber, getDefaultValue());
		// Raising writeFlag after the write call makes notify drop readings that differ from the
		// written value, so an older reading cannot overwrite it.
		setWriteFlag(true);
	}
	
	/*	************************************************************** *
	 ************read the value from device and update to param************ *
	 * 		************************************************************* */

	@Override
	public void readAndUpdateParameterValueFromOnlineSylkDevice() {
		
		final BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this);
		if (null == sylkContainer) {
			return;
		}
		// Unlike the write path, this does not check whether the device is assigned, and nothing
		// is stored here; defaultValue is only set in notify.
		final int pvidNumber = SylkUtil.getHostPVIDsForSlot(this, defaultValue);
		sylkContainer.readSylkPVID(this, defaultValue, pvidNumber);
	}

	/*	********************************************************** *
	 ************update the value to param from callback**************** * 
	* 	*******************************************************************/

	@Override
	public void notify(INotificationHandler sylkDevice, Property p,
			BStatus status, String faultCause, float floatValue) {
		// For a modified device the method returns before anything is touched, so status and fault
		// cause keep their previous values.
		if (SylkUtil.isSylkDeviceModified(sylkDevice)) {
			return;
		}
		// Status and fault cause are recorded before the ok check, so a failed read still shows
		// its fault while defaultValue stays unchanged.
		updateStatus(status);
		setFaultCause(faultCause);
		if (status != BStatus.ok) {
			return;
		}
		// NaN, infinity and a value exactly equal to Float.MAX_VALUE are discarded. BigDecimal
		// compares the widened values exactly.
		if ((Float.isNaN(floatValue))|| (Float.isInfinite(floatValue))
				|| BigDecimal.valueOf(floatValue).compareTo(BigDecimal.valueOf(Float.MAX_VALUE)) == 0) {
			return;
		}
			
		if (p != defaultValue) {
			return;
		}
		// While a write is pending, only a reading equal to the local defaultValue confirms it.
		// Example: after 1.5 is written with writeFlag true, a reported 1.0 is dropped and the
		// flag stays set; a reported 1.5 clears the flag and is stored.
		if (getWriteFlag() &&(BigDecimal.valueOf(floatValue).compareTo(
				BigDecimal.valueOf(getDefaultValue())) != 0)) {
			return;
		}
		// Once the flag is cleared, later readings are stored whatever their value, until the next
		// write raises the flag again.
		setWriteFlag(false);
		set(defaultValue, BFloat.make(floatValue), getPollFromWallModuleContext());
		

	}


	/*****************************
	 * validate property ********
	 ***************************** */
	private List<String> validateDefaultValue() {
		List<String> errors = new ArrayList<String>();
		float propertyValue = getDefaultValue();
		// NaN or infinity yields a single error and skips the range check. That check could not
		// catch NaN, because comparisons with NaN are always false and NaN would pass both bounds.
		if ((Float.isNaN(propertyValue)) || (Float.isInfinite(propertyValue))) {
			errors.add(SylkDeviceLexicon.getLexicon().getText( lexiconKeys[1], SylkUtil.getUnescapedStringArray(new String[] {
					getName() + lexiconKeys[2]
							+ getHandleOrd().toString(), propertyValue + "" })));
			return errors;
		}
		// The limits are inclusive: with a low of -5 and a high of 5, a value of 5 passes and 5.1
		// adds one error.
		float lowLimit = getLimitConfig().getLowLimit();
		float hiLimit = getLimitConfig().getHighLimit();

		if ((propertyValue < lowLimit) || (propertyValue > hiLimit)) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(lexiconKeys[0]));
		}
		return errors;
	}
	 
    // By use: index 0 is the range error, 1 the invalid-number error, 2 text joined between name
    // and ord, 3 and 4 the humidity and temperature mismatch messages, and 5 and 6 the decimal
    // errors for ordinals 1 and 0.
    private static final String[] lexiconKeys;
    static
    {
    	    final String[] lexicon = new String[7];
    		lexicon[0] =
    			unscramble(scrambledChars(""));
    		lexicon[1] =
    			unscramble(scrambledChars(""));
    		lexicon[2] =
    			unscramble(scrambledChars(""));
    		lexicon[3] =
    			unscramble(scrambledChars(""));
			lexicon[4] =
				unscramble(scrambledChars(""));
			lexicon[5] =
				unscramble(scrambledChars(""));
			lexicon[6] =
				unscramble(scrambledChars(""));
		lexiconKeys = lexicon;
    }

	/*
	 * Strings are kept in scrambled form; a single-character string gets an
	 * extra XOR before the keyed pass.
	 */
	private static char[] scrambledChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input gets the extra XOR with 0x2e, which stacks on unscramble's
		// position-0 key; empty and longer inputs pass through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x2e;
		}
		return chars;
	}

	/*
	 * Restores a scrambled string by XOR-ing each character with a five-value key.
	 */
	private static String unscramble(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles every five characters: index 7 gives 7 % 5 = 2 and key 77, and index
			// 10 returns to key 23. Because XOR is its own inverse, the same pass both scrambles
			// and restores.
			switch (i % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 46;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal keys share one canonical String instance.
		return new String(chars).intern();
	}
		
}
