package com.honeywell.sylkdevice.configuration;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sylk input parameter for Occupancy Status.
 *
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "icon",
                type = "BIcon",
                defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"Occupancy.png\")",
                flags = 5
        ),
        @NiagaraProperty(
                name = "tR7XConfig",
                type = "BTR7XOccupancyStatusAdditionalConfig",
                defaultValue = "new BTR7XOccupancyStatusAdditionalConfig()"
        ),
        @NiagaraProperty(
                name = "tR4XConfig",
                type = "BTR4XOccupancyStatusAdditionalConfig",
                defaultValue = "new BTR4XOccupancyStatusAdditionalConfig()"
        )
})
public class BOccupancyStatus extends BSylkInputParam implements BITR7XConfig, BITR42Config {

    /* ------------------------------------------------------------
     * Class fields
     * ------------------------------------------------------------ */

    /**
     * Slot for the {@code icon} property.
     * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#getIcon
     * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#setIcon
     */
    public static final Property icon = newProperty(5, BIcon.make(decodeString("")) , null);

    /**
     * Get the {@code icon} property.
     * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#icon
     */
    public BIcon getIcon() { return (BIcon)get(icon); }

    /**
     * Set the {@code icon} property.
     * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#icon
     */
    public void setIcon(BIcon v) { set(icon, v, null); }

    /**
   * Slot for the TR7X {@code tR7XConfig} property.
   * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#getTR7XConfig
   * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#setTR7XConfig
   */
  public static final Property tR7XConfig = newProperty(0, new BTR7XOccupancyStatusAdditionalConfig(), 
                                                        null);
  
  /**
   * Get the {@code tR7XConfig} property.
   * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#tR7XConfig
   */
  public BTR7XOccupancyStatusAdditionalConfig getTR7XConfig() 
  { 
    return (BTR7XOccupancyStatusAdditionalConfig)get(tR7XConfig); 
  }
  
  /**
   * Set the {@code tR7XConfig} property.
   * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#tR7XConfig
   */
  public void setTR7XConfig(BTR7XOccupancyStatusAdditionalConfig v) 
  { 
    set(tR7XConfig, v, null); 
  }

  /**
   * Slot for the TR4X {@code tR4XConfig} property.
   * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#getTR4XConfig
   * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#setTR4XConfig
   */
  public static final Property tR4XConfig = newProperty(0, new BTR4XOccupancyStatusAdditionalConfig(), 
                                                        null);
  
  /**
   * Get the {@code tR4XConfig} property.
   * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#tR4XConfig
   */
  public BTR4XOccupancyStatusAdditionalConfig getTR4XConfig() 
  { 
    return (BTR4XOccupancyStatusAdditionalConfig)get(tR4XConfig); 
  }
  
  /**
   * Set the {@code tR4XConfig} property.
   * @see com.honeywell.sylkdevice.configuration.BOccupancyStatus#tR4XConfig
   */
  public void setTR4XConfig(BTR4XOccupancyStatusAdditionalConfig v) 
  { 
    set(tR4XConfig, v, null); 
  }
  
  /* ------------------------------------------------------------
   * Type
   * ------------------------------------------------------------ */

    /**
     * Get Type of this class.
     */
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOccupancyStatus.class);

    /**
     * Reverses the XOR encoding applied to the string constants of this class.
     */
    private static String decodeString(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 101;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void started() throws Exception {
        super.started();
        hideCategory();
        hideParamPermissions();
    }

    @Override
    public List<String> doValidate() {
        List<String> validateMsgs = new ArrayList<>();

    validateMsgs.addAll(getTR4XConfig().doValidate());
    validateMsgs.addAll(getTR7XConfig().doValidate());

        return validateMsgs;
    }
}
