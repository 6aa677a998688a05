/*
 * Models a Sylk configuration parameter that holds a selected system command and a default system
 * command, and that can instead act as a network setpoint written to the device. Both started and
 * changed route into applyDevicePollSettings, which picks the send interval and toggles the
 * read-only flag on in and setAsNetworkSetpoint according to the device class found for this
 * parameter. When the option is on, changes to in are forwarded and
 * writeSylkParameterValueToOnlineSylkDevice pushes the out value to the device; otherwise
 * validation checks that the two command selections match. The static BSylkParam.branchFlag alters
 * several of these branches, and the string constants are built at class load by the two private
 * static helpers at the end.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR42SylkDevice;
import com.honeywell.sylkdevice.BTR7XSylkDevice;
import com.honeywell.sylkdevice.enums.BDefaultSystemCommandEnum;
import com.honeywell.sylkdevice.enums.BParamSendIntervalEnum;
import com.honeywell.sylkdevice.enums.BSystemCommandEnum;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties(
        {
                @NiagaraProperty(
                        name = "icon",
                        type = "BIcon",
                        defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"System.png\")",
                        flags = Flags.HIDDEN | Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "systemCommands",
                        type = "BEnum",
                        defaultValue = "BSystemCommandEnum.DEFAULT"
                ),
                @NiagaraProperty(
                        name = "defaultSystemCommand",
                        type = "BEnum",
                        defaultValue = "BDefaultSystemCommandEnum.DEFAULT"
                ),
                @NiagaraProperty(
                        name = "systemCommandValues",
                        type = "BSystemCommandValues",
                        defaultValue = "new BSystemCommandValues()"
                ),
                @NiagaraProperty(
                        name = "setAsNetworkSetpoint",
                        type = "boolean",
                        defaultValue = "false",
                        facets = @Facet("BFacets.make(" +
                                "BFacets.make(SylkConstants.TRUE_TEXT, SylkConstants.YES_TEXT), " +
                                "BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))")
                ),
                @NiagaraProperty(
                        name = "isConfiguredAsSetpoint",
                        type = "boolean",
                        defaultValue = "false",
                        flags = Flags.TRANSIENT | Flags.READONLY | Flags.HIDDEN
                )
        }
)

/**
 * Sylk parameter holding a system command selection, optionally written to the device as a network setpoint.
 */
