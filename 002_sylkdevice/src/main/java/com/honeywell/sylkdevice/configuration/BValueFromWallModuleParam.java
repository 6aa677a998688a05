package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.enums.BIncrementDecrementValueEnum;
import com.honeywell.sylkdevice.enums.BParameterDecimalsEnum;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BValueFromWallModuleParam class to represent the
 * SYLK parameter with a value passed from wall module and display on the device. 
 */
@NiagaraType
@NiagaraProperties( 
{
	@NiagaraProperty( 
			name = "icon", type = "BIcon",defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"ValueFromWallModule.png\")", flags = 5 ),
	
	/**
	 * Specifies whether a null value is to be included in the Range property
	 */
	@NiagaraProperty(name = "allowNullValue", type = "boolean", defaultValue = "false", facets=@Facet("BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))")),
	
	/**
	 * Specifies the data type of the parameter.
	 */
	@NiagaraProperty(name = "enumerated", type = "boolean", defaultValue = "false", facets=@Facet("BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))")),
		
		/**
		 * Enumeration definition of the parameter
		 */
		@NiagaraProperty( name = "enumDefinition", type = "BFacets", defaultValue = "BFacets.make(BFacets.RANGE,BEnumRange.DEFAULT)" ),
		
		/**
		 * Default enum value of the parameter
		 */
		@NiagaraProperty( name = "defaultEnumValue", type = "BDynamicEnum", defaultValue = "BDynamicEnum.DEFAULT" ),
		
		/**
		 * Defines how many numbers behind the decimal point are displayed
		 * zero or one
		 */
		@NiagaraProperty( name = "numberOfDecimals", type = "BEnum", defaultValue = "BParameterDecimalsEnum.DEFAULT" ),
		
		/**
		 * Increment-Decrement value
		 */
		@NiagaraProperty( name = "incrementDecrement", type = "BEnum", defaultValue = "BIncrementDecrementValueEnum.one" ),
	@NiagaraProperty( 
			name = "defaultValue", type = "float",defaultValue = "0", facets=@Facet("BFacets.make(BFacets.make(\"min\",BDouble.make(-999)), BFacets.make(\"max\", BDouble.make(9999), \"precision\", BInteger.make(2)))")),
    @NiagaraProperty( 
			name = "limitConfig", type = "BParamLimitConfig",defaultValue = "new BParamLimitConfig()" ),
    @NiagaraProperty( 
			name = "selectLabelsToShowOnScreen", type = "BSylkDeviceLabelDisplayConfig",defaultValue = "new BSylkDeviceLabelDisplayConfig()" )

})
public class BValueFromWallModuleParam extends BSylkOutputParam implements BITR7XConfig
{

