/*
 * Holds the home-screen detail configurations of a TR7X Sylk device and checks them as a group.
 * Only detail configs and folders may be placed inside it. Outside a station it may also sit in a
 * folder. doValidate passes the Sylk container to each detail config's own validation. If more
 * than one config is marked as the default, it logs a SEVERE message naming the owning device and
 * throws a localized exception.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR7XSylkDevice;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.logging.Level;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

@NiagaraType
@NiagaraProperty(
        name = "icon",
        type = "BIcon",
        defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"Home.png\")",
        flags = 5
)
public class BTR7XHomeScreenContainer
        extends BSylkComponent
{

    /**
     * Icon slot, using the same flags value 5 that the annotation declares.
     */
    public static final Property icon = newProperty(5, BIcon.make(xorDecode("")), null);
    /**
     * Lexicon keys. Index 1 is the logged text, which takes the device name as its argument. Index
     * 0 is the text of the thrown exception.
     */
    private static final String[] homeScreenTextKeys = new String[]{xorDecode(""), xorDecode("")};

    public BIcon getIcon() { return (BIcon)get(icon); }
    public void setIcon(BIcon v) { set(icon, v, null); }

    //region Type
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BTR7XHomeScreenContainer.class);
    //endregion Type

    public BTR7XHomeScreenContainer()
    {
    }

    /*
     * Containment
     */
    @Override
    public boolean isChildLegal(BComponent child)
    {
        return (child instanceof BTR7XHomeScreenDetailsConfig) ||
               child instanceof BFolder;
    }

    @Override
    public boolean isParentLegal(BComponent parent)
    {
        // Inside a running station the container must hang directly under a TR7X device. Elsewhere
        // a folder is also accepted as its parent.
        if (Sys.isStation()) {
            return parent instanceof BTR7XSylkDevice;
        } else {
            return parent instanceof BTR7XSylkDevice ||
                   parent instanceof BFolder;
        }
    }

    /*
     * API
     */
    public void doValidate(BISylkContainer sylkContainer)
    {
        BTR7XHomeScreenDetailsConfig[] homeScreenDetailsConfigs = getChildren(BTR7XHomeScreenDetailsConfig.class);
        boolean haveOneHomeScreenForSylkPanels = false;
        boolean validHomeScreenDetailsConfig = true;
        for (int ii = 0; ii < homeScreenDetailsConfigs.length; ii++) {
            // A default found after an earlier default marks the set invalid. For example, with
            // defaults at positions 0 and 2, the flag is already true at ii = 2, so validity
            // becomes false. Every child is still validated.
            if (haveOneHomeScreenForSylkPanels && homeScreenDetailsConfigs[ii].getSetAsDefault()) {
                validHomeScreenDetailsConfig = false;
            }
            haveOneHomeScreenForSylkPanels |= homeScreenDetailsConfigs[ii].getSetAsDefault();
            homeScreenDetailsConfigs[ii].doValidate(sylkContainer);

            // While the shared static loopGuard flag is set, the loop stops after the current
            // child.
            if (BSylkParam.loopGuard) break;
        }
        if (!validHomeScreenDetailsConfig) {
            BSylkDevice sylkDevice = BSylkDevice.getSylkDevice(this);
            // If no owning device is found, the method returns quietly, with neither the log entry
            // nor the exception.
            if (null == sylkDevice) return;
            sylkContainer.logSylkMessage(Level.SEVERE,
                    SylkDeviceLexicon.getLexicon().getText(homeScreenTextKeys[1],
                            SylkUtil.getUnescapedStringArray(new String[]{sylkDevice.getName()})));
            // The exception is thrown after the log entry, so the caller's validation stops.
            throw new LocalizableRuntimeException(TYPE.getModule().getModuleName(),
                    SylkDeviceLexicon.getLexicon().getText(homeScreenTextKeys[0]));
        }
    }

    /**
     * XORs each character with a rotating five-value mask and interns the result.
     */
    private static String xorDecode(String s)
    {
        // Each character is XORed with a mask picked by its index modulo 5; for example, index 7
        // gives 7 % 5 = 2, so mask 59. XOR applied twice with the same mask restores the input.
        char[] cc = s.toCharArray();
        for (int ii = 0; ii < cc.length; ii++)
        {
            int mask;
            switch (ii % 5)
            {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 101;
                    break;
            }
            cc[ii] ^= mask;
        }
        return new String(cc).intern();
    }
}
