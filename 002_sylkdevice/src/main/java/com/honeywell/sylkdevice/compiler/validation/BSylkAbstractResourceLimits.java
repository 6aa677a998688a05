/*
 * Declares the limits a Sylk configuration is checked against for one device model. These are
 * per-file sizes that depend on calibration, reserved bytes and mixed units, plus a total file
 * size and caps on parameter, PVID, schedule and fail-detect counts, all supplied by subclasses.
 */
package com.honeywell.sylkdevice.compiler.validation;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BSylkAbstractResourceLimits
	extends BStruct
{

	public static boolean applyAdjustments;
	
	public static final Type TYPE = Sys.loadType(BSylkAbstractResourceLimits.class);

	@Override
	public Type getType() { return TYPE; }

	public abstract int getFileSize(int file, boolean calibrated, boolean hasReservedBytes, boolean mixedUnitsConfigured);
	
	/**
	 * Returns 90% of the subclass file size, truncated by the int cast; for example 4178 becomes
	 * 3760, because 4178 × 0.9 = 3760.2.
	 */
	public int getWarnFileSize(int file, boolean calibrated, boolean hasReservedBytes, boolean mixedUnitsConfigured)
	{
		return (int) (getFileSize(file, calibrated, hasReservedBytes, mixedUnitsConfigured) * 0.9);
	}

	public abstract int getTotalFileSize();
	
	public abstract int getInParamaterLimit();
	public abstract int getOutParameterLimit();
	
	public abstract int getInOutParameterLimit();
	
	public abstract int getSensorParameterLimit();
	
	public abstract int getOffsetParameterLimit();
	
	public abstract int getPVIDSendTableGroupIndicesLimit();
	public abstract int getPVIDGroupTableEntriesLimit();
	public abstract int getSchedulePVIDsLimit();
	public abstract int getFailDetectLimit();
}
