/*
 * Holds a temperature parameter's decimal setting and default sensor offset, and keeps the offset
 * in step with an online Sylk device. A write sends the offset to the container under the offset
 * slot's host PVID and sets writeFlag. A read asks the container for that PVID. notify receives
 * readings, stores an accepted value under PollFromWallModuleContext so changed() does not
 * revalidate it, and then clears writeFlag. doValidate reports a non-finite offset, or an offset
 * outside ±9 for Fahrenheit or ±5 otherwise.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.INotificationHandler;
import com.honeywell.sylkdevice.enums.BParameterTempUnitsEnum;
import com.honeywell.sylkdevice.enums.BTR4XParameterDecimalsEnum;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * 
 * Additional configuration of a temperature parameter.
 * 
 */
@NiagaraType
@NiagaraProperties({ 
	@NiagaraProperty(name = "numberOfDecimals", type = "BEnum", defaultValue = "BTR4XParameterDecimalsEnum.DEFAULT"), 
	@NiagaraProperty(name = "defaultSensorOffsetValue", type = "float", defaultValue = "0", facets = {@Facet("BFacets.make(\"precision\", BInteger.make(1))")}),
	 })
public class BTR4XTempParamAdditionalConfig extends BTR4XSylkDeviceAdditionalConfig {

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	// ////////////////////////////////////////////////////////////// 
	// Property "numberOfDecimals"
	// ////////////////////////////////////////////////////////////// 

	/**
	 * Slot for the {@code numberOfDecimals} property.
	 * 
	 * @see #getNumberOfDecimals
	 * @see #setNumberOfDecimals
	 */
	public static final Property numberOfDecimals = newProperty(0, BTR4XParameterDecimalsEnum.DEFAULT, null);

	/**
	 * Get the {@code numberOfDecimals} property.
	 * 
	 * @see #numberOfDecimals
	 */
	public BEnum getNumberOfDecimals() {
		return (BEnum) get(numberOfDecimals);
	}

	/**
	 * Set the {@code numberOfDecimals} property.
	 * 
	 * @see #numberOfDecimals
	 */
	public void setNumberOfDecimals(BEnum v) {
		set(numberOfDecimals, v, null);
	}

	// ////////////////////////////////////////////////////////////// 
	// Property "defaultSensorOffsetValue"
	// ////////////////////////////////////////////////////////////// 

	/**
	 * Slot for the {@code defaultSensorOffsetValue} property.
	 * 
	 * @see #getDefaultSensorOffsetValue
	 * @see #setDefaultSensorOffsetValue
	 */
	public static final Property defaultSensorOffsetValue = newProperty(0, 0f, BFacets.make(decode(""), BInteger.make(1)));

	/**
	 * Get the {@code defaultSensorOffsetValue} property.
	 * 
	 * @see #defaultSensorOffsetValue
	 */
	public float getDefaultSensorOffsetValue() {
		return getFloat(defaultSensorOffsetValue);
	}

	/**
	 * Set the {@code defaultSensorOffsetValue} property.
	 * 
	 * @see #defaultSensorOffsetValue
	 */
	public void setDefaultSensorOffsetValue(float v) {
		setFloat(defaultSensorOffsetValue, v, null);
	}

	// ////////////////////////////////////////////////////////////// 
	// Type
	// ////////////////////////////////////////////////////////////// 

	/**
	 * @return the Type for the BTR4XTempParamAdditionalConfig.
	 */
	@Override    public Type getType() {
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BTR4XTempParamAdditionalConfig.class);
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	/** Strings kept in encoded form, decoded at class load. */
	private static final String[] TEXTS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Decodes a string stored in encoded form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 71;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Writes the default sensor offset value to the online device.
	 */
	public void writeSylkParameterValueToOnlineSylkDevice() {
		// Passes the offset slot, so the no-argument form always targets the sensor offset.
		writeSylkParameterValueToOnlineSylkDevice(defaultSensorOffsetValue);
	}

	/**
	 * Writes the given property to the online device when it is the default sensor offset value.
	 */
	public void writeSylkParameterValueToOnlineSylkDevice(Property property) {

		// Each lookup below that fails ends the write quietly, with nothing sent and no error
		// raised.
		BISylkContainer container = SylkUtil.getSylkContainer(this);

		if (null == container) {
			return;
		}

		BSylkParam sylkParameter = BSylkDevice.getSylkParam(this);

		if (null == sylkParameter) {
			return;
		}

		BSylkDevice parentDevice = SylkUtil.getSylkDeviceFromSylkParam(sylkParameter, container);

		if (SylkUtil.isSylkDeviceNullOrNotAssigned(parentDevice)) {
			return;
		}

		// Matched by slot name, so any other property is ignored here.
		if (property.getName().equals(defaultSensorOffsetValue.getName())) {
			container.writeSylkPVID(sylkParameter, property, SylkUtil.getHostPVIDsForSlot(this, defaultSensorOffsetValue), getDefaultSensorOffsetValue());
			// Set after the write request; until notify accepts a reading equal to the local
			// value, it drops readings that differ from it.
			setWriteFlag(true);
		}
		
	}
	
