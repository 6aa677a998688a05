package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.enums.BIncrementDecrementValueEnum;
import com.honeywell.sylkdevice.enums.BParameterDecimalsEnum;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTR7XNWSetpointAdditionalConfig contains additional configuration of a setpoint parameter.
 *
 */
@NiagaraType
@NiagaraProperties
({
    @NiagaraProperty(
            name = "enumerated",
            type = "boolean",
            defaultValue = "false",
            facets = @Facet("BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))")),
    @NiagaraProperty(
            name = "enumDefinition",
            type = "BFacets",
            defaultValue = "BFacets.make(BFacets.RANGE,BEnumRange.DEFAULT)"),
    @NiagaraProperty(
            name = "defaultEnumValue",
            type = "BDynamicEnum",
            defaultValue = "BDynamicEnum.DEFAULT"),
    @NiagaraProperty(
            name = "numberOfDecimals",
            type = "BEnum",
            defaultValue = "BParameterDecimalsEnum.DEFAULT"),
    @NiagaraProperty(
            name = "incrementDecrement",
            type = "BEnum",
            defaultValue = "BIncrementDecrementValueEnum.one"),
    @NiagaraProperty(
            name="limitConfig",
            type="BParamLimitConfig",
            defaultValue="new BParamLimitConfig()"),
    @NiagaraProperty(
            name="selectLabelsToShowOnScreen",
            type="BSylkDeviceLabelDisplayConfig",
            defaultValue="new BSylkDeviceLabelDisplayConfig()")
})

public class BTR7XNWSetpointAdditionalConfig extends BTR7XSylkDeviceAdditionalConfig {

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
    /**
     * Slot for the {@code enumerated} property.
     * @see #getEnumerated
     * @see #setEnumerated
     */
    public static final Property enumerated = newProperty(0, false, BFacets.make(BFacets.make(decode(prepare("")), SylkConstants.YES_TEXT), BFacets.make(decode(prepare("")), SylkConstants.NO_TEXT)));

    /**
     * Get the {@code enumerated} property.
     * @see #enumerated
     */
    public boolean getEnumerated() {
        return getBoolean(enumerated);
    }

    /**
     * Set the {@code enumerated} property.
     * @see #enumerated
     */
    public void setEnumerated(boolean v) {
        setBoolean(enumerated, v, null);
    }

    /**
     * Slot for the {@code enumDefinition} property.
     * @see #getEnumDefinition
     * @see #setEnumDefinition
     */
    public static final Property enumDefinition = newProperty(0, BFacets.make(decode(prepare("")), BEnumRange.DEFAULT), null);

    /**
     * Get the {@code enumDefinition} property.
     * @see #enumDefinition
     */
    public BFacets getEnumDefinition() {
        return (BFacets) get(enumDefinition);
    }

    /**
     * Set the {@code enumDefinition} property.
     * @see #enumDefinition
     */
    public void setEnumDefinition(BFacets v) {
        set(enumDefinition, v, null);
    }

    /**
     * Slot for the {@code defaultEnumValue} property.
     * @see #getDefaultEnumValue
     * @see #setDefaultEnumValue
     */
    public static final Property defaultEnumValue = newProperty(0, BDynamicEnum.DEFAULT, null);

    /**
     * Get the {@code defaultEnumValue} property.
     * @see #defaultEnumValue
     */
    public BDynamicEnum getDefaultEnumValue() {
        return (BDynamicEnum) get(defaultEnumValue);
    }

    /**
     * Set the {@code defaultEnumValue} property.
     * @see #defaultEnumValue
     */
    public void setDefaultEnumValue(BDynamicEnum v) {
        set(defaultEnumValue, v, null);
    }

    /**
     * Slot for the {@code numberOfDecimals} property.
     * @see #getNumberOfDecimals
     * @see #setNumberOfDecimals
     */
    public static final Property numberOfDecimals = newProperty(0, BParameterDecimalsEnum.DEFAULT, null);

    /**
     * Get the {@code numberOfDecimals} property.
     * @see #numberOfDecimals
     */
    public BEnum getNumberOfDecimals() {
        return (BEnum) get(numberOfDecimals);
    }

    /**
     * Set the {@code numberOfDecimals} property.
     * @see #numberOfDecimals
     */
    public void setNumberOfDecimals(BEnum v) {
        set(numberOfDecimals, v, null);
    }

    /**
     * Slot for the {@code incrementDecrement} property.
     * @see #getIncrementDecrement
     * @see #setIncrementDecrement
     */
    public static final Property incrementDecrement = newProperty(0, BIncrementDecrementValueEnum.one, null);

