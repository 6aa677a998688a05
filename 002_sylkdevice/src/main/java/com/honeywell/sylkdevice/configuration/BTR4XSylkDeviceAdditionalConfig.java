package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR4XSylkDevice;
import com.honeywell.sylkdevice.BTR50SylkDevice3N;
import com.honeywell.sylkdevice.INotificationHandler;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(name = "writeFlag", type = "boolean", defaultValue = "false", flags = Flags.HIDDEN | Flags.READONLY | Flags.TRANSIENT)
public abstract class BTR4XSylkDeviceAdditionalConfig extends BSylkComponent  implements BITR4XConfig, INotificationHandler{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Property "writeFlag"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code writeFlag} property.
	 * @see #getWriteFlag
	 * @see #setWriteFlag
	 */
	public static final Property writeFlag = newProperty(Flags.HIDDEN | Flags.READONLY | Flags.TRANSIENT, false, null);
	
	/**
	 * Get the {@code writeFlag} property.
	 * @see #writeFlag
	 */
	public boolean getWriteFlag() { return getBoolean(writeFlag); }
	
	/**
	 * Set the {@code writeFlag} property.
	 * @see #writeFlag
	 */
	public void setWriteFlag(boolean v) { setBoolean(writeFlag, v, null); }
	
	//////////////////////////////////////////////////////////////// 
	// Type
	//////////////////////////////////////////////////////////////// 
	
	/** @return the Type for the BTR4XSylkDeviceAdditionalConfig. */
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BTR4XSylkDeviceAdditionalConfig.class);
	
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	/** Strings kept in encoded form, decoded at class load. */
	private static final String[] TEXTS = { decode(""), decode("") };

	/**
	 * Decodes a string stored in encoded form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public List<String> doValidate () {
		return new ArrayList<>();
	}

	public boolean isParentLegal(BComponent component) {
		return component instanceof BSylkParam;
	}
	
	/**
	 * To be overriden by the subclasses to further validate the SylkParam when a property is changed.
	 */
	public void changed(Property p, Context cx) {
		if(!Sys.isStation()||cx instanceof PollFromWallModuleContext || p == writeFlag) {
			return;
		}
		if(!Sys.atSteadyState()) {
			return;
		}
		super.changed(p, cx);
		markConfigurationNotDownloaded(p);
	}
	
	private void markConfigurationNotDownloaded(Property p) {
		if (Sys.isStation() && BSylkDevice.isParantSylkParamAndRunning(this)) {
			BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
			BSylkDevice sylkDevice = BSylkDevice.getSylkDeviceFromSylkParam(sylkParam);
			if (sylkDevice instanceof BTR4XSylkDevice && (!(sylkDevice instanceof BTR50SylkDevice3N))) {
				BSylkDevice.updateConfigurationDownloadedFlag(this, p, false);
			}
		}	
	}
	
	/**
	 * @return the Sylk PVID from the slot's facets, or -1 if not set
	 */
	public int getSylkPVID(Slot slot) {
		return getSlotFacets(slot).geti(TEXTS[1], -1);
	}

	/**
	 * @param slot
	 * @return the host PVID from the slot's facets, or -1 if not set
	 */
	public int getHostPVID(Slot slot) {
		return getSlotFacets(slot).geti(TEXTS[0], -1);
	}
	
}
