/*
 * Holds the TR7X occupancy override settings of a Sylk param as four child component slots: the
 * occupied, unoccupied and standby override details, plus the occupancy values. When a slot
 * changes inside a station at steady state, and BSylkDevice.isParantSylkParamAndRunning is true
 * for this config, the owning BSylkParam revalidates itself. doValidate merges the base errors,
 * the occupancy values' errors and each override block's errors. It wraps each block error in a
 * lexicon message labelled with the param, and adds one error when no override state is enabled.
 * STRINGS supplies the lexicon keys and the label separator.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.List;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties(
		{
			@NiagaraProperty(
				name="overrideToOccupiedSettings",
				type="BOccupiedOverrideDetailsConfig",
				defaultValue="new BOccupiedOverrideDetailsConfig()"
			),
			@NiagaraProperty(
				name="overrideToUnoccupiedSettings",
				type="BUnOccupiedOverrideDetailsConfig",
				defaultValue="new BUnOccupiedOverrideDetailsConfig()"
			),
			@NiagaraProperty(
				name="overrideToStandbySettings",
				type="BStandbyOverrideDetailsConfig",
				defaultValue="new BStandbyOverrideDetailsConfig()"
			),
			@NiagaraProperty(
					name="occupancyValues",
					type="BOccupancyValues",
					defaultValue="new BOccupancyValues()"
				),
		}
	)
public class BTR7XOccupancyOverrideAdditionalConfig extends BTR7XSylkDeviceAdditionalConfig
{
	
	// Masked strings, decoded once when the class loads
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

//////////////////////////////////////////////////////////////////////////
 // Property
 //////////////////////////////////////////////////////////////////////////
	public static final Property overrideToOccupiedSettings = newProperty(0, new BOccupiedOverrideDetailsConfig(), null);
	public static final Property overrideToUnoccupiedSettings = newProperty(0, new BUnOccupiedOverrideDetailsConfig(), null);
	public static final Property overrideToStandbySettings = newProperty(0, new BStandbyOverrideDetailsConfig(), null);
	public static final Property occupancyValues = newProperty(0, new BOccupancyValues(), null);

	/*
	 * This method will return the value of the overrideToOccupiedSettings slot
	 */
	public BOccupiedOverrideDetailsConfig getOverrideToOccupiedSettings()
	{
		return (BOccupiedOverrideDetailsConfig) get(overrideToOccupiedSettings);
	}

	/*
	 * This method will set the value of the overrideToOccupiedSettings slot
	 */
	public void setOverrideToOccupiedSettings( BOccupiedOverrideDetailsConfig value)
	{
		set(overrideToOccupiedSettings, value, null);
	}
	

	/*
	 * This method will return the value of the overrideToUnoccupiedSettings slot
	 */
	public BUnOccupiedOverrideDetailsConfig getOverrideToUnoccupiedSettings()
	{
		return (BUnOccupiedOverrideDetailsConfig) get(overrideToUnoccupiedSettings);
	}

	/*
	 * This method will set the value of the overrideToUnoccupiedSettings slot
	 */
	public void setOverrideToUnoccupiedSettings( BUnOccupiedOverrideDetailsConfig value)
	{
		set(overrideToUnoccupiedSettings, value, null);
	}


	/*
	 * This method will return the value of the overrideToStandbySettings slot
	 */
	public BStandbyOverrideDetailsConfig getOverrideToStandbySettings()
	{
		return (BStandbyOverrideDetailsConfig) get(overrideToStandbySettings);
	}

	/*
	 * This method will set the value of the overrideToStandbySettings slot
	 */
	public void setOverrideToStandbySettings( BStandbyOverrideDetailsConfig value)
	{
		set(overrideToStandbySettings, value, null);
	}

	
	/*
	 * This method will return the value of the occupancyValues slot
	 */
	public BOccupancyValues getOccupancyValues()
	{
		return (BOccupancyValues) get(occupancyValues);
	}

	/*
	 * This method will set the value of the occupancyValues slot
	 */
	public void setOccupancyValues( BOccupancyValues value)
	{
		set(occupancyValues, value, null);
	}
	
	/////////////////////////////////////////////////////////////////////////
 // Type
 //////////////////////////////////////////////////////////////////////////
	public static final Type TYPE = Sys.loadType(BTR7XOccupancyOverrideAdditionalConfig.class);
	
	/*
	 * This method returns the type of the BTR7XOccupancyOverrideAdditionalConfig object
	 */
	@Override
	public Type getType()
	{
		return TYPE;
	}

	// Runs the base handling first, then has the owning param validate as a whole, because
	// doValidate checks a rule that spans all three override blocks.
	@Override
	public void changed(Property property, Context context)
	{
		super.changed(property, context);
		if(Sys.isStation() && Sys.atSteadyState() && BSylkDevice.isParantSylkParamAndRunning(this))
		{
			BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
			// Without an owning param there is nothing to validate, so nothing is done beyond the
			// base handling.
			if(null == sylkParam)
			{
				return;
			}
			sylkParam.validateSylkParam();
		}
	}

	@Override
	public List<String> doValidate() {
		// Read once, so all three loops below follow the same setting even if the shared static
		// flag changes during validation.
		boolean stopLoops = BSylkParam.stopLoops;
		List<String> errors = super.doValidate();
		BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
		// Without a param there is no label for messages, so only the base errors are returned and
		// the child blocks are not checked.
		if(null == sylkParam) {
			return errors;
		}
		
		errors.addAll(getOccupancyValues().doValidate());
		
		// At least one of the three override states must be enabled. With all three false, one
		// error naming the param is added, and the checks below still run.
		if(!getOverrideToOccupiedSettings().getOverrideOccupiedState() 
				&& !getOverrideToUnoccupiedSettings().getOverrideUnoccupiedState() 
				&& !getOverrideToStandbySettings().getOverrideStandbyState() ) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[1], 
					SylkUtil.getUnescapedStringArray(new String[]{getSylkParamLabel(sylkParam)})));
		}

		// Each child error becomes a lexicon message whose two arguments are the param label and
		// the raw error text. When stopLoops is true, only the first error of this block is kept.
		for(String error : getOverrideToOccupiedSettings().doValidate()) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[2], 
					SylkUtil.getUnescapedStringArray(new String[]{getSylkParamLabel(sylkParam),  error })));
			if(stopLoops){
    			break;
    		}				

		}
									
		// Same wrapping and stopLoops rule for the unoccupied block, keyed by the fourth STRINGS
		// entry.
		for(String error : getOverrideToUnoccupiedSettings().doValidate()) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[3], 
					SylkUtil.getUnescapedStringArray(new String[]{getSylkParamLabel(sylkParam),  error })));
			if(stopLoops){
    			break;
    		}				

		}
		
		// Same again for the standby block, keyed by the first STRINGS entry.
		for(String error : getOverrideToStandbySettings().doValidate()) {
			errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[0], 
					SylkUtil.getUnescapedStringArray(new String[]{getSylkParamLabel(sylkParam),  error })));
			if(stopLoops){
    			break;
    		}				

		}
				
		return errors;
	}

	// Joins the param name, the separator held in STRINGS and the handle ord text into the label
	// that is the first argument of every message above.
	private String getSylkParamLabel(BSylkParam sylkParam) {
		return sylkParam.getName() + STRINGS[4] + sylkParam.getHandleOrd().toString();
	}

	// XORs each character with a five-step rolling key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position modulo 5, so index 7 uses 72 and index 9 uses
			// 121. Because XOR is its own inverse, running the output through again gives back the
			// input.
			switch (i % 5) {
				case 0:
					key = 61;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal results share one object.
		return new String(chars).intern();
	}
}
