/*
 * Adapts the base override details configuration to standby overrides. On start it calls the base
 * class's hide methods for the occupied state, unoccupied state and network-bypass-only settings.
 * Validation runs only while the config sits under a Sylk parameter and the standby override is
 * enabled. In that case the base checks are extended: a timed-hours override needs some nonzero
 * hour or minute limit, and a timed-days override needs a nonzero day limit.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.enums.BOverrideTypeEnum;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BStandbyOverrideDetailsConfig extends BOverrideDetailsConfig
{
	
	@Override
	public Type getType(){
		 return TYPE; 
	} 
    public static final Type TYPE = Sys.loadType(BStandbyOverrideDetailsConfig.class);
    
/*	*********************************************************** 
	*********************************************************** 
	************************* started *************************
	*********************************************************** 
	*********************************************************** */  
	
	
	@Override
	public void started() throws Exception {
		super.started();
	    hideOverrideOccupiedState();
		hideOverrideUnoccupiedState();
		hideUseNetworkBypassTimeOnly();
	}


/*	*********************************************************** 
	*********************************************************** 
	*********************** do validate ***********************
	*********************************************************** 
	*********************************************************** */  

	@Override
	public List<String> doValidate() {
		List<String> errors = new ArrayList<String>();
		
		BSylkParam parent = BSylkDevice.getSylkParam(this);
		// Without an enclosing Sylk parameter, validation returns an empty list and skips the base
		// checks too.
		if ((null == parent)) {
			return errors;
		}
		// When the standby override is off, none of the checks run, not even the base ones, and
		// the list stays empty.
		if (getOverrideStandbyState()) {	
			// The base result replaces the empty list, so base errors come first and the
			// standby-specific errors are appended after them.
			errors = super.doValidate();
			if ((getOverrideType().equals(
					BOverrideTypeEnum.timedHours))) {
				// The error needs both hour limits and both minute limits to be zero. Example:
				// hours 0/0 with minutes 0/30 passes, while all four at zero adds one error naming
				// the four properties.
				if (hasZeroTimeHours() && hasZeroTimeMinutes()) {                    
						errors.add(SylkDeviceLexicon.getLexicon().getText(
								lexiconKeys[0], new String[] {minTimeHours.getName(),
										maxTimeHours.getName(), minTimeMinutes.getName(), maxTimeMinutes.getName() }));
					}
			} 
			// A timed-days override fails only when the min and max days are both zero; a nonzero
			// value in either one passes.
			if ((getOverrideType().equals(
					BOverrideTypeEnum.timedDays)) && (getMinTimeDays() == 0) && (getMaxTimeDays() == 0)){
					errors.add(SylkDeviceLexicon.getLexicon().getText(
							lexiconKeys[1], new String[] {minTimeDays.getName(),
									maxTimeDays.getName() }));
				}
			}
		return errors;
		}		
	
	private static final String[] lexiconKeys;
    static
    {
    	    // Key 0 is used for the timed-hours error and key 1 for the timed-days error.
    	    final String[] lexicon = new String[2];
    		lexicon[0] =
    			unscramble("");
    		lexicon[1] =
			unscramble("");
		lexiconKeys = lexicon;

    }

	/*
	 * Restores a scrambled string by XOR-ing each character with a five-value key.
	 */
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// This uses the same cycling XOR as the other parameter but with its own five keys,
			// e.g. index 3 uses 122; applying it twice restores the input.
			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 47;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns true only when minTimeHours and maxTimeHours are both zero; hasZeroTimeMinutes
	 * applies the same rule to the minute limits.
	 */
	private boolean hasZeroTimeHours() {
		if ((getMinTimeHours() != 0) || (getMaxTimeHours() != 0)) {			
			return false;
		}
		return true;
	}
	
	private boolean hasZeroTimeMinutes() {
		if (( getMinTimeMinutes() != 0) || (getMaxTimeMinutes() != 0)) {			
			return false;
		}
		return true;
	}

}
