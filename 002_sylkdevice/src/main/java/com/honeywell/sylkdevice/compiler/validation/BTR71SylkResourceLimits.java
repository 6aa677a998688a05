/*
 * Supplies fixed resource limits for this model. getFileSize starts from a base size for file
 * indices 0 to 5 and subtracts fixed amounts for reserved bytes, mixed units and calibration,
 * while every other limit is a constant.
 */
package com.honeywell.sylkdevice.compiler.validation;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BTR71SylkResourceLimits extends BSylkAbstractResourceLimits
{
	
	public static final Type TYPE = Sys.loadType(BTR71SylkResourceLimits.class);

	@Override
	public Type getType() { return TYPE; }

	@Override
	public int getFileSize(int file, boolean calibrated, boolean hasReservedBytes, boolean mixedUnitsConfigured)
	{
		int fileSize = 0;
		switch (file)
		{
			case 0:
				fileSize = 14;
				break;
			// File 1 is the only file reduced for mixed units; with reserved bytes, mixed units
			// and calibration all set, it yields 4200 − 22 − 40 − 4 = 4134.
			case 1:
				fileSize = 4200;
				if (hasReservedBytes)
				{
					fileSize -= 22;
				}
				if (!mixedUnitsConfigured)
				{
					break;
				}
				fileSize -= 40;
				break;
			case 2:
				fileSize = 750;
				if (!hasReservedBytes)
				{
					break;
				}
				fileSize -= 2;
				break;
			case 3:
				fileSize = 16;
				break;
			case 4:
				fileSize = 4100;
				if (!hasReservedBytes)
				{
					break;
				}
				fileSize -= 14;
				break;
			case 5:
				fileSize = 120;
				if (hasReservedBytes)
				{
					fileSize -= 8;
				}
				break;
			default:
				break;
		}
		// Calibration is applied after the switch, so the 4 is taken off whatever base the file
		// index produced, for every index.
		if (calibrated)
		{
			fileSize -= 4;
		}
		return fileSize;

	}
	
	@Override
	public int getTotalFileSize()
	{
		return 2000;
	}
	
	@Override
	public int getInParamaterLimit()
	{
		return 250;
	}

	@Override
	public int getOutParameterLimit()
	{
		return 255;
	}

	@Override
	public int getInOutParameterLimit()
	{
		return 125;
	}
    
	@Override
	public int getSensorParameterLimit()
	{
		return 3;
	}
    
	@Override
	public int getOffsetParameterLimit()
	{
		return 3;
	}
    
	@Override
	public int getPVIDSendTableGroupIndicesLimit()
	{
		return 256;
	}

	@Override
	public int getPVIDGroupTableEntriesLimit()
	{
		return 50;
	}

	/**
	 * Zero here, unlike the 48 returned by BTR75SylkResourceLimits.
	 */
	@Override
	public int getSchedulePVIDsLimit()
	{
		return 0;
	}

	@Override
	public int getFailDetectLimit()
	{
		return 256;
	}

}
