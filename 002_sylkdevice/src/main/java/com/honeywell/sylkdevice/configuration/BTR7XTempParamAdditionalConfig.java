/*
 * Holds extra settings for a temperature param: a decimals enum, a float default sensor offset
 * whose facets hold the values -999, 9999 and 2, and a label display block. When started in a
 * station, it copies the default value of the device's temperature BSensorOffsetParam into the
 * offset. Changes in a steady-state station, except those made with a SyncValueContext, revalidate
 * the owning param. doValidate reports a non-finite offset through the lexicon. prepareChars and
 * decodeChars produce the STRINGS entries and the facet keys.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.context.SyncValueContext;
import com.honeywell.sylkdevice.enums.BParamSensorsEnum;
import com.honeywell.sylkdevice.enums.BParameterDecimalsEnum;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 *	This class maps to the Temperature Param that is to have additional configurations
 *
 */

@NiagaraType
@NiagaraProperties({@NiagaraProperty(name = "numberOfDecimals", type = "BEnum", defaultValue = "BParameterDecimalsEnum.DEFAULT"),
    @NiagaraProperty(name = "defaultSensorOffsetValue", type = "float", defaultValue = "0",
    facets = @Facet("BFacets.make(BFacets.make(\"min\",BDouble.make(-999)), BFacets.make(\"max\", BDouble.make(9999), \"precision\", BInteger.make(2)))")),
    @NiagaraProperty(name = "selectLabelsToShowOnScreen", type = "BSylkDeviceLabelDisplayConfig", defaultValue = "new BSylkDeviceLabelDisplayConfig()") })
public class BTR7XTempParamAdditionalConfig extends BTR7XSylkDeviceAdditionalConfig {

	// Masked strings, decoded once when the class loads
	private static final String[] STRINGS = { decodeChars(prepareChars("")), decodeChars(prepareChars("")),
	    decodeChars(prepareChars("")) };

	////////////////////////////////////////////////////////////////
	// Property "numberOfDecimals"
	////////////////////////////////////////////////////////////////

	public static final Property numberOfDecimals = newProperty(0, BParameterDecimalsEnum.DEFAULT, null);
	/**
	 * Get the <code>numberOfDecimals</code> property.
	 * @see #numberOfDecimals
	 */
	public BEnum getNumberOfDecimals() {
		return (BEnum) get(numberOfDecimals);
	}

