package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR7XSylkDevice;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Low limit and high limit configuration of a Sylk parameter. The limits may
 * optionally be taken from other Sylk parameters referenced by ord.
 */
@NiagaraType
@NiagaraProperties
({
	@NiagaraProperty(name = "lowLimitFromSylkParam", type = "", defaultValue = "BOrd.DEFAULT"),
	@NiagaraProperty(name = "highLimitFromSylkParam", type = "", defaultValue = "BOrd.DEFAULT"),
	@NiagaraProperty (
			name = "lowLimit",
			type = "float",
			defaultValue = "0",
			override = false,
			facets = @Facet("BFacets.make(BFacets.make(\"min\",BDouble.make(-999)), " +
			"BFacets.make(\"max\", BDouble.make(9999), \"precision\", BInteger.make(2)))")
	),
	@NiagaraProperty (
			name = "highLimit",
			type = "float",
			defaultValue = "9999",
			override = false,
			facets = @Facet("BFacets.make(BFacets.make(\"min\",BDouble.make(-999)), " +
			"BFacets.make(\"max\", BDouble.make(9999), \"precision\", BInteger.make(2)))")
	)
})
public class BParamLimitConfig extends BSylkComponent
{
	// Getters and setters for the lowLimitFromSylkParam property.
	public BOrd getLowLimitFromSylkParam() { return (BOrd) get(lowLimitFromSylkParam); }
	public void setLowLimitFromSylkParam(BOrd v) { set(lowLimitFromSylkParam,v,null); }
	
	// Getters and setters for the highLimitFromSylkParam property.
	public BOrd getHighLimitFromSylkParam() { return (BOrd) get(highLimitFromSylkParam); }
	public void setHighLimitFromSylkParam(BOrd v) { set(highLimitFromSylkParam,v,null); }
	
	// Getters and setters for the lowLimit property.
	public float getLowLimit() { return getFloat(lowLimit); }
	public void setLowLimit(float v) { setFloat(lowLimit,v,null); }
	
	// Getters and setters for the highLimit property.
	public float getHighLimit() { return getFloat(highLimit); }
	public void setHighLimit(float v) { setFloat(highLimit,v,null); }
	
	@Override
	public Type getType() {	return TYPE; }

	/**
	 * Called when property of BParamLimitConfig changes.
	 * 
	 * @param property property that changed.
	 * @param context Context of type of change made.
	 */
	@Override
	public void changed(Property property,Context context)
	{
		super.changed(property,context);
		
		// Proceed only if system is at steady state and conditions are true.
		if (!Sys.isStation() || !Sys.atSteadyState() || 
			!BSylkDevice.isParantSylkParamAndRunning(this))
		{
			return;
		}
		
		// Ignore changes made by the poll from the wall module.
		if(!(context instanceof PollFromWallModuleContext))
		{
			if (property == lowLimitFromSylkParam || property == highLimitFromSylkParam)
			{
				SylkUtil.changeToHandleOrdFromSlotpathOrd(this, property, new PollFromWallModuleContext());
			}
			
			// Find the owning Sylk parameter
			BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
			
			if(null == sylkParam)
			{
				return;
			}
			
			// Find the corresponding device
			BSylkDevice device = BSylkDevice.getSylkDeviceFromSylkParam(sylkParam);
			
			// If the device is not found, return
			if (null == device)
			{
				return;
			}
			
			// Validate the parameter
			sylkParam.validateSylkParam();
			
			if (device instanceof BTR7XSylkDevice)
			{
				BSylkDevice.updateConfigurationDownloadedFlag(this,property,false);
			}
		}
		
	}