	/* Encoded text table, decoded when the class is loaded */
	private static final String[] TEXTS = {
		decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
		decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
		decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
		decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
		decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars(""))
	};

	/*
	 *  ------------------------------------------------------------------------
	 *  Property Definitions
	 *  ------------------------------------------------------------------------
	 */
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "icon"

  /**
   * Slot for the {@code icon} property.
   * @see #getIcon
   * @see #setIcon
   */
  public static final Property icon = newProperty(5, BIcon.make(decodeChars(prepareChars(""))), null);

  /**
   * Get the {@code icon} property.
   * @see #icon
   */
  public BIcon getIcon() { return (BIcon)get(icon); }

  /**
   * Set the {@code icon} property.
   * @see #icon
   */
  public void setIcon(BIcon v) { set(icon, v, null); }

  //endregion Property "icon"

  //region Property "allowNullValue"

  /**
   * Slot for the {@code allowNullValue} property.
   * Specifies whether a null value is to be included in the Range property
   * @see #getAllowNullValue
   * @see #setAllowNullValue
   */
  public static final Property allowNullValue = newProperty(0, false, BFacets.make(BFacets.make(decodeChars(prepareChars("")),SylkConstants.YES_TEXT), BFacets.make(decodeChars(prepareChars("")), SylkConstants.NO_TEXT)));

  /**
   * Get the {@code allowNullValue} property.
   * Specifies whether a null value is to be included in the Range property
   * @see #allowNullValue
   */
  public boolean getAllowNullValue() { return getBoolean(allowNullValue); }

  /**
   * Set the {@code allowNullValue} property.
   * Specifies whether a null value is to be included in the Range property
   * @see #allowNullValue
   */
  public void setAllowNullValue(boolean v) { setBoolean(allowNullValue, v, null); }

  //endregion Property "allowNullValue"

  //region Property "enumerated"

  /**
   * Slot for the {@code enumerated} property.
   * Specifies the data type of the parameter.
   * @see #getEnumerated
   * @see #setEnumerated
   */
  public static final Property enumerated = newProperty(0, false, BFacets.make(BFacets.make(decodeChars(prepareChars("")),SylkConstants.YES_TEXT), BFacets.make(decodeChars(prepareChars("")), SylkConstants.NO_TEXT)));

  /**
   * Get the {@code enumerated} property.
   * Specifies the data type of the parameter.
   * @see #enumerated
   */
  public boolean getEnumerated() { return getBoolean(enumerated); }

  /**
   * Set the {@code enumerated} property.
   * Specifies the data type of the parameter.
   * @see #enumerated
   */
  public void setEnumerated(boolean v) { setBoolean(enumerated, v, null); }

  //endregion Property "enumerated"

  //region Property "enumDefinition"

  /**
   * Slot for the {@code enumDefinition} property.
   * Enumeration definition of the parameter
   * @see #getEnumDefinition
   * @see #setEnumDefinition
   */
  public static final Property enumDefinition = newProperty(0, BFacets.make(decodeChars(prepareChars("")),BEnumRange.DEFAULT), null);

  /**
   * Get the {@code enumDefinition} property.
   * Enumeration definition of the parameter
   * @see #enumDefinition
   */
  public BFacets getEnumDefinition() { return (BFacets)get(enumDefinition); }

  /**
   * Set the {@code enumDefinition} property.
   * Enumeration definition of the parameter
   * @see #enumDefinition
   */
  public void setEnumDefinition(BFacets v) { set(enumDefinition, v, null); }

  //endregion Property "enumDefinition"

  //region Property "defaultEnumValue"

  /**
   * Slot for the {@code defaultEnumValue} property.
   * Default enum value of the parameter
   * @see #getDefaultEnumValue
   * @see #setDefaultEnumValue
   */
  public static final Property defaultEnumValue = newProperty(0, BDynamicEnum.DEFAULT, null);

  /**
   * Get the {@code defaultEnumValue} property.
   * Default enum value of the parameter
   * @see #defaultEnumValue
   */
  public BDynamicEnum getDefaultEnumValue() { return (BDynamicEnum)get(defaultEnumValue); }

  /**
   * Set the {@code defaultEnumValue} property.
   * Default enum value of the parameter
   * @see #defaultEnumValue
   */
  public void setDefaultEnumValue(BDynamicEnum v) { set(defaultEnumValue, v, null); }

  //endregion Property "defaultEnumValue"

  //region Property "numberOfDecimals"

  /**
   * Slot for the {@code numberOfDecimals} property.
   * Defines how many numbers behind the decimal point are displayed
   * zero or one
   * @see #getNumberOfDecimals
   * @see #setNumberOfDecimals
   */
  public static final Property numberOfDecimals = newProperty(0, BParameterDecimalsEnum.DEFAULT, null);

  /**
   * Get the {@code numberOfDecimals} property.
   * Defines how many numbers behind the decimal point are displayed
   * zero or one
   * @see #numberOfDecimals
   */
  public BEnum getNumberOfDecimals() { return (BEnum)get(numberOfDecimals); }

  /**
   * Set the {@code numberOfDecimals} property.
   * Defines how many numbers behind the decimal point are displayed
   * zero or one
   * @see #numberOfDecimals
   */
  public void setNumberOfDecimals(BEnum v) { set(numberOfDecimals, v, null); }

  //endregion Property "numberOfDecimals"

  //region Property "incrementDecrement"

  /**
   * Slot for the {@code incrementDecrement} property.
   * Increment-Decrement value
   * @see #getIncrementDecrement
   * @see #setIncrementDecrement
   */
  public static final Property incrementDecrement = newProperty(0, BIncrementDecrementValueEnum.one, null);

  /**
   * Get the {@code incrementDecrement} property.
   * Increment-Decrement value
   * @see #incrementDecrement
   */
  public BEnum getIncrementDecrement() { return (BEnum)get(incrementDecrement); }

  /**
   * Set the {@code incrementDecrement} property.
   * Increment-Decrement value
   * @see #incrementDecrement
   */
  public void setIncrementDecrement(BEnum v) { set(incrementDecrement, v, null); }

  //endregion Property "incrementDecrement"

  //region Property "defaultValue"

  /**
   * Slot for the {@code defaultValue} property.
   * @see #getDefaultValue
   * @see #setDefaultValue
   */
  public static final Property defaultValue = newProperty(0, 0, BFacets.make(BFacets.make(decodeChars(prepareChars("")),BDouble.make(-999)), BFacets.make(decodeChars(prepareChars("")), BDouble.make(9999), decodeChars(prepareChars("")), BInteger.make(2))));

  /**
   * Get the {@code defaultValue} property.
   * @see #defaultValue
   */
  public float getDefaultValue() { return getFloat(defaultValue); }

  /**
   * Set the {@code defaultValue} property.
   * @see #defaultValue
   */
  public void setDefaultValue(float v) { setFloat(defaultValue, v, null); }

  //endregion Property "defaultValue"

  //region Property "limitConfig"

  /**
   * Slot for the {@code limitConfig} property.
   * @see #getLimitConfig
   * @see #setLimitConfig
   */
  public static final Property limitConfig = newProperty(0, new BParamLimitConfig(), null);

  /**
   * Get the {@code limitConfig} property.
   * @see #limitConfig
   */
  public BParamLimitConfig getLimitConfig() { return (BParamLimitConfig)get(limitConfig); }

  /**
   * Set the {@code limitConfig} property.
   * @see #limitConfig
   */
  public void setLimitConfig(BParamLimitConfig v) { set(limitConfig, v, null); }

  //endregion Property "limitConfig"

  //region Property "selectLabelsToShowOnScreen"

  /**
   * Slot for the {@code selectLabelsToShowOnScreen} property.
   * @see #getSelectLabelsToShowOnScreen
   * @see #setSelectLabelsToShowOnScreen
   */
  public static final Property selectLabelsToShowOnScreen = newProperty(0, new BSylkDeviceLabelDisplayConfig(), null);

  /**
   * Get the {@code selectLabelsToShowOnScreen} property.
   * @see #selectLabelsToShowOnScreen
   */
  public BSylkDeviceLabelDisplayConfig getSelectLabelsToShowOnScreen() { return (BSylkDeviceLabelDisplayConfig)get(selectLabelsToShowOnScreen); }

  /**
   * Set the {@code selectLabelsToShowOnScreen} property.
   * @see #selectLabelsToShowOnScreen
   */
  public void setSelectLabelsToShowOnScreen(BSylkDeviceLabelDisplayConfig v) { set(selectLabelsToShowOnScreen, v, null); }

  //endregion Property "selectLabelsToShowOnScreen"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValueFromWallModuleParam.class);

  //endregion Type

