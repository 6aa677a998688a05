/*
 * Marks the configuration as not downloaded when an additional setting changes under a running
 * BTR50SylkDevice3N. changed() ignores edits made outside a station, edits carrying
 * PollFromWallModuleContext and edits made before steady state. It then calls the superclass and
 * updates the owning device's downloaded flag. Validation never reports messages, and only a
 * BSylkParam is accepted as parent.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR50SylkDevice3N;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BTR5XSylkDeviceAdditionalConfig extends BSylkComponent{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	//////////////////////////////////////////////////////////////// 
	// Type
	//////////////////////////////////////////////////////////////// 

	/** @return the Type for the BTR5XSylkDeviceAdditionalConfig. */
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BTR5XSylkDeviceAdditionalConfig.class);

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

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
		if(!Sys.isStation()||cx instanceof PollFromWallModuleContext) {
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
			// Only BTR50SylkDevice3N devices and their subclasses are flagged; any other device
			// keeps its downloaded flag.
			if (sylkDevice instanceof BTR50SylkDevice3N) {
				BSylkDevice.updateConfigurationDownloadedFlag(this, p, false);
			}
		}
	}
}