	@Override
	public void changed(Property p, Context cx) {
		// The superclass call returns early for writeFlag and polled values, and otherwise marks
		// the configuration as not downloaded; this override adds validation of the whole
		// parameter.
		super.changed(p, cx);
		// Values that notify applies carry PollFromWallModuleContext, so readings from the device
		// do not start validation.
		if(!Sys.isStation() || !BSylkDevice.isParantSylkParamAndRunning(this) || cx instanceof PollFromWallModuleContext){
			return;
		}
		if(!Sys.atSteadyState()) {
			return;
		}
		BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
		// Validates the whole parent parameter, not only this component.
		sylkParam.validateSylkParam();
	}

	@Override
	public List<String> doValidate() {
		
		// The base method returns a fresh empty list, so messages can be added to it.
		List<String> message = super.doValidate();
		
		// The parent is expected to be a BTemperatureParam; with no parent, an empty list is
		// returned.
		BTemperatureParam tempParam = (BTemperatureParam) getParent();
		
		if(null == tempParam) {
			return new ArrayList<>();
		}
		float offsetValue = getDefaultSensorOffsetValue();
		String validationString = TEXTS[6];
		// A NaN or infinite offset is reported on its own and skips the range checks.
		if (Float.isNaN(offsetValue) || Float.isInfinite(offsetValue)) {
			
			message.add(SylkDeviceLexicon.getLexicon()
				.getText(TEXTS[5],
					SylkUtil.getUnescapedStringArray(new String[] {tempParam.getName() + TEXTS[3] + this.getName() + validationString
						+ tempParam.getHandleOrd().toString(), offsetValue + ""})));
			return message;
		}
		
		//validate the fahrenheit vs celsius.
		if (tempParam.getTemperatureUnit().equals(BParameterTempUnitsEnum.fahrenheit)) {
			// Fahrenheit range, bounds inclusive: 7.5 or 9.0 returns with no message, while 12.0
			// adds the ±9 message.
			if (!(offsetValue < -9.0f || offsetValue > 9.0f)) {
				return message;
			}
			message.add(SylkDeviceLexicon.getLexicon().getText(TEXTS[4],
					SylkUtil.getUnescapedStringArray(new String[] {
					(tempParam.getName() + TEXTS[1] + this.getName() + validationString + tempParam.getHandleOrd().toString()),
					Integer.toString(-9), Integer.toString(9)})));
			// When validateAllRanges is set, a Fahrenheit value outside ±9 also goes through the
			// ±5 check, so 12.0 gives two messages.
			if(!BSylkParam.validateAllRanges)
				return message;
		}
		// Non-Fahrenheit range, bounds inclusive: 5.0 passes and 6.0 adds the ±5 message.
		if (offsetValue < -5.0f || offsetValue > 5.0f) {
			message.add(SylkDeviceLexicon.getLexicon().getText(TEXTS[0],
					SylkUtil.getUnescapedStringArray(new String[] {
							(tempParam.getName() + TEXTS[2] + this.getName() + validationString + tempParam.getHandleOrd().toString()),
							Integer.toString(-5), Integer.toString(5)})));
		}
		return message;
	}
	
	/**
	 * Read the sylk parameter from the online sylk device and
	 * updates the value to device configuration.
	 */
	public void readAndUpdateParameterValueFromOnlineSylkDevice(BISylkContainer sylkContainer) {
		// Uses the same host PVID lookup on the offset slot as the write path.
		int hostPvid = SylkUtil.getHostPVIDsForSlot(this,defaultSensorOffsetValue);
		sylkContainer.readSylkPVID(this, defaultSensorOffsetValue,hostPvid);
	}

	@Override
	public void notify(INotificationHandler sender, Property property, BStatus status, String faultCause, float floatValue) {
		
		// Readings from a sender that SylkUtil reports as modified are ignored completely.
		if(SylkUtil.isSylkDeviceModified(sender)) {
			return;
		}
		BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
		if(null == sylkParam) {
			return;
		}
		// Status and fault cause are copied to the parent before the checks below, so a failed
		// read or another property still updates them.
		sylkParam.updateStatus(status);
		sylkParam.setFaultCause(faultCause);
		//if the status is not ok
		if(status != BStatus.ok) {
			return;
		}
		// ignore NaN, infinite and the Float.MAX_VALUE placeholder
		if (Float.isNaN(floatValue) || Float.isInfinite(floatValue) || BigDecimal.valueOf(floatValue).compareTo(BigDecimal.valueOf(Float.MAX_VALUE)) == 0) {
			return;
		}
		// Identity comparison with the slot; readings for other properties stop here.
		if(property != defaultSensorOffsetValue){
			return;
		}
		// During a pending write, a differing reading is dropped. Example: local 2.0, device
		// reports 1.5, so it is ignored; device reports 2.0, so it is stored and the flag cleared.
		if(getWriteFlag() && BigDecimal.valueOf(floatValue).compareTo(BigDecimal.valueOf(getDefaultSensorOffsetValue())) != 0)	{
			return;
		}
		set(defaultSensorOffsetValue, BFloat.make(floatValue) , new PollFromWallModuleContext());
		// Ends the pending-write state, so later readings overwrite the local value freely.
		setWriteFlag(false);
	}
}
