/*
 * Configures the details of an unoccupied override. On start it hides the occupied, standby and
 * network-bypass-time options inherited from the parent config. Validation runs only when a Sylk
 * param is found for this component and unoccupied override is on. It then adds messages for timed
 * overrides whose ranges are all zero to the parent's own messages.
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
public class BUnOccupiedOverrideDetailsConfig extends BOverrideDetailsConfig {

	// Encoded text, decoded once at class load
	private static final String[] STRINGS = {
			decode(""),
			decode("")
	};

	public static final Type TYPE = Sys.loadType(BUnOccupiedOverrideDetailsConfig.class);

	@Override
	public Type getType() {
		return TYPE;
	}

	@Override
	public void started() throws Exception {
		super.started();
		// These hiding calls run only after super.started() has finished.
		hideOverrideOccupiedState();
		hideOverrideStandbyState();
		hideUseNetworkBypassTimeOnly();
	}

	/*******************************************************************
	 * Description: Overriding doValidate method to do the field
	 * validation
	 *
	 * @return a list of validation messages
	 ******************************************************************/
	@Override
	public List<String> doValidate(){
		List<String> validationErrors  = new ArrayList<String>() ;
		// When no Sylk param is found, an empty list is returned and no checks run.
		BSylkParam p = BSylkDevice.getSylkParam(this);
		if(null == p) {
			return validationErrors ;
		}

		// When unoccupied override is off, the list stays empty, so even the parent's validation
		// is skipped.
		if(getOverrideUnoccupiedState()) {
			validationErrors = validateOverrideTimes();
		}
		return validationErrors;
	}

	/**
	 * Reports timed overrides whose minimum and maximum periods are all zero.
	 *
	 * @return a list of validation messages
	 */
	private List<String> validateOverrideTimes() {
		// Starts from the parent's messages, so parent and override errors come back in one list.
		List<String> validationErrors  = super.doValidate() ;


		// The timedHours check fails only when all four bounds are zero: min 0h / max 0h with min
		// 0m / max 5m passes, while all zeros adds a message.
		if(getOverrideType().equals(BOverrideTypeEnum.timedHours) && hasZeroTimedHours()
				&& hasZeroTimedMinutes()) {

			validationErrors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[1],
					new String[] { minTimeHours.getName(),maxTimeHours.getName(),minTimeMinutes.getName(),maxTimeMinutes.getName()  }));
		}
		// The timedDays check is independent of the hour check and fails only when both day bounds
		// are zero.
		if(getOverrideType().equals(BOverrideTypeEnum.timedDays )
				&& getMinTimeDays() == 0 && getMaxTimeDays() == 0) {
			validationErrors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[0],
					new String[] {minTimeDays.getName(),maxTimeDays.getName()  }));
		}

		return validationErrors;
	}

	private boolean hasZeroTimedHours() {
		return getMinTimeHours() == 0 && getMaxTimeHours() == 0 ;
	}

	private boolean hasZeroTimedMinutes() {
		return getMinTimeMinutes() == 0 && getMaxTimeMinutes() == 0 ;
	}

	// XORs each character with a repeating five value key
	private static String decode(String encoded) {
		// Each character is XORed with the key picked by its index mod 5 (index 6 uses 120). The
		// result is interned, so equal results share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 48;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 124;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