	/**
	 * Set the <code>numberOfDecimals</code> property.
	 * @see #numberOfDecimals
	 */
	public void setNumberOfDecimals(BEnum v) {
		set(numberOfDecimals, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Property "defaultSensorOffsetValue"
	////////////////////////////////////////////////////////////////

	public static final Property defaultSensorOffsetValue = newProperty(0, 0,
	    BFacets.make(BFacets.make(decodeChars(prepareChars("")), BDouble.make(-999)),
	    BFacets.make(decodeChars(prepareChars("")), BDouble.make(9999), decodeChars(prepareChars("")), BInteger.make(2))));
	/**
	 * Get the <code>defaultSensorOffsetValue</code> property.
	 * @see #defaultSensorOffsetValue
	 */
	public float getDefaultSensorOffsetValue() {
		return getFloat(defaultSensorOffsetValue);
	}

	/**
	 * Set the <code>defaultSensorOffsetValue</code> property.
	 * @see #defaultSensorOffsetValue
	 */
	public void setDefaultSensorOffsetValue(float v) {
		// started() calls this with a null context, which is not a SyncValueContext. So, at steady
		// state, such a write passes the filter in changed and revalidates the param.
		setFloat(defaultSensorOffsetValue, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Property "selectLabelsToShowOnScreen"
	////////////////////////////////////////////////////////////////

	public static final Property selectLabelsToShowOnScreen = newProperty(0, new BSylkDeviceLabelDisplayConfig(), null);
	/**
	 * Get the <code>selectLabelsToShowOnScreen</code> property.
	 * @see #selectLabelsToShowOnScreen
	 */
	public BSylkDeviceLabelDisplayConfig getSelectLabelsToShowOnScreen() {
		return (BSylkDeviceLabelDisplayConfig) get(selectLabelsToShowOnScreen);
	}

	/**
	 * Set the <code>selectLabelsToShowOnScreen</code> property.
	 * @see #selectLabelsToShowOnScreen
	 */
	public void setSelectLabelsToShowOnScreen(BSylkDeviceLabelDisplayConfig v) {
		set(selectLabelsToShowOnScreen, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	public static final Type TYPE = Sys.loadType(BTR7XTempParamAdditionalConfig.class);

	@Override
	public Type getType() {
		return TYPE;
	}

	@Override
	public void started() throws Exception
	{
		// Read once. When true, the loop below stops after its first param, whatever that param's
		// type.
		boolean stopLoops = BSylkParam.stopLoops;
		try
		{
			super.started();
			if(!Sys.isStation())
			{
				return;
			}
		}
		catch(Exception exception)
		{
			throw exception;
		}
		
		BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
		// getSylkDeviceFromSylkParam takes both the param and the container. A null container or
		// device ends startup early and copies no offset.
		BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this);
		
		try
		{
			if(null == sylkContainer)
			{
				return;
			}
		}
		catch(Exception exception)
		{
			throw exception;
		}

		BSylkDevice sylkDevice = SylkUtil.getSylkDeviceFromSylkParam(sylkParam, sylkContainer);
		try
		{
			if(null == sylkDevice)
			{
				return;
			}
		}
		catch(Exception exception)
		{
			throw exception;
		}
		
		 BSensorOffsetParam sensorOffsetParam = null;
		 // Scans every param of the device in this container. If several temperature sensor-offset
		 // params exist, the last one seen sets the value.
		 for(BSylkParam param : sylkDevice.getSylkParams(sylkContainer))
		 {
			 try
			 {
			 // Set defaultSensorOffsetValue from the temperature SensorOffset Param

				 if(param instanceof BSensorOffsetParam) {
					 sensorOffsetParam = (BSensorOffsetParam)param;
					 // Only an offset param whose selected sensor is temperature applies. Offsets
					 // for other sensors are skipped.
					 if(sensorOffsetParam.getSelectSensor().equals(BParamSensorsEnum.temperature)) {
						 setDefaultSensorOffsetValue(sensorOffsetParam.getDefaultValue());
					 }
				 } 
			 }
			 catch(Exception exception)
			 {
				 throw exception;
			 }
			 if(stopLoops){
				 break;
			 }

		 }
	}

	@Override
	public void changed(Property property, Context context) {
		super.changed(property, context);

		// Writes made with a SyncValueContext are skipped, so syncing values does not start a full
		// param validation. The other guards limit validation to a station at steady state.
		if (Sys.isStation() && Sys.atSteadyState() && !(context instanceof SyncValueContext)) {
			BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
			if (null == sylkParam) {
				return;
			}
			sylkParam.validateSylkParam();
		}
	}

	@Override
	public List<String> doValidate() {
		List<String> errors = super.doValidate();
		
		// The parent is cast before the null check. With no parent, the result is a new empty list
		// rather than the base errors.
		BTemperatureParam temperatureParam = (BTemperatureParam) getParent();
		if (null == temperatureParam) {
			return new ArrayList<>();
		}
		
		float defaultValue = getDefaultSensorOffsetValue();
		// Every finite offset passes here. Only NaN and the two infinities reach the error below.
		if(Float.isFinite(defaultValue)) {
			return errors;
		}

		// The first argument joins the param name, this config's slot name and the param handle
		// ord with separators from STRINGS. The second is the offset as text, for example "NaN".
		errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[1], SylkUtil.getUnescapedStringArray(new String[]{
		    temperatureParam.getName() + STRINGS[2] + getName() + STRINGS[0] + temperatureParam.getHandleOrd().toString(),
		    defaultValue + ""})));
		return errors;
	}

	// Single-character strings get an extra XOR on their only character
	private static char[] prepareChars(String masked) {
		char[] chars = masked.toCharArray();
		// Strings of any other length pass through unchanged. A single character c becomes c ^
		// 0x6b, and decodeChars then XORs index 0 with 60.
		if (chars.length == 1) {
			chars[0] ^= 0x6b;
		}
		return chars;
	}

	// XORs each character with a five-step rolling key
	private static String decodeChars(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends on the position modulo 5, so index 6 uses 83 and index 9 uses 107.
			// The array is changed in place, so it must be one the caller owns, such as the copy
			// prepareChars returns.
			switch (i % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