/*- ------------ END BAJA AUTO GENERATED CODE -------------- -*/

	 @Override
	 public void atSteadyState() throws Exception
	 {
		 super.atSteadyState();
		 BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this);
			if(null == sylkContainer)
			{
				return;
			}
	     
			/* A plain enum range slot is wrapped into the enum definition facets */
	        if (null != this.get(TEXTS[9]))
	        {
	        	BValue slotValue = this.get(TEXTS[7]); 
	        	if(slotValue instanceof BEnumRange)
	        	{
	        		BEnumRange enumRangeValue = (BEnumRange)slotValue;
	        		this.setEnumDefinition(BFacets.make(TEXTS[8], enumRangeValue));
	        		this.remove(TEXTS[6]);
	        	}
	        	
	        }
	    	
	        
	        if (null != this.get(TEXTS[10]))
	        {
	            this.remove(TEXTS[5]);
	        }
	        
	        if (null != this.get(TEXTS[11]))
	        {
	            this.remove(TEXTS[4]);
	        }
	 }
	
		@Override
		public void changed(Property property, Context context) {
			super.changed(property, context);
			if(!Sys.atSteadyState())
			{
				return;
			}
			
			if (Sys.isStation())
			{
				if(BSylkDevice.isParantSylkParamAndRunning(this)==false)
				{
					return;
				}
				
				if (property == BValueFromWallModuleParam.enumDefinition) 
				{
					List<String> invalids = SylkUtil.validateEnumRange(this ,(BEnumRange)getEnumDefinition().get(TEXTS[17]));
					if(invalids.isEmpty()==true)
					{
						/* Extract the valid enumeration */
						BEnumRange enumRange = SylkUtil.getEnumRangeInSylkSupportedCharector((BEnumRange)getEnumDefinition().get(TEXTS[16]));
						setEnumDefinition(BFacets.make(TEXTS[18], enumRange));
						
						/* If the default value selected by user before its index >= device supported string length index then existing default value is invalid set
						 * new defalt value as (first index of enum range) */
						if (SylkUtil.isDefaultEnumOrdinalWithinEnumRange((BEnumRange)getEnumDefinition().get(TEXTS[19]),  getDefaultEnumValue().getOrdinal()) == true)
						{
							setDefaultEnumValue(BDynamicEnum.make(getDefaultEnumValue().getOrdinal(), enumRange));
							if(BSylkParam.TEST_CC3K)
							{
								setDefaultEnumValue(BDynamicEnum.make(enumRange.getOrdinals()[0], enumRange));	
							}
							
						}
						else
						{
							setDefaultEnumValue(BDynamicEnum.make(enumRange.getOrdinals()[0], enumRange));
						}
						validateSylkParam();
					}
				}
			}
			else
			{
				return;
				
			}
		}

		@Override
		public List<String> doValidate() {
			
			List<String> invalids = new ArrayList();
			if(this.getEnumerated()==true)
			{
				invalids.addAll(this.validateEnumerated());
				if(!BSylkParam.TEST_CC3K)
				{
					return invalids;
				}
			}
			invalids.addAll(this.validateIncrementDecrement());
			invalids.addAll(this.getLimitConfig().doValidate());		
			invalids.addAll(this.validateDefaultValue());
			return invalids;
		}

		private List<String> validateEnumerated() {
			List<String> invalids = new ArrayList();
			BSylkDevice device = BSylkDevice.getSylkDeviceFromSylkParam(this);
			if(null== device)
			{
				return invalids;
			}
			
			try 
			{
				if(SylkUtil.isDefaultEnumOrdinalWithinEnumRange((BEnumRange)getEnumDefinition().get(TEXTS[12]),  getDefaultEnumValue().getOrdinal()) == false)
				{
					invalids.add(SylkDeviceLexicon.getLexicon().getText(TEXTS[14], SylkUtil.getUnescapedStringArray(new String[] {getName() , this.getHandleOrd().toString(), device.getName()})));
				}		
				invalids.addAll(SylkUtil.validateEnumRange(this , (BEnumRange)getEnumDefinition().get(TEXTS[15])));
			}
			catch (Exception  e) 
			{
				SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage() ,e);
				invalids.add(SylkDeviceLexicon.getLexicon().getText(TEXTS[13], SylkUtil.getUnescapedStringArray(new String[] {getName() , this.getHandleOrd().toString(), device.getName()})));	
			}
			
			return invalids;
		}

		private List<String> validateDefaultValue() {
			List<String> invalids = new ArrayList();
			if ((Float.isNaN(this.getDefaultValue()) ==true) && 
					(this.getAllowNullValue()==false))
			{
				invalids.add(SylkDeviceLexicon.getLexicon().getText(TEXTS[3], new String[] {this.getDefaultValue() + ""}));
				if(!BSylkParam.TEST_CC3K)
				{
					return invalids;
				}
			}
			if ((Float.isNaN(this.getDefaultValue()) == false) && 
					((this.getDefaultValue() >= this.getLimitConfig().getLowLimit() && 
					this.getDefaultValue() <= this.getLimitConfig().getHighLimit()) == false))
			{
				invalids.add(SylkDeviceLexicon.getLexicon().getText(TEXTS[2]));
				
			}

			return invalids;
		}
		
		private List<String> validateIncrementDecrement() {
			List<String> invalids = new ArrayList();
			BIncrementDecrementValueEnum incrementDecrement = (BIncrementDecrementValueEnum)this.getIncrementDecrement();
			
			switch (this.getNumberOfDecimals().getOrdinal())
			{
				 case 0 : /* Zero decimal */
					 if(incrementDecrement.equals(BIncrementDecrementValueEnum.point_zero_one)||incrementDecrement.equals(BIncrementDecrementValueEnum.point_one)||incrementDecrement.equals(BIncrementDecrementValueEnum.point_five))
					 {
						 invalids.add(SylkDeviceLexicon.getLexicon().getText(TEXTS[0], new String[] {Integer.toString(0)}));
					 }
					 if(!BSylkParam.TEST_CC3K)
					 {
						 break;
					 }
					 
					/* $FALL-THROUGH$ */
				case 1 : /* One decimal */
					if(incrementDecrement.equals(BIncrementDecrementValueEnum.point_zero_one))
					{
						invalids.add(SylkDeviceLexicon.getLexicon().getText(TEXTS[1], new String[] {Integer.toString(1)}));
					}
					/*$FALL-THROUGH$*/
				default : 
					break;
			}
	
			return invalids;
		}

		/* Turns the encoded text into chars; single-char texts get an extra mask */
		private static char[] prepareChars(String text) {
			char[] chars = text.toCharArray();
			if (chars.length == 1)
			{
				chars[0] ^= 0x76;
			}
			return chars;
		}

		/* Removes the rolling five-byte mask from the chars */
		private static String decodeChars(char[] chars) {
			for (int i = 0; i < chars.length; i++)
			{
				int key;
				switch (i % 5)
				{
					case 0:
						key = 67;
						break;
					case 1:
						key = 100;
						break;
					case 2:
						key = 24;
						break;
					case 3:
						key = 104;
						break;
					default:
						key = 118;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
    
}