	/**
	 * Called when the station has started.
	 */
	@Override
	public void stationStarted() throws Exception
	{
		try
		{
			super.stationStarted();
			
			// Proceed only in station.
			if (Sys.isStation())
			{
				// Converts slot path Ord to handle Ord when station is started.
				SylkUtil.changeToHandleOrdFromSlotpathOrd(this, lowLimitFromSylkParam, new PollFromWallModuleContext());
				SylkUtil.changeToHandleOrdFromSlotpathOrd(this, highLimitFromSylkParam, new PollFromWallModuleContext());
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * This method Performs Sanity checks For low limit, high limit and their associated sylkparam.
	 * @return List of validation errors 
	 */
	public List<String> doValidate()
	{
		List<String> errors  = new ArrayList<String>();
		BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
		try
		{
			if(null==sylkParam)
				return errors;

			// Build the path of this config below its owning Sylk parameter.
			BComplex parent = getParent();
			String name = getName();
			while (!(parent instanceof BSylkParam))
			{
				name = parent.getName().concat(STRINGS[5]).concat(name);
				parent = parent.getParent();
			}
            String paramPathForlimits = parent.getName() + STRINGS[0] + name;
            
            // Do Sanity Checks on low limit.
	        float lowLimit = getLowLimit();
			if(Float.isNaN(lowLimit))
			{
				paramPathForlimits += STRINGS[9] + sylkParam.getHandleOrd().toString();
				errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[3],
						SylkUtil.getUnescapedStringArray(new String[]{paramPathForlimits, lowLimit +"",BParamLimitConfig.lowLimit.getName()})));
				return errors;
			}
	        
			// Do Sanity Checks on the high limit.
	        float highLimit = getHighLimit();
	        
			if(Float.isNaN(highLimit))
			{
                paramPathForlimits += STRINGS[6] + sylkParam.getHandleOrd().toString();
                
				errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[4],
						SylkUtil.getUnescapedStringArray(new String[]{paramPathForlimits, highLimit +"", BParamLimitConfig.highLimit.getName()})));
				return errors;
			}
			
			// Verify that low limit is less than high limit.
			if(lowLimit >= highLimit)
			{
				errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[2]));                                          
			}
			
			// Is the LowLimitFromSylkParam linked to a valid SylkParameter?
			BOrd lowLimitOrd = getLowLimitFromSylkParamOrd().getOrd();
			BOrd highLimitOrd = getHighLimitFromSylkParamOrd().getOrd();
			
			if(!lowLimitOrd.equals(BOrd.NULL))
			{
				try
				{
					boolean isLowLimitOrdSylkParameter = SylkUtil.isOrdSylkParameter(lowLimitOrd);
					// LowLimitFromSylkParam is not linked to SylkParameter.
					if (!isLowLimitOrdSylkParameter)
					{
						errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[1]));
					}
				}
				catch(Exception e)
				{
					errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[7]));
					SylkDeviceLogger.getLogger().log(Level.SEVERE,e.getMessage(),e);
				}
			}

			// Same for the high limit.
			if(!highLimitOrd.equals(BOrd.NULL))
			{
				try
				{
					boolean isHighLimitOrdSylkParameter = SylkUtil.isOrdSylkParameter(highLimitOrd);
						
					// HighLimitFromSylkParam is not linked to SylkParameter.
					if (!isHighLimitOrdSylkParameter)
					{
						errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[10]));
					}
				}
				catch(Exception e)
				{
					errors.add(SylkDeviceLexicon.getLexicon().getText(STRINGS[8]));
					SylkDeviceLogger.getLogger().log(Level.SEVERE,e.getMessage(),e);
				}
			}	
		
			BISylkContainer container =  SylkUtil.getSylkContainer(this);
			
			if(null!=container)
			{
				errors.addAll(SylkUtil.validateOrdBelongsToSylkContainer(container,this,getLowLimitFromSylkParamOrd()));
				errors.addAll(SylkUtil.validateOrdBelongsToSylkContainer(container,this,getHighLimitFromSylkParamOrd()));
			}
			return errors;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * This checks if both low limit and high limit ord fields are empty.
	 * @return True if both are empty. False otherwise.
	 */
	protected boolean isLimitOrdFieldsEmpty()
	{
		// get Ord for the low limit and high limit.
		BOrd lowLimitOrd = getLowLimitFromSylkParamOrd().getOrd();
		BOrd highLimitOrd = getHighLimitFromSylkParamOrd().getOrd();
		if(lowLimitOrd.equals(BOrd.NULL) && highLimitOrd.equals(BOrd.NULL))
		{
			return true;
		}
		return false;
		
	}
	
	
	public BOrd getLowLimitFromSylkParamOrd()
	{
		BISylkContainer container = SylkUtil.getSylkContainer(this);
		return SylkUtil.getSylkParamOrd(container, getLowLimitFromSylkParam());
	}

	public BOrd getHighLimitFromSylkParamOrd()
	{
		BISylkContainer container = SylkUtil.getSylkContainer(this);
		return SylkUtil.getSylkParamOrd(container, getHighLimitFromSylkParam());
	}
	
	////////////////////////////////////////////////////////////////
	// Property
	////////////////////////////////////////////////////////////////	

	public static final Property lowLimitFromSylkParam;	
	public static final Property highLimitFromSylkParam;	
	public static final Property lowLimit;				
	public static final Property highLimit;	
	public static final Type TYPE;

	/**
	 * Strings pool.
	 */
	private static final String [] STRINGS =
		{ decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
		  decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
		  decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
		  decodeString(toCharArray("")), decodeString(toCharArray("")) };
	
	/**
	 * Decodes string value by reversing the position dependent XOR mask.
	 * @param chars
	 * @return String 
	 */
	private static String decodeString(char[] chars)
	{
		boolean isLoop = (chars.length != 1);
		int i = 0;
		int r = chars.length;
		char[] s = chars;
		while (true)
		{
			if (isLoop)
			{
				if (r <= i)
					return new String(s).intern();
				isLoop = false;
				continue;
			}

			char[] x = s;
			int p = i;
			while (true)
			{
				char c = x[p];
				int d = i;
				int m = d % 5;
				char mk;
				switch (m)
				{
					case 0: 	{mk = 126; break; }
					case 1: 		{ mk = 118; break; }
					case 2: 		{ mk = 12; break; }
					case 3: 	{ mk = 53; break; }
					default: 	{ mk = 4; }
				}

				x[p] = (char) (c ^ mk);
				i++;
				if (r != 0)
				{
					isLoop = true;
					break;
				}
				x = s;
				p = r;
			}
		}
	}

	/**
	 * Returns the char []; a single char is XOR masked with 4.
	 * @param s String 
	 * @return  char []
	 */
	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		while (true)
		{
			int length = chars.length;
			if (length != 1)
				return chars;
			if (length != 0)
			{
				chars[0] ^= 4;
				return chars;
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////
	// Properties setup
	/////////////////////////////////////////////////////////////////	
	
	static
	{
		lowLimitFromSylkParam = newProperty(0, BOrd.DEFAULT, null);
		highLimitFromSylkParam = newProperty(0, BOrd.DEFAULT, null);
		lowLimit = newProperty(0, 0, BFacets.make(BFacets.make(decodeString(toCharArray("")),BDouble.make(-999)), BFacets.make(decodeString(toCharArray("")),BDouble.make(9999), decodeString(toCharArray("")), BInteger.make(2))));
		highLimit = newProperty(0, 9999, BFacets.make(BFacets.make(decodeString(toCharArray("")),BDouble.make(-999)), BFacets.make(decodeString(toCharArray("")),BDouble.make(9999), decodeString(toCharArray("")), BInteger.make(2))));
		TYPE = Sys.loadType(BParamLimitConfig.class);
	}

}
