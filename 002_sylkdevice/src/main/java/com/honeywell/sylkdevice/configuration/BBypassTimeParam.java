/*
 * A Niagara input/output parameter component that can serve the ITR7X and ITR42 configuration
 * families and carries its own icon slot. Apart from the slot code, its only behaviour runs at
 * start-up: it hides the inherited permission slot and gives the category slot the same flags.
 */
package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(
        
)
@NiagaraProperty(
        name = "icon"
        , type = "BIcon"
        , defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"Time.png\")",
        flags = 5
)
public class BBypassTimeParam extends BSylkInputOutputParam implements BITR7XConfig, BITR42Config{

    
    /**
     * Icon slot. Its default image path is rebuilt by xorString while the class initialises, so
     * that helper has to work from a static initialiser.
     */
    public static final Property icon = newProperty(5, 
            BIcon.make(xorString("")), null);

    
    public BIcon getIcon() { return (BIcon)get(icon); }

    
    public void setIcon(BIcon v) { set(icon, v, null); }

    //endregion Property "icon"

    //region Type
    
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BBypassTimeParam.class);

    //endregion Type

    @Override
    public void started() throws Exception {        
        // The parent start-up runs first, so its own slot setup is finished before the flags are
        // changed here.
        super.started();
        
        int  flag = getFlags(paramPermissions);
        // HIDDEN is ORed in, so flags already set on paramPermissions stay set. This combined
        // value is then written to category as a whole, so category gets paramPermissions' full
        // flag set, not its own flags plus HIDDEN.
        flag = flag | Flags.HIDDEN;
        setFlags(paramPermissions, flag);
        
        //paramPermission  property  is hidden but category  property  is  not hidden. There for override flag for it.
        setFlags(category, flag);
        
    }

    // Restores a string stored XOR-masked in the class file.
    private static String xorString(String value) {
        // Each character is XORed with a key picked by its index modulo 5, so the five keys repeat
        // along the string. Running the same pass twice gives back the input, and the result is
        // interned so equal strings share one instance.
        char[] chars = value.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
   
}
