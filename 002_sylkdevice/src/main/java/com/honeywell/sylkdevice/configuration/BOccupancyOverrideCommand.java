/*
 * Represents the occupancy override command as an output parameter of a Sylk device. It carries
 * two additional-config children, tR7XConfig and tR4XConfig. doValidate merges the validation
 * messages of both children. An online read runs the base read, then refreshes the TR4X child only
 * for a matching device type. The static isValidBypassParam checks that a command ord resolves to
 * a bypass time parameter on the same Sylk device as a given parameter, and reports each failure
 * as a lexicon message built from one of the messageKeys.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR4XSylkDevice;
import com.honeywell.sylkdevice.BTR50SylkDevice3N;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sylk output parameter for Occupancy Override Command.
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
                type = "BTR7XOccupancyOverrideAdditionalConfig",
                defaultValue = "new BTR7XOccupancyOverrideAdditionalConfig()"
        ),
    @NiagaraProperty(
            name = "tR4XConfig",
            type = "BTR42OccupancyOverrideAdditionalConfig",
            defaultValue = "new BTR42OccupancyOverrideAdditionalConfig()"
    )
})
public class BOccupancyOverrideCommand extends BSylkOutputParam implements BITR7XConfig, BITR42Config {

    /* ------------------------------------------------------------
     * Class fields
     * ------------------------------------------------------------ */

    /**
     * Slot for the {@code icon} property.
     * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#getIcon
     * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#setIcon
     */
    public static final Property icon = newProperty(5, BIcon.make(decodeString("")) , null);

    /**
     * Get the {@code icon} property.
     * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#icon
     */
    public BIcon getIcon() { return (BIcon)get(icon); }

    /**
     * Set the {@code icon} property.
     * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#icon
     */
    public void setIcon(BIcon v) { set(icon, v, null); }

    /**
     * Slot for the TR7X {@code tR7XConfig} property.
     * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#getTR7XConfig
     * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#setTR7XConfig
     */
    public static final Property tR7XConfig = newProperty(0, new BTR7XOccupancyOverrideAdditionalConfig(), null);

    /**
     * Get the {@code tR7XConfig} property.
     * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#tR7XConfig
     */
    public BTR7XOccupancyOverrideAdditionalConfig getTR7XConfig() { return (BTR7XOccupancyOverrideAdditionalConfig)get(tR7XConfig); }

    /**
     * Set the {@code tR7XConfig} property.
     * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#tR7XConfig
     */
    public void setTR7XConfig(BTR7XOccupancyOverrideAdditionalConfig v) { set(tR7XConfig, v, null); }

    /**
   * Slot for the TR4X {@code tR4XConfig} property.
   * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#getTR4XConfig
   * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#setTR4XConfig
   */
  public static final Property tR4XConfig = newProperty(0, new BTR42OccupancyOverrideAdditionalConfig(), 
                                                        null);
  
  /**
   * Get the {@code tR4XConfig} property.
   * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#tR4XConfig
   */
  public BTR42OccupancyOverrideAdditionalConfig getTR4XConfig() 
  { 
    return (BTR42OccupancyOverrideAdditionalConfig)get(tR4XConfig); 
  }
  
  /**
   * Set the {@code tR4XConfig} property.
   * @see com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand#tR4XConfig
   */
  public void setTR4XConfig(BTR42OccupancyOverrideAdditionalConfig v) 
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
    // Registers the class with the Niagara type system once, when the class loads; getType returns
    // this shared instance for every component of the class.
    public static final Type TYPE = Sys.loadType(BOccupancyOverrideCommand.class);


    @Override
    public void started() throws Exception {
        // The base start-up runs before the two hide helpers, so they act on a component that is
        // already started.
        super.started();
        hideCategory();
        hideParamPermissions();
    }

    @Override
    public List<String> doValidate() {
        List<String> validateMsgs = new ArrayList<>();

        // TR7X messages come first, then TR4X. The list is empty when neither child reports a
        // problem.
        validateMsgs.addAll(getTR7XConfig().doValidate());
    validateMsgs.addAll(getTR4XConfig().doValidate());

        return validateMsgs;
    }
        
  @Override
  public void readAndUpdateParameterValueFromOnlineSylkDevice()
  {
    // The base class does its own read first, and that read is not undone when the early returns
    // below are taken.
    super.readAndUpdateParameterValueFromOnlineSylkDevice();
    
    BISylkContainer c = SylkUtil.getSylkContainer(this);
    // A parameter that is not inside a Sylk container stops quietly here, and the TR4X child is
    // left as it was.
    if (null == c)
    {
      return;
    }
    BSylkDevice sylkDevice = SylkUtil.getSylkDeviceFromSylkParam(this, c);
    // The device lookup needs the container found above, so it cannot run before that check.
    if (null == sylkDevice)
    {
      return;
    }
    
    // The second test leaves out BTR50SylkDevice3N even when it passes the TR4X instanceof check.
    // The TR7X child gets no online read in this method.
    if (sylkDevice instanceof BTR4XSylkDevice &&
        !(sylkDevice instanceof BTR50SylkDevice3N))
    {
      // The container is passed on so the child can reach the device without searching the
      // component tree again.
      getTR4XConfig().readAndUpdateParameterValueFromOnlineSylkDevice(c);
    }
  }
    
    // Lexicon keys for the validation messages
    private final static String[] messageKeys = {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
    };

    /**
     * Reverses the XOR encoding applied to the string constants of this class.
     */
    private static String decodeString(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask cycles with period five over the character index. For example, indexes 0, 5
            // and 10 use the first case, and index 7 gives 7 % 5 = 2 and so uses 105.
            switch (i % 5)
            {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 25;
                    break;
                default:
                    mask = 45;
                    break;
            }
            // XOR with the same mask undoes itself, so running a string through this method twice
            // returns the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one pooled String instance.
        return new String(chars).intern();
    }

    // Returns the problems found as localized messages. Each path adds at most one message, so an
    // empty list means the command ord is valid for this parameter.
    public static List<String> isValidBypassParam(BOrd commandOrd, BSylkParam param, BOrd paramOrd)
    {
        List<String> ret = new ArrayList<String>();
        // A null param gives an empty list, even when commandOrd is the null ord.
        if (null == param)
        {
            return ret;
        }
        // A command ord that is the Niagara null ord is reported under key 2, with the parameter
        // name, its handle and paramOrd.
        if(commandOrd.isNull()){
            ret.add(SylkDeviceLexicon.getLexicon().
                    getText(messageKeys[2],
                            SylkUtil.getUnescapedStringArray(new String[]{param.getName(),
                                    param.getHandleOrd().toString(), paramOrd.toString()})));
            return ret;
        }
        BComponent target;
        BOrd targetFullHandle;
        try
        {
            // The ord is resolved against the running station. Any exception thrown while
            // resolving it or reading the handle goes to the catch below.
            target = commandOrd.resolve(Sys.getStation()).getComponent();
            // Later messages use the full handle ord of the resolved target, not the ord as given.
            targetFullHandle = target.getHandleOrd();
        }
        catch(Exception e)
        {
            // The exception is logged at SEVERE and also turned into a key 3 message, so the
            // caller still gets a result instead of an exception.
            SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
            ret.add(SylkDeviceLexicon.getLexicon().
                    getText(messageKeys[3],
                            SylkUtil.getUnescapedStringArray(new String[]{param.getName(),
                                    param.getHandleOrd().toString(), commandOrd.toString(),
                                    paramOrd.toString()})));
            return ret;
        }
        // Only a bypass time parameter is accepted as the target. Any other component resolved
        // from the ord is reported under key 4.
        if (target instanceof BBypassTimeParam)
        {
            try
            {
                // Any exception thrown while locating either device is caught here and reported
                // under key 1, not passed to the caller.
                checkSameSylkDevice(param, paramOrd, ret, target, targetFullHandle);
            }
            catch (Exception e)
            {
                SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                ret.add(SylkDeviceLexicon.getLexicon().
                        getText(messageKeys[1],
                                SylkUtil.getUnescapedStringArray(new String[]{param.getName(),
                                        param.getHandleOrd().toString(), commandOrd.toString(),
                                        paramOrd.toString()})));
            }
            // The method returns after the device check whether or not that check added a message.
            return ret;
        }
        else
        {
            ret.add(SylkDeviceLexicon.getLexicon().
                    getText(messageKeys[4],
                            SylkUtil.getUnescapedStringArray(new String[]{param.getName(),
                                    param.getHandleOrd().toString(), targetFullHandle.toString(),
                                    paramOrd.toString()})));
        }
        return ret;
    }

    // Appends at most one message to res and returns nothing. The caller reads the result from the
    // list it passed in.
    private static void checkSameSylkDevice(BSylkParam param, BOrd paramOrd, List<String> res, BComponent target, BOrd targetFullHandle) {
        BSylkDevice sylkDevice = SylkUtil.getSylkDeviceFromSylkParam(param, SylkUtil.getSylkContainer(param));
        // Casts target to BSylkParam, so the caller must pass a target that is a Sylk parameter.
        BSylkDevice sylkTarget = SylkUtil.getSylkDeviceFromSylkParam((BSylkParam) target, SylkUtil.getSylkContainer(target));
        // The devices are compared by reference, not with equals. A null from either lookup, such
        // as a parameter outside any container, counts as a mismatch and adds the key 0 message.
        if (null == sylkDevice || null == sylkTarget ||
                sylkDevice != sylkTarget)
        {
            res.add(SylkDeviceLexicon.getLexicon().
                    getText(messageKeys[0],
                            SylkUtil.getUnescapedStringArray(new String[]{param.getName(),
                                    param.getHandleOrd().toString(), targetFullHandle.toString(),
                                    paramOrd.toString()})));
        }
    }
}
