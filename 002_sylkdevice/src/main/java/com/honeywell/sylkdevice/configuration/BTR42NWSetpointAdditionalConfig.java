/*
 * Keeps the setpoint configuration of a TR42 Sylk parameter: display and setpoint type, decimals,
 * wall unit, step size and a low/high limit pair. writeSylkParameterValueToOnlineSylkDevice pushes
 * the limits and display type to the device through the container's PVID writes, and
 * readAndUpdateParameterValueFromSylkDevice asks for them back. Replies arrive in notify, which
 * stores them under a PollFromWallModuleContext so that changed() ignores its own updates. The two
 * write flags mark limits written but not yet confirmed by a matching read. doValidate checks the
 * limits against ranges chosen by setpoint type and unit.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR42SylkDevice;
import com.honeywell.sylkdevice.INotificationHandler;
import com.honeywell.sylkdevice.compiler.BTR42PVIDHolder;
import com.honeywell.sylkdevice.enums.BParameterTempUnitsEnum;
import com.honeywell.sylkdevice.enums.BSetpointTypesEnum;
import com.honeywell.sylkdevice.enums.BTR42IncrementDecrementValueEnum;
import com.honeywell.sylkdevice.enums.BTR4XParameterDecimalsEnum;
import com.honeywell.sylkdevice.enums.BTr42SetptTypeEnum;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.math.BigDecimal;
import java.util.List;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFloat;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
		@NiagaraProperty(name = "displayType", type = "BEnum", defaultValue = "BSetpointTypesEnum.DEFAULT"),

		@NiagaraProperty(name = "setpointType", type = "BEnum", defaultValue = "BTr42SetptTypeEnum.DEFAULT"),

		@NiagaraProperty(name = "numberOfDecimals", type = "BEnum", defaultValue = "BTR4XParameterDecimalsEnum.DEFAULT"),

		@NiagaraProperty(name = "wiresheetUnit", type = "BEnum", defaultValue = "BParameterTempUnitsEnum.DEFAULT"),

		@NiagaraProperty(name = "incrementDecrement", type = "BEnum", defaultValue = "BTR42IncrementDecrementValueEnum.one"),

		@NiagaraProperty(name = "lowLimit", type = "float", defaultValue = "50"),

		@NiagaraProperty(name = "highLimit", type = "float", defaultValue = "149"),

		@NiagaraProperty(name = "lowLimitWriteFlag", type = "boolean", defaultValue = "false", flags = 7),

		@NiagaraProperty(name = "highLimitWriteFlag", type = "boolean", defaultValue = "false", flags = 7) })
public class BTR42NWSetpointAdditionalConfig extends BTR42SylkDeviceAdditionalConfig {

	// Every entry is decoded once at class load, and later code reads the results only by index,
	// as message keys, name separators and device slot names.
	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	// The default limits of 50 and 149 equal the absolute Fahrenheit range that
	// validateAbsoluteLimits enforces, so a new component passes that check.
	public static final Property displayType = newProperty(0, BSetpointTypesEnum.DEFAULT, null);
	public static final Property setpointType = newProperty(0, BTr42SetptTypeEnum.DEFAULT, null);
	public static final Property numberOfDecimals = newProperty(0, BTR4XParameterDecimalsEnum.DEFAULT, null);
	public static final Property wiresheetUnit = newProperty(0, BParameterTempUnitsEnum.DEFAULT, null);
	public static final Property incrementDecrement = newProperty(0, BTR42IncrementDecrementValueEnum.one, null);
	public static final Property lowLimit = newProperty(0, 50, null);
	public static final Property highLimit = newProperty(0, 149, null);
	// The two write flags carry the flag mask 7, while all other properties use 0.
	public static final Property lowLimitWriteFlag = newProperty(7, false, null);
	public static final Property highLimitWriteFlag = newProperty(7, false, null);

	/* Decodes an embedded string by XOR-ing each character with a repeating five-value sequence */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask cycles with the index, so characters 0 and 5 both use 107 and character 4
			// uses 35; applying decode twice gives back the input.
			switch (index % 5) {
			case 0:
				mask = 107;
				break;
			case 1:
				mask = 123;
				break;
			case 2:
				mask = 61;
				break;
			case 3:
				mask = 93;
				break;
			default:
				mask = 35;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning lets equal decoded texts share a single instance.
		return new String(chars).intern();
	}

	public BEnum getDisplayType() {
		return (BEnum) get(displayType);
	}

	public void setDisplayType(BEnum arg) {
		set(displayType, arg, null);
	}

	public BEnum getSetpointType() {
		return (BEnum) get(setpointType);
	}

	public void setSetpointType(BEnum arg) {
		set(setpointType, arg, null);
	}

	public BEnum getNumberOfDecimals() {
		return (BEnum) get(numberOfDecimals);
	}

	public void setNumberOfDecimals(BEnum arg) {
		set(numberOfDecimals, arg, null);
	}

	public BEnum getWiresheetUnit() {
		return (BEnum) get(wiresheetUnit);
	}

	public void setWiresheetUnit(BEnum arg) {
		set(wiresheetUnit, arg, null);
	}

	public BEnum getIncrementDecrement() {
		return (BEnum) get(incrementDecrement);
	}

	public void setIncrementDecrement(BEnum arg) {
		set(incrementDecrement, arg, null);
	}

	public float getLowLimit() {
		return getFloat(lowLimit);
	}

	public void setLowLimit(float arg) {
		setFloat(lowLimit, arg, null);
	}

	public float getHighLimit() {
		return getFloat(highLimit);
	}

	public void setHighLimit(float arg) {
		setFloat(highLimit, arg, null);
	}

	public boolean getLowLimitWriteFlag() {
		return getBoolean(lowLimitWriteFlag);
	}

	public void setLowLimitWriteFlag(boolean arg) {
		setBoolean(lowLimitWriteFlag, arg, null);
	}

	public boolean getHighLimitWriteFlag() {
		return getBoolean(highLimitWriteFlag);
	}

	public void setHighLimitWriteFlag(boolean arg) {
		setBoolean(highLimitWriteFlag, arg, null);
	}

	public static final Type TYPE = Sys.loadType(BTR42NWSetpointAdditionalConfig.class);

	@Override
	public Type getType() {
		return TYPE;
	}

	// Reacts to user edits by validating the parent parameter, and pushes a new wall unit to every
	// temperature parameter of the device.
	@Override
	public void changed(Property prop, Context context) {

		// Values stored by notify carry PollFromWallModuleContext and stop here, so a read from
		// the device triggers no validation.
		if (!Sys.isStation() || context instanceof PollFromWallModuleContext) {
			return;
		}

		// notify and the write method toggle these flags, and they must not start a validation
		// pass.
		if ((prop == lowLimitWriteFlag) || (prop == highLimitWriteFlag)) {
			return;
		}

		// Edits made before the station reaches steady state, such as the unit set in started(),
		// are not acted on.
		if (!Sys.atSteadyState()) {
			return;
		}

		super.changed(prop, context);

		// The remaining work runs only while the parent Sylk parameter is running.
		if (!BSylkDevice.isParantSylkParamAndRunning(this)) {
			return;
		}

		if (prop == wiresheetUnit) {
			BISylkContainer access = SylkUtil.getSylkContainer(this);
			if (null == access) {
				return;
			}

			BSylkDevice device = SylkUtil.getSylkDeviceFromSylkParam(((BSylkParam) getParent()), access);
			if (null == device) {
				return;
			}

			if (device instanceof BTR42SylkDevice) {
				// Only TR42 devices take the wiresheet unit onto their temperature parameters.
				applyWiresheetUnitToSylkParams(access, device);
			}
		}

		// Runs for every property that got this far, the wiresheet unit included.
		BSylkParam parent = BSylkDevice.getSylkParam(this);
		parent.validateSylkParam();
	}

	// Maps the stored unit to BParameterTempUnitsEnum by ordinal, so the two enums must keep the
	// same order of units.
	private void applyWiresheetUnitToSylkParams(BISylkContainer access, BSylkDevice device) {
		for (BSylkParam param : device.getSylkParams(access)) {
			if (param instanceof BTemperatureParam) {
				BTemperatureParam tempParam = (BTemperatureParam) param;
				tempParam.setTemperatureUnit(BParameterTempUnitsEnum.make(getWiresheetUnit().getOrdinal()));
			}
		}
	}

	// Takes the wiresheet unit from the device's temperature parameters on start, the opposite
	// direction to changed().
	@Override
	public void started() throws Exception {
		if (!Sys.isStation()) {
			return;
		}
		super.started();

		BISylkContainer access = SylkUtil.getSylkContainer(this);
		if (null == access) {
			return;
		}

		BSylkDevice device = SylkUtil.getSylkDeviceFromSylkParam(((BSylkParam) getParent()), access);
		if(null == device) {
			return;
		}
		if (device instanceof BTR42SylkDevice) {
			// Each temperature parameter overwrites the unit in turn, so the last one in list
			// order decides the result.
			for(BSylkParam param : device.getSylkParams(access)) {
				if (param instanceof BTemperatureParam) {
					BTemperatureParam tempParam = (BTemperatureParam) param;
					setWiresheetUnit(BParameterTempUnitsEnum.make(tempParam.getTemperatureUnit().getOrdinal()));
				}
			}
		}
	}

	// Does nothing when no container, no parent parameter or no assigned device exists.
	public void writeSylkParameterValueToOnlineSylkDevice() {

		BISylkContainer access = SylkUtil.getSylkContainer(this);
		if (null == access) {
			return;
		}

		BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
		if (null == sylkParam) {
			return;
		}

		BSylkDevice sylkDevice = SylkUtil.getSylkDeviceFromSylkParam(sylkParam, access);
		boolean isDeviceNotAssigned = SylkUtil.isSylkDeviceNullOrNotAssigned(sylkDevice);
		if (isDeviceNotAssigned) {
			return;
		}

		// Each limit gets its host PVID from its slot, and after the write its flag stays set
		// until notify sees the same value come back.
		int hostPvid = SylkUtil.getHostPVIDsForSlot(this, lowLimit);
		access.writeSylkPVID(sylkParam, lowLimit, hostPvid, getLowLimit());
		setLowLimitWriteFlag(true);

		hostPvid = SylkUtil.getHostPVIDsForSlot(this, highLimit);
		access.writeSylkPVID(sylkParam, highLimit, hostPvid, getHighLimit());
		setHighLimitWriteFlag(true);
		
		// The display type goes through the PVID holder on the device and is written as the enum
		// ordinal, against the device rather than the parameter.
		BTR42PVIDHolder holder = (BTR42PVIDHolder) sylkDevice.get(strings[5]);
		hostPvid = holder.getTempSetPointTypeHostPvid();
		access.writeSylkPVID(sylkDevice, displayType, hostPvid, getDisplayType().getOrdinal());
	}

	// Only issues the read requests, and the values arrive later in notify.
	public void readAndUpdateParameterValueFromSylkDevice(BISylkContainer access) {
		readDisplayTypeFromSylkDevice(access);
		readHighLimitFromSylkDevice(access);
		readLowLimitFromSylkDevice(access);
	}

	private void readDisplayTypeFromSylkDevice(BISylkContainer access) {

		BSylkDevice sylkDevice = SylkUtil.getSylkDeviceFromSylkParam(((BSylkParam) getParent()), access);
		if (null == sylkDevice) {
			return;
		}
		
		// The holder is found by a name on the device, and its temperature setpoint type PVID is
		// read into displayType.
		BTR42PVIDHolder holder = (BTR42PVIDHolder) sylkDevice.get(strings[0]);
		int hostPvid = holder.getTempSetPointTypeHostPvid();
		access.readSylkPVID(this, displayType, hostPvid);
	}

	private void readHighLimitFromSylkDevice(BISylkContainer access) {
		int hostPvid = SylkUtil.getHostPVIDsForSlot(this, highLimit);
		access.readSylkPVID(this, highLimit, hostPvid);
	}

	private void readLowLimitFromSylkDevice(BISylkContainer access) {
		int hostPvid = SylkUtil.getHostPVIDsForSlot(this, lowLimit);
		access.readSylkPVID(this, lowLimit, hostPvid);
	}

	// Handles a value returned by the device: copies status and fault cause to the parent
	// parameter, then stores the value only when the status is ok and the value is usable.
	@Override
	public void notify(INotificationHandler handler, Property prop, BStatus status, String faultCause, float docVal) {

		if (SylkUtil.isSylkDeviceModified(handler)) {
			return;
		}
		BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
		if (null == sylkParam) {
			return;
		}

		sylkParam.updateStatus(status);
		sylkParam.setFaultCause(faultCause);
		if (status != BStatus.ok) {
			return;
		}

		/* If the value is invalid discard updating the value */
		if (Float.isNaN(docVal) || Float.isInfinite(docVal)
				|| (BigDecimal.valueOf(docVal).compareTo(BigDecimal.valueOf(Float.MAX_VALUE)) == 0)) {
			return;
		}

		// Stores made under this context are skipped by changed(), so polling cannot start a
		// write-back loop.
		PollFromWallModuleContext context = new PollFromWallModuleContext();
		if (prop == displayType) {
			// Set display type read from the device
			BSetpointTypesEnum setpointTypesEnum = BSetpointTypesEnum.make((int) docVal);
			set(displayType, setpointTypesEnum, context);
		}

		if (prop == highLimit) {
			// While a write is pending, a differing read is dropped and the flag stays set. With a
			// high limit of 80, a reply of 75 is ignored, and a reply of 80 is stored and clears
			// the flag.
			if (getHighLimitWriteFlag() && BigDecimal.valueOf(docVal).compareTo(BigDecimal.valueOf(getHighLimit())) != 0) {
				return;
			}
			set(highLimit, BFloat.make(docVal), context);
			setHighLimitWriteFlag(false);
		}

		if (prop == lowLimit) {
			// Same confirmation rule as the high limit, applied to the low limit.
			if (getLowLimitWriteFlag() && BigDecimal.valueOf(docVal).compareTo(BigDecimal.valueOf(getLowLimit())) != 0) {
				return;
			}
			set(lowLimit, BFloat.make(docVal), context);
			setLowLimitWriteFlag(false);
		}

	}
	
	
	// Adds its own messages to the parent's error list and returns that list; with no parent
	// parameter no check runs.
	@Override
	public List<String> doValidate() {
		final List<String> errors = super.doValidate();
		final BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
		if (null == sylkParam) {
			return errors;
		}

		// A NaN limit returns at once, because the comparisons below would all be false on NaN and
		// report nothing.
		if (Float.isNaN(getLowLimit())) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(strings[9],
					new String[] { sylkParam.getName() + strings[13] + getName() + strings[11] + sylkParam.getHandleOrd().toString(),
							getLowLimit() + "", lowLimit.getName() }));
			return errors;
		}

		if (Float.isNaN(getHighLimit())) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(strings[12], new String[] {
					sylkParam.getName() + strings[7] + getName() + strings[6] + sylkParam.getHandleOrd().toString(),
					getHighLimit() + "", highLimit.getName() }));
			return errors;
		}

		/* Setpoint Type Validation (Absolute and Relative) */
		if (getSetpointType().equals(BTr42SetptTypeEnum.absolute) ) {
			validateAbsoluteLimits(errors);
		}
		
		if (getSetpointType().equals(BTr42SetptTypeEnum.relative)) {
			validateRelativeLimits(errors);
		}
		
		// Checked apart from the range checks, so one call can report both a range error and an
		// inverted pair.
		if (getLowLimit() > getHighLimit()) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(strings[10]));
		}
		
		BTR42IncrementDecrementValueEnum incrementDecrementValue = (BTR42IncrementDecrementValueEnum) getIncrementDecrement();
		// A decimals ordinal of 0 combined with the 0.5 step is reported. The cast above expects
		// the increment to be a BTR42IncrementDecrementValueEnum.
		if(getNumberOfDecimals().getOrdinal() == 0 && incrementDecrementValue.equals(BTR42IncrementDecrementValueEnum.point_five)) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(strings[8],new String[] { Integer.toString(0) }));
		}
		return errors;
	}

	// Relative limits allow -9 to 9 in Fahrenheit and -5 to 5 otherwise. For a non-Fahrenheit
	// unit, low -6 with high 4 gives one error.
	private void validateRelativeLimits(final List<String> errors) {
		if (getWiresheetUnit().equals(BParameterTempUnitsEnum.fahrenheit)) {
			if (getLowLimit() < -9 || getHighLimit() > 9) {
				errors.add(SylkDeviceLexicon.getLexicon().getText(strings[2],
						new String[] { String.valueOf(-9), String.valueOf(9) }));
			}
			return;
		}

		if (getLowLimit() < -5 || getHighLimit() > 5) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(strings[1],
					new String[] { String.valueOf(-5), String.valueOf(5) }));
		}
	}

	// Absolute limits allow 50 to 149 in Fahrenheit and 10 to 65 otherwise. In Fahrenheit, low 45
	// with high 100 gives one error.
	private void validateAbsoluteLimits(final List<String> errors) {
		if (getWiresheetUnit().equals(BParameterTempUnitsEnum.fahrenheit)) {
			if (getLowLimit() < 50 || getHighLimit() > 149) {
				errors.add(SylkDeviceLexicon.getLexicon().getText(strings[4],
						new String[] { String.valueOf(50), String.valueOf(149) }));
			}
			return;
		}

		// Both bounds lead to a single message holding the allowed range, whichever one fails.
		if (getLowLimit() < 10 || getHighLimit() > 65) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(strings[3],
					new String[] { String.valueOf(10), String.valueOf(65) }));
		}
	}

}
