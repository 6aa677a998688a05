/*
 * Holds extra settings for a humidity parameter on a TR7X device: decimal count, a default sensor
 * offset with min and max facets, and label display choices. When started in a station, it copies
 * the default offset from the device's sensor-offset parameters that select the humidity sensor.
 * After startup, each property change not made under a SyncValueContext re-runs validation of the
 * owning Sylk parameter. doValidate extends the parent class's error list with a message when the
 * offset is NaN or infinite. The two private helpers turn character data into interned strings for
 * facet names and lexicon keys.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.context.SyncValueContext;
import com.honeywell.sylkdevice.enums.BParamSensorsEnum;
import com.honeywell.sylkdevice.enums.BParameterDecimalsEnum;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
    @NiagaraProperty(
            name = "numberOfDecimals",
            type = "BEnum",
            defaultValue = "BParameterDecimalsEnum.DEFAULT"
    ),
    @NiagaraProperty(
            name = "defaultSensorOffsetValue",
            type = "float",
            defaultValue = "0",
            facets = @Facet("BFacets.make(BFacets.make(\"min\",BDouble.make(-999)), BFacets.make(\"max\", BDouble.make(9999), \"precision\", BInteger.make(2)))")
    ),
    @NiagaraProperty(
            name = "selectLabelsToShowOnScreen",
            type = "BSylkDeviceLabelDisplayConfig",
            defaultValue = "new BSylkDeviceLabelDisplayConfig()"
    )
})
public class BTR7XHumidityParamAdditionalConfig 
    extends BTR7XSylkDeviceAdditionalConfig
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "numberOfDecimals"
  ////////////////////////////////////////////////////////////////
  
  
  /**
   * Slot for the {@code numberOfDecimals} property.
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#getNumberOfDecimals
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#setNumberOfDecimals
   */
  public static final Property numberOfDecimals = newProperty(0, BParameterDecimalsEnum.DEFAULT, null);
  
  /**
   * Get the {@code numberOfDecimals} property.
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#numberOfDecimals
   */
  public BEnum getNumberOfDecimals() { return (BEnum)get(numberOfDecimals); }
  
  /**
   * Set the {@code numberOfDecimals} property.
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#numberOfDecimals
   */
  public void setNumberOfDecimals(BEnum v) { set(numberOfDecimals, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "defaultSensorOffsetValue"
  ////////////////////////////////////////////////////////////////
  
  
  /**
   * Slot for the {@code defaultSensorOffsetValue} property.
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#getDefaultSensorOffsetValue
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#setDefaultSensorOffsetValue
   */
  public static final Property defaultSensorOffsetValue = newProperty(0, 0.0f, BFacets.make(BFacets.make(xorCharsToString(xorStringToChars("")),BDouble.make(-999)), BFacets.make(xorCharsToString(xorStringToChars("")), BDouble.make(9999), xorCharsToString(xorStringToChars("")), BInteger.make(2))));
  
  /**
   * Get the {@code defaultSensorOffsetValue} property.
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#defaultSensorOffsetValue
   */
  public float getDefaultSensorOffsetValue() { return getFloat(defaultSensorOffsetValue); }
  
  /**
   * Set the {@code defaultSensorOffsetValue} property.
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#defaultSensorOffsetValue
   */
  public void setDefaultSensorOffsetValue(float v) { setFloat(defaultSensorOffsetValue, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "selectLabelsToShowOnScreen"
  ////////////////////////////////////////////////////////////////
  
  
  /**
   * Slot for the {@code selectLabelsToShowOnScreen} property.
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#getSelectLabelsToShowOnScreen
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#setSelectLabelsToShowOnScreen
   */
  public static final Property selectLabelsToShowOnScreen = newProperty(0, new BSylkDeviceLabelDisplayConfig(), null);
  
  /**
   * Get the {@code selectLabelsToShowOnScreen} property.
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#selectLabelsToShowOnScreen
   */
  public BSylkDeviceLabelDisplayConfig getSelectLabelsToShowOnScreen() { return (BSylkDeviceLabelDisplayConfig)get(selectLabelsToShowOnScreen); }
  
  /**
   * Set the {@code selectLabelsToShowOnScreen} property.
   * @see com.honeywell.sylkdevice.configuration.BTR7XHumidityParamAdditionalConfig#selectLabelsToShowOnScreen
   */
  public void setSelectLabelsToShowOnScreen(BSylkDeviceLabelDisplayConfig v) { set(selectLabelsToShowOnScreen, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XHumidityParamAdditionalConfig.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


    private static final String[] humidityTextKeys =
        new String[]{
            xorCharsToString(xorStringToChars("")),
            xorCharsToString(xorStringToChars("")),
            xorCharsToString(xorStringToChars(""))
        };
    
    @Override
    public void started()
    throws Exception
    {
        // The base start logic runs first, even outside a station.
        super.started();
        // Reading sibling parameters only happens in a running station; elsewhere the stored value
        // is left as is.
        if (!Sys.isStation()) return;
        
        BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
        BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this);
        // Without a Sylk container or a resolved device there is nothing to copy from, so the
        // current offset is kept.
        if (null == sylkContainer) return;
        BSylkDevice sylkDevice = SylkUtil.getSylkDeviceFromSylkParam(sylkParam, sylkContainer);
        if (null == sylkDevice) return;
        // Each sensor-offset parameter that selects humidity overwrites the offset. If several
        // match, the last one in iteration order wins.
        for (BSylkParam iSylkParam : sylkDevice.getSylkParams(sylkContainer)) {
            if (iSylkParam instanceof BSensorOffsetParam) {
                BSensorOffsetParam sensorOffsetParam = (BSensorOffsetParam)iSylkParam;
                if (sensorOffsetParam.getSelectSensor().equals(BParamSensorsEnum.humidity)) {
                    setDefaultSensorOffsetValue(sensorOffsetParam.getDefaultValue());
                }
            }
            
            // The shared static loopGuard flag ends the scan after the current parameter.
            if (BSylkParam.loopGuard) break;
        }
    }

    @Override
    public void changed(Property property, Context context)
    {
        // The base class handles the change before any validation here.
        super.changed(property, context);
        
        if (!Sys.isStation()) return;
        // Changes made during startup or outside a station skip validation, as do changes made
        // under a SyncValueContext.
        if (!Sys.atSteadyState()) return;
        if (context instanceof SyncValueContext) return;
        
        BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
        // Validation runs on the owning Sylk parameter, not on this component alone. Without an
        // owner, nothing is checked.
        if (null == sylkParam) return;
        
        sylkParam.validateSylkParam();
    }

    @Override
    public List<String> doValidate()
    {
        // Messages are appended to the base class's list, so the base checks are kept.
        List<String> errorMessages = super.doValidate();
        
        // The parent is expected to be a BHumidityParam; any other parent type fails the cast. A
        // null parent returns an empty list, which also drops the base messages.
        BHumidityParam hum = (BHumidityParam)getParent();
        if (null == hum) return new ArrayList<>();
        float value = getDefaultSensorOffsetValue();
        // Only NaN and infinite values are rejected here. A finite value outside the facet range,
        // such as 10000, passes this check.
        if (Float.isNaN(value) || Float.isInfinite(value))
        {
            // The first argument joins the parent's name, key 0, this component's name, key 2 and
            // the parent's handle ord. The second is the value as text, such as "NaN" or
            // "Infinity".
            errorMessages.add(SylkDeviceLexicon.getLexicon().getText(humidityTextKeys[1],
                    SylkUtil.getUnescapedStringArray(new String[]{hum.getName() +
                    humidityTextKeys[0] + this.getName() + humidityTextKeys[2] + hum.getHandleOrd().toString(),
                    value + ""})));
        }

        return errorMessages;
    }
    
    /**
     * Converts the string to characters; a single character is additionally
     * XORed with 0x31.
     */
    private static char[] xorStringToChars(String s)
    {
        char[] cc = s.toCharArray();
        // Arrays of length 0 or of two or more come back unchanged.
        if (cc.length >= 2) return cc;
        if (cc.length == 0) return cc;
        // Only a one-character array is altered, by XOR with 0x31, before the mask pass.
        cc[0]^=0x31;
        return cc;
    }

    /**
     * XORs each character with a rotating five-value mask and interns the result.
     */
    private static String xorCharsToString(char[] cc)
    {
        // The mask is chosen by index modulo 5; for example, index 6 gives 6 % 5 = 1, so mask 70.
        for (int ii=0; ii<cc.length; ii++)
        {
            int mask;
            switch (ii % 5)
            {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 49;
                    break;
            }
            // The passed array is changed in place, so the caller's array holds the masked
            // characters afterwards.
            cc[ii]^=mask;
        }
        // Interning makes equal results share one String instance.
        return new String(cc).intern();
    }
}
