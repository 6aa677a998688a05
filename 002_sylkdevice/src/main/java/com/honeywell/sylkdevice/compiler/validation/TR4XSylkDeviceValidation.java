/*
 * Detects a TR4X device that holds more than one parameter of any of four kinds: occupancy
 * override command, fan command, occupancy status and network setpoint. validateTR4XDeviceParams
 * is called once per parameter and remembers, in instance fields, the last parameter seen of each
 * kind. A second parameter of the same kind produces a SEVERE lexicon message naming both
 * parameters and the device, sent to SylkDeviceLogger's logger and to the container. The conflict
 * flag is never reset, so a fresh instance is needed for each device pass.
 */
package com.honeywell.sylkdevice.compiler.validation;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BTR4XSylkDevice;
import com.honeywell.sylkdevice.configuration.BFanCommand;
import com.honeywell.sylkdevice.configuration.BNetworkSetpointParam;
import com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand;
import com.honeywell.sylkdevice.configuration.BOccupancyStatus;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.logging.Level;

public class TR4XSylkDeviceValidation
{
	/**
	 * These hold the last parameter seen of each kind and are null until one arrives; together
	 * with conflictFound, they carry state from one call to the next.
	 */
	private BSylkParam occupancyOverrideParam = null;
	private BSylkParam fanCommandParam = null;
	private BSylkParam occupancyStatusParam = null;
	private BSylkParam networkSetpointParam = null;

	/**
	 * Set by any duplicate and never cleared, so each return value reflects every call made on
	 * this instance so far, not just the current one.
	 */
	private boolean conflictFound = false;
	
	/**
	 * Message keys are built once at class load: index 0 is used for occupancy status, 1 for
	 * occupancy override, 2 for fan command and 3 for network setpoint.
	 */
	private static final String[] lexiconKeys =  new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
    
    /**
     * Types are compared with equals on the parameter's Type, so a parameter enters one of the
     * four blocks only when its type is exactly that class's TYPE. A parameter of any other type
     * changes no state and just returns the current flag.
     */
    public boolean validateTR4XDeviceParams(BISylkContainer container, BSylkParam param, BTR4XSylkDevice device)
	{
		//
		// Ensure that we only have one occupancy override, fan command, occupancy status, and network setpoint params... these are TR4X device specific
		// restrictions
		//
        if (param.getType().equals(BOccupancyOverrideCommand.TYPE))
        {
            if (null != occupancyOverrideParam)
            {
            	conflictFound = true;
            	// The message arguments are, in order: the new parameter's name and handle ord,
            	// the earlier parameter's name and handle ord, then the device name, all passed
            	// through SylkUtil.getUnescapedStringArray.
            	reportMessage(container,
            					Level.SEVERE,
            					SylkDeviceLexicon.getLexicon()
            					.getText(lexiconKeys[1], 
            							SylkUtil.getUnescapedStringArray(new String[] { 
            							param.getName(), 
            							param.getHandleOrd().toString(),
            							occupancyOverrideParam.getName(),
            	            			occupancyOverrideParam.getHandleOrd().toString(),
            							device.getName()})));
            }
            //Store current reference
            occupancyOverrideParam = param;
        }

        if (param.getType().equals(BFanCommand.TYPE))
        {
            if (null != fanCommandParam)
            {
            	reportMessage(container,
            					Level.SEVERE,
            					SylkDeviceLexicon.getLexicon()
            					.getText(lexiconKeys[2], 
            							SylkUtil.getUnescapedStringArray(new String[] {
            							param.getName(),
            	            			param.getHandleOrd().toString(),
            							fanCommandParam.getName(),
            	            			fanCommandParam.getHandleOrd().toString(),
                    					device.getName()})));
            	conflictFound = true;
            }
            // The reference moves to the newest parameter even after a conflict, so a third fan
            // command is reported against the second one, not the first.
            fanCommandParam = param;
        }

        if (param.getType().equals(BOccupancyStatus.TYPE))
        {
            if (null != occupancyStatusParam)
            {
            	reportMessage(container,
            					Level.SEVERE,
            					SylkDeviceLexicon.getLexicon()
            					.getText(lexiconKeys[0], 
            							SylkUtil.getUnescapedStringArray(new String[] {
            							param.getName(),
            	            			param.getHandleOrd().toString(),
            							occupancyStatusParam.getName(),
            	            			occupancyStatusParam.getHandleOrd().toString(),
                    					device.getName()})));
            	conflictFound = true;
            }
            occupancyStatusParam = param;
        }

        if (param.getType().equals(BNetworkSetpointParam.TYPE))
        {
            if (null != networkSetpointParam)
            {
            	reportMessage(container,
            					Level.SEVERE,
            					SylkDeviceLexicon.getLexicon()
            					.getText(lexiconKeys[3], 
            							SylkUtil.getUnescapedStringArray(new String[] {
            							param.getName(),
            	            			param.getHandleOrd().toString(),
            							networkSetpointParam.getName(),
            	            			networkSetpointParam.getHandleOrd().toString(),
                    					device.getName()})));
            	conflictFound = true;
            }
            networkSetpointParam = param;
        }
		
		// Returns true once any conflict has been seen on this instance, even when this parameter
		// caused none.
		return conflictFound;
	}
    
	/**
	 * Sends the same text at the same level both to SylkDeviceLogger's logger and to the
	 * container's own message log.
	 */
	private void reportMessage(BISylkContainer container, Level level, String message)
	{
		SylkDeviceLogger.getLogger().log(level, message);
		container.logSylkMessage(level, message);
	}

	// Decodes an obfuscated string constant
	private static String decode(String s)
	{
		// Uses the same five-mask XOR cycle as the table entry classes, with its own masks: index
		// i uses mask number i % 5.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