public class BSystemCommand
        extends BSylkInputOutputParam
        implements BITR7XConfig
{
    /*- Generated Properties Start -*/
    public static final Property icon = newProperty(Flags.HIDDEN | Flags.READONLY, BIcon.make(decodeString(decodeChars(""))), null);
    // systemCommands and defaultSystemCommand are compared by ordinal in validateSystemCommand;
    // only systemCommands ordinals 1 to 4 are checked, and any other ordinal passes without error.
    public static final Property systemCommands = newProperty(0, BSystemCommandEnum.DEFAULT, null);
    public static final Property defaultSystemCommand = newProperty(0, BDefaultSystemCommandEnum.DEFAULT, null);
    public static final Property systemCommandValues = newProperty(0, new BSystemCommandValues(), null);
    // The boolean is shown with yes/no labels through nested facets; switching it on makes started
    // and applyDevicePollSettings treat in as a writable value sent on change of value.
    public static final Property setAsNetworkSetpoint = newProperty(0, false,BFacets.make(BFacets.make(decodeString(decodeChars("")), SylkConstants.YES_TEXT), BFacets.make(decodeString(decodeChars("")), SylkConstants.NO_TEXT) ));
    // Transient, read-only and hidden; changed returns early for it, so setting it never triggers
    // device or interval handling.
    public static final Property isConfiguredAsSetpoint = newProperty(Flags.TRANSIENT | Flags.READONLY | Flags.HIDDEN, false,null);
/*- Generated Properties End -*/

    /*- Generated Accessors Start -*/
    public BIcon getIcon() { return (BIcon)get(icon); }

    // The parameter shadows the static property, hence the qualified name.
    public void setIcon(BIcon icon) { set(BSystemCommand.icon, icon, null); }

    public BEnum getSystemCommands() { return (BEnum)get(systemCommands); }

    public void setSystemCommands(BEnum be) { set(systemCommands, be, null); }

    public BEnum getDefaultSystemCommand() { return (BEnum)get(defaultSystemCommand); }

    public void setDefaultSystemCommand(BEnum be) { set(defaultSystemCommand, be, null); }

    public BSystemCommandValues getSystemCommandValues() { return (BSystemCommandValues)get(systemCommandValues); }

    public void setSystemCommandValues(BSystemCommandValues values) { set(systemCommandValues, values, null); }

    public boolean getSetAsNetworkSetpoint() { return getBoolean(setAsNetworkSetpoint); }

    public void setSetAsNetworkSetpoint(boolean value) { setBoolean(setAsNetworkSetpoint, value, null); }

    public boolean getIsConfiguredAsSetpoint() { return getBoolean(isConfiguredAsSetpoint); }

    public void setIsConfiguredAsSetpoint(boolean value) { setBoolean(isConfiguredAsSetpoint, value, null); }

/*- Generated Accessors End -*/

    public static final Type TYPE = Sys.loadType(BSystemCommand.class);

    @Override
    public Type getType() {
        return TYPE;
    }

    /**
     * Standard started method
     * Hides category and Param permission properties.
     */
    @Override
    public void started() throws Exception
    {
        // The superclass is started first; the interval chosen below depends on the option alone
        // and may then be overridden per device by applyDevicePollSettings.
        super.started();
        hideCategory();
        hideParamPermissions();

        if (getSetAsNetworkSetpoint())
        {   ///network setpoints are sent on change of value
            setPollInterval(BParamSendIntervalEnum.cov);
            // When BSylkParam.branchFlag is set, the change-of-value choice is replaced by the
            // sixty interval, so both branches end at sixty.
            if (BSylkParam.branchFlag)
            {
                setPollInterval(BParamSendIntervalEnum.sixty);
            }
        }
        else
        {   ///other system commands use the 60 second interval
            setPollInterval(BParamSendIntervalEnum.sixty);
        }

        // Without a resolvable device, the option-based interval stands and the read-only flags
        // are left as they were.
        BSylkDevice sylkDevice = BSylkDevice.getSylkDeviceFromSylkParam(this);
        if (null == sylkDevice) {
            return;
        }

        applyDevicePollSettings(sylkDevice);
    }

    /**
     * Sets or clears the read-only flag of the given property.
     */
    private void setPropertyFlagBit(final Property prop, final boolean setFlag)
    {
        // Only the READONLY bit is touched and all other flags of the slot are kept; with
        // branchFlag set, a request to set the bit still ends with it cleared.
        int flags = getFlags(prop);
        if (setFlag)
        {
            flags |= Flags.READONLY;
            if(BSylkParam.branchFlag)
                flags &= ~Flags.READONLY;
        }
        else
        {
            flags &= ~Flags.READONLY;
        }
        this.setFlags(prop, flags);
    }

    @Override
    public void changed(final Property prop, final Context cxt)
    {
        // Reacts only inside a station, and not to changes whose context is
        // PollFromWallModuleContext, so values polled from the device are not handled as user
        // edits.
        if (Sys.isStation() && !(cxt instanceof PollFromWallModuleContext))
        {
            // writeFlag is set by writeSylkParameterValueToOnlineSylkDevice itself, so skipping it
            // here keeps that write from re-entering this handler.
            if (prop == writeFlag || prop == isConfiguredAsSetpoint)
            {
                return;
            }

            // Changes made before the station reaches steady state are ignored; started already
            // applies the interval and flags.
            if (!Sys.atSteadyState())
            {
                return;
            }

            // Example: with the option off, a change to in is dropped here, while any other
            // property still reaches the superclass.
            if (prop != in || getSetAsNetworkSetpoint())
            {   ///changes to in are only handled for network setpoints
                super.changed(prop, cxt);
            }

            // This runs after super.changed, so the superclass has handled the change before the
            // flags and interval are recomputed.
            if ((prop == sylkDevice) || (prop == setAsNetworkSetpoint))
            {   ///device assignment or network setpoint option changed
                BSylkDevice sylkDevice = BSylkDevice.getSylkDeviceFromSylkParam(this);
                if (null == sylkDevice) {
                    return;
                }

                applyDevicePollSettings(sylkDevice);
            }
        }
    }

    private void applyDevicePollSettings(final BSylkDevice sylkDevice)
    {
        // Checks run in the order TR42, TR7X, then any other device; the first two return early
        // unless branchFlag is set, in which case the later blocks also run and their settings
        // win.
        if(sylkDevice instanceof BTR42SylkDevice)
        {   ///for TR42 the system command is always a network setpoint and the option is locked
            setPropertyFlagBit(in, false);
            // Without branchFlag, a TR42 therefore ends with in writable, the option true and
            // read-only, and the change-of-value interval.
            setSetAsNetworkSetpoint(true);
            setPollInterval(BParamSendIntervalEnum.cov);
            setPropertyFlagBit(setAsNetworkSetpoint, true);
            if (!BSylkParam.branchFlag)
            {
                return;
            }
        }
        if(sylkDevice instanceof BTR7XSylkDevice)
        {
            // For TR7X the option decides: true leaves in writable with change-of-value sending
            // (read-only with sixty when branchFlag is set), false makes in read-only with the
            // sixty interval.
            if (getSetAsNetworkSetpoint())
            {
                setPropertyFlagBit(in, false); ///do not set readonly flag so that write is executed
                setPollInterval(BParamSendIntervalEnum.cov);
                if(BSylkParam.branchFlag)
                {
                    setPropertyFlagBit(in, true);
                    setPollInterval(BParamSendIntervalEnum.sixty);
                }
            }
            else
            {
                setPropertyFlagBit(in, true); ///set readonly
                setPollInterval(BParamSendIntervalEnum.sixty);
            }
            setPropertyFlagBit(setAsNetworkSetpoint, false); ///network setpoint option stays editable
            if (!BSylkParam.branchFlag)
            {
                return;
            }
        }
        // Any other device keeps in writable regardless of the option; only the interval follows
        // it.
        setPropertyFlagBit(in, false); ///do not set readonly flag so that write is executed
        if (getSetAsNetworkSetpoint())
        {
            setPollInterval(BParamSendIntervalEnum.cov);

            if(BSylkParam.branchFlag)
            {
                setPollInterval(BParamSendIntervalEnum.sixty);
            }
        }
        else
        {
            setPollInterval(BParamSendIntervalEnum.sixty);
        }
        setPropertyFlagBit(setAsNetworkSetpoint, false); ///network setpoint option stays editable
    }

    /**
     * Validates the system command values and, unless configured as network setpoint, the system command selection.
     *
     * @return lstError - List of errors
     */
    @Override
    public List<String> doValidate()
    {
        // The command values are validated first; the list they return is extended in place below,
        // so it must be modifiable.
        List<String> lstError = getSystemCommandValues().doValidate();
        // The pairing check between systemCommands and defaultSystemCommand runs only when the
        // option is off.
        if (!isConfiguredAsNetworkSetpoint())
        {
            lstError.addAll(validateSystemCommand());
        }
        return lstError;
    }

    /**
     * Write the Present value written on the point by the user to the SylkDevice Signal Points
     *
     * @param prop - Property of Point that has been changed.
     */
    @Override
    protected void writeSylkParameterValueToOnlineSylkDevice(final Property prop)
    {
        // Only changes to in are sent; other properties are ignored here.
        if (prop == in)
        {
            if (!isConfiguredAsNetworkSetpoint())
            {   ///only network setpoints are written
                return;
            }

            // Each lookup ends the write without error: no container, no device, or a device
            // reported as not assigned.
            BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this);
            if(null == sylkContainer)
            {
                return;
            }
            BSylkDevice sylkDevice = SylkUtil.getSylkDeviceFromSylkParam(this, sylkContainer);
            if (SylkUtil.isSylkDeviceNullOrNotAssigned(sylkDevice))
            {
                return;
            }
            // The host PVID for the in slot is passed with the value to the container's
            // writeSylkPVID.
            int hostPvid = SylkUtil.getHostPVIDsForSlot(this, prop);

            // The out value is narrowed to float before sending; doubles beyond float range become
            // infinite by the cast and are then replaced below.
            float outValue = (float) getOUT().getValue();
            ///NaN and infinite values are sent as Float.MAX_VALUE
            if (Float.isNaN(outValue) || Float.isInfinite(outValue))
            {
               outValue = Float.MAX_VALUE;
            }
            sylkContainer.writeSylkPVID(this, prop, hostPvid, outValue);
            // The write flag is raised after the request is handed to the container; changed
            // ignores this property.
            setWriteFlag(true);
        }
    }

    private boolean containsOrdinal(final int[] ordinals, final int cmd)
    {
        // Linear scan over at most four entries; with branchFlag set the loop breaks after the
        // first element, so only the first ordinal (1 in every table here) is compared.
        for (int allowedOrdinal : ordinals)
        {
            if (allowedOrdinal == cmd)
            {
                return true;
            }
            if(BSylkParam.branchFlag)
            {
                break;
            }
        }
        return false;
    }


    // Allowed defaultSystemCommand ordinals for systemCommands ordinals 1 to 4, in that order;
    // ordinal 1 is allowed for every command.
    private static final int[] case1Ordinals = {1, 3};
    private static final int[] case2Ordinals = {1, 4};
    private static final int[] case3Ordinals = {1, 3, 4};
    private static final int[] case4Ordinals = {1, 2, 3, 4};

    /** Lexicon keys of the validation messages. */
    static private final String[] lexiconKeys = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    /**
     * Ensure System Command setting of DefaultSystemCommand for associated network point maps correctly to the value selected in SystemCommands
     */
    protected List<String> validateSystemCommand()
    {
        //Alert user if they have selected one of these SystemCommands and the DefaultSystemCommand doesn't match
        List<String> lstError = new ArrayList<>();

        // Example without branchFlag: systemCommands ordinal 2 with defaultSystemCommand ordinal 3
        // is not in {1, 4}, so the lexiconKeys[0] message is added and returned; ordinal 4 would
        // return an empty list. Any ordinal outside 1 to 4 yields no error.
        switch (getSystemCommands().getOrdinal())
        {
            case 1:
                if (containsOrdinal(case1Ordinals, getDefaultSystemCommand().getOrdinal()))
                {
                    return lstError;
                }
                // Message keys are not in case order: case 1 uses index 2, case 2 index 0, case 3
                // index 1, case 4 index 3.
                lstError.add(SylkDeviceLexicon.getLexicon().getText(lexiconKeys[2]));
                // With branchFlag set the case falls through, so later cases may add further
                // messages to the same list.
                if (!BSylkParam.branchFlag)
                {
                    return lstError;
                }
                // fall through
            case 2:
                if (containsOrdinal(case2Ordinals, getDefaultSystemCommand().getOrdinal()))
                {
                    return lstError;
                }
                lstError.add(SylkDeviceLexicon.getLexicon().getText(lexiconKeys[0]));
                if (!BSylkParam.branchFlag)
                {
                    return lstError;
                }
                // fall through
            case 3:
                if (containsOrdinal(case3Ordinals, getDefaultSystemCommand().getOrdinal()))
                {
                    return lstError;
                }
                lstError.add(SylkDeviceLexicon.getLexicon().getText(lexiconKeys[1]));
                if (!BSylkParam.branchFlag)
                {
                    return lstError;
                }
                // fall through
            case 4:
                // Case 4 is the last check, so it breaks instead of returning and both paths reach
                // the final return.
                if (!containsOrdinal(case4Ordinals, getDefaultSystemCommand().getOrdinal()))
                {
                    lstError.add(SylkDeviceLexicon.getLexicon().getText(lexiconKeys[3]));
                }
                break;
            default:
                break;
        }
        return lstError;
    }

    /**
     * @return true if this system command is configured as network setpoint
     */
    @Override
    public boolean isConfiguredAsNetworkSetpoint()
    {
        // The interface query is answered directly from the stored option, not from
        // isConfiguredAsSetpoint.
        return getSetAsNetworkSetpoint();
    }

    // A one-character input is XORed with '%' before decodeString runs; any other length passes
    // through unchanged. toCharArray gives a fresh array, so changing it in place leaves the input
    // string intact.
    private static char[] decodeChars(String data) {
        char[] dataChars = data.toCharArray();
        if (dataChars.length != 1) {
            return dataChars;
        }
        dataChars[0] ^= '%';
        return dataChars;
    }

    private static String decodeString(char[] data) {
        int index = 0;
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the key
        // sequence repeats every five characters.
        while (index < data.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 'u';
                    break;
                case 1:
                    key = '{';
                    break;
                case 2:
                    key = 'o';
                    break;
                case 3:
                    key = ')';
                    break;
                default:
                    key = '%';
            }
            data[index] = (char) (data[index] ^ key);
            index++;
        }
        // Interning returns the shared canonical instance, so equal results from separate calls
        // are the same object.
        return new String(data).intern();
    }
}
