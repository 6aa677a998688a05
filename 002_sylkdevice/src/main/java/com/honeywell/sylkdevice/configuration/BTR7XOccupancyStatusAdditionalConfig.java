/*
 * Declares a Niagara component type that adds one enum slot, occupancyStatusDisplay, to the TR7X
 * additional-configuration base, with BOccupancyStatusDisplayEnum.DEFAULT as its default. The slot
 * is typed as the general BEnum, so the setter accepts any enum value, and no validation or change
 * handling is added.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.enums.BOccupancyStatusDisplayEnum;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 *	This class maps to the Occupancy Status Param that is to have additional configurations
 */

@NiagaraType
@NiagaraProperty(name = "occupancyStatusDisplay", type = "BEnum", defaultValue = "BOccupancyStatusDisplayEnum.DEFAULT")
	
public class BTR7XOccupancyStatusAdditionalConfig extends BTR7XSylkDeviceAdditionalConfig {

	////////////////////////////////////////////////////////////////
	// Property "occupancyStatusDisplay"
	////////////////////////////////////////////////////////////////
	
	public static final Property occupancyStatusDisplay = newProperty(0,BOccupancyStatusDisplayEnum.DEFAULT,null);
	
	/**
	 * Get the <code>occupancyStatusDisplay</code> property.
	 * @see #occupancyStatusDisplay
	 */
	public BEnum getOccupancyStatusDisplay() { return (BEnum)get(occupancyStatusDisplay); }
	
	/**
	 * Set the <code>occupancyStatusDisplay</code> property.
	 * @see #occupancyStatusDisplay
	 */
	public void setOccupancyStatusDisplay(BEnum v) { set(occupancyStatusDisplay,v,null); }

	//	//////////////////////////////////////////////////////////////
	//	Type
	//	//////////////////////////////////////////////////////////////
	
	public static final Type TYPE = Sys.loadType(BTR7XOccupancyStatusAdditionalConfig.class);
	
	/**
	 * Returns the TYPE that Sys.loadType registered for this class, so instances resolve to this
	 * component type rather than to the base config type.
	 */
	@Override
	public Type getType()
	{
		return TYPE;
	}

}