    /**
     * Get the {@code incrementDecrement} property.
     * @see #incrementDecrement
     */
    public BEnum getIncrementDecrement() {
        return (BEnum) get(incrementDecrement);
    }

    /**
     * Set the {@code incrementDecrement} property.
     * @see #incrementDecrement
     */
    public void setIncrementDecrement(BEnum v) {
        set(incrementDecrement, v, null);
    }
    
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
    public BParamLimitConfig getLimitConfig() {
        return (BParamLimitConfig) get(limitConfig);
    }
    
    /**
     * Set the {@code limitConfig} property.
     * @see #limitConfig
     */
    public void setLimitConfig(BParamLimitConfig v) {
        set(limitConfig, v, null);
    }
    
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
    public BSylkDeviceLabelDisplayConfig getSelectLabelsToShowOnScreen()
    {
        return (BSylkDeviceLabelDisplayConfig) get(selectLabelsToShowOnScreen);
    }

    /**
     * Set the {@code selectLabelsToShowOnScreen} property.
     * @see #selectLabelsToShowOnScreen
     */
    public void setSelectLabelsToShowOnScreen(BSylkDeviceLabelDisplayConfig v)
    {
        set(selectLabelsToShowOnScreen, v, null);
    }

	@Override
    public Type getType() {
        return TYPE;
    }
	public static final Type TYPE = Sys.loadType(BTR7XNWSetpointAdditionalConfig.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


    @Override
    public void atSteadyState() throws Exception {
        super.atSteadyState();
        BISylkContainer container = SylkUtil.getSylkContainer(this);
        if (null == container)
        {
            return;
        }
        
        // move a stored enum range into the enum definition facets
        if (null != this.get(strings[5]))
        {
            BValue enumRangeVal = this.get(strings[2]);
            if (enumRangeVal instanceof BEnumRange)
            {
                this.setEnumDefinition(BFacets.make(strings[6], (BEnumRange) enumRangeVal));
                this.remove(strings[7]);
            }
        }
        
        if (null != this.get(strings[0]))
        {
            this.remove(strings[3]);
        }
        
        if (null != this.get(strings[4]))
        {
            this.remove(strings[1]);
        }
    }

	@Override
	public void changed(Property change, Context cx)
    {
        if (Sys.isStation() && Sys.atSteadyState() && !(cx instanceof PollFromWallModuleContext))
        {
            super.changed(change, cx);
            
            if (Sys.isStation() && BSylkDevice.isParantSylkParamAndRunning(this))
            {
                BSylkParam sylkparam = BSylkDevice.getSylkParam(this);

                if (change == enumDefinition) 
                {
                    if (SylkUtil.validateEnumRange(sylkparam, (BEnumRange) getEnumDefinition().get(strings[10])).isEmpty()) 
                    {
                        // filter unsupported sylk characters and build the enum range with supported sylk character
                        BEnumRange enumRange = SylkUtil.getEnumRangeInSylkSupportedCharector((BEnumRange) getEnumDefinition().get(strings[9]));
                        setEnumDefinition(BFacets.make(strings[8], enumRange));

                        // validate the new assign enum range
                        int defaultEnumValueOrdinal = getDefaultEnumValue().getOrdinal();
                        if (SylkUtil.isDefaultEnumOrdinalWithinEnumRange((BEnumRange) getEnumDefinition().get(strings[11]), defaultEnumValueOrdinal)) 
                        {
                            setDefaultEnumValue(BDynamicEnum.make(defaultEnumValueOrdinal, enumRange));
                            if (BSylkParam.branchFlag)
                            {
                                setDefaultEnumValue(BDynamicEnum.make(enumRange.getOrdinals()[0], enumRange));
                            }
                        }
                        else 
                        {
                            setDefaultEnumValue(BDynamicEnum.make(enumRange.getOrdinals()[0], enumRange));
                        }
                    }
                }

                sylkparam.validateSylkParam();
            }
        }
    }

    /**
     * Override doValidate 
     * 1. Validate the enum definition when the parameter is enumerated
     * 2. Otherwise validate number of decimal and increment decrement value together, and the limit config
     *
     */
    @Override
    public List<String> doValidate()
    {
        List<String> errorList = super.doValidate();
        if (getEnumerated()) {
            errorList.addAll(validateEnumerated());
            if (!BSylkParam.branchFlag)
            {
                return errorList;
            }
        }
        //doing this at specific number of decimals, so should get the error message if you accidentally
        //entered the wrong decimals
        errorList.addAll(validateIncrementDecrement());
        
        //validate limitconfig
        errorList.addAll(getLimitConfig().doValidate());
        return errorList;
    }

    /**
     * Validate the enum values if valid values are supported
     * @return List<String> list of strings with error message
     */
    private List<String> validateEnumerated() {
        List<String> errorList = new ArrayList<>();
        if (getParent() instanceof BSylkParam) 
        {
            BSylkParam param = (BSylkParam) this.getParent();
            if (null == param)
            {
                return errorList;
            }
            BSylkDevice device = BSylkDevice.getSylkDeviceFromSylkParam(param);
            if (null == device)
            {
                return errorList;
            }
            try 
            {
                //default range validation
                int defaultEnumValueOrdinal = getDefaultEnumValue().getOrdinal();
                if (!SylkUtil.isDefaultEnumOrdinalWithinEnumRange((BEnumRange) getEnumDefinition().get(strings[14]), defaultEnumValueOrdinal)) 
                {
                    errorList.add(com.honeywell.sylkdevice.util.SylkDeviceLexicon.getLexicon().getText(strings[16], SylkUtil.getUnescapedStringArray(new String[] { param.getName(), param.getHandleOrd().toString(), device.getName() })));
                }

                // Validate the enum values as per sylk valid character sets
                errorList.addAll(SylkUtil.validateEnumRange(param, (BEnumRange) getEnumDefinition().get(strings[17])));
            } 
            catch (Exception e) 
            {
                SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                errorList.add(com.honeywell.sylkdevice.util.SylkDeviceLexicon.getLexicon().getText(strings[15], SylkUtil.getUnescapedStringArray(new String[] { param.getName(), param.getHandleOrd().toString(), device.getName() })));
            }
        }
        return errorList;
    }
    
    /**
     * Validate the selected increment decrement value against the selected number of decimals
     * @return List<String> list of strings with error message
     */
    private List<String> validateIncrementDecrement()
    {
        List<String> errorList = new ArrayList<>();
        BIncrementDecrementValueEnum incrementDecrementValue = (BIncrementDecrementValueEnum) getIncrementDecrement();
        switch (getNumberOfDecimals().getOrdinal())
        {
            case 0:
                if (incrementDecrementValue.equals(BIncrementDecrementValueEnum.point_zero_one)
                        || incrementDecrementValue.equals(BIncrementDecrementValueEnum.point_one)
                        || incrementDecrementValue.equals(BIncrementDecrementValueEnum.point_five))
                {
                    errorList.add(com.honeywell.sylkdevice.util.SylkDeviceLexicon.getLexicon().getText(strings[13], new String[] { Integer.toString(0) }));
                }
                break;
            case 1:
                if (incrementDecrementValue.equals(BIncrementDecrementValueEnum.point_zero_one))
                {
                    errorList.add(com.honeywell.sylkdevice.util.SylkDeviceLexicon.getLexicon().getText(strings[12], new String[] { Integer.toString(1) }));
                }
                break;
        }
        return errorList;
    }
    private static final String[] strings;
    static
	{
		String[] strs = new String[18];
		strs[0] = decode(prepare(""));
		strs[1] = decode(prepare(""));
		strs[2] = decode(prepare(""));
		strs[3] = decode(prepare(""));
		strs[4] = decode(prepare(""));
		strs[5] = decode(prepare(""));
		strs[6] = decode(prepare(""));
		strs[7] = decode(prepare(""));
		strs[8] = decode(prepare(""));
		strs[9] = decode(prepare(""));
		strs[10] = decode(prepare(""));
		strs[11] = decode(prepare(""));
		strs[12] = decode(prepare(""));
		strs[13] = decode(prepare(""));
		strs[14] = decode(prepare(""));
		strs[15] = decode(prepare(""));
		strs[16] = decode(prepare(""));
		strs[17] = decode(prepare(""));
		strings = strs;
	}

	// single-character strings get an extra mask on their first character
	private static char[] prepare(String s)
	{
		char[] c = s.toCharArray();
		if (c.length == 1)
		{
			c[0] ^= 0x47;
		}
		return c;
	}

	private static String decode(char[] c)
	{
		for (int i = 0; i < c.length; i++)
		{
			switch (i % 5)
			{
				case 0:
					c[i] = (char) (c[i] ^ 51);
					break;
				case 1:
					c[i] = (char) (c[i] ^ 67);
					break;
				case 2:
					c[i] = (char) (c[i] ^ 65);
					break;
				case 3:
					c[i] = (char) (c[i] ^ 110);
					break;
				default:
					c[i] = (char) (c[i] ^ 71);
			}
		}
		return new String(c).intern();
	}
}
