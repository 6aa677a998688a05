/*
 * Stores percent-valued alarm settings (an alarm-limit mode, low and high limits, deadband, time
 * delay and sensor offset) for the Sylk param that is its parent. Each value slot has a matching
 * ord slot that can link that setting to another Sylk param. When a slot changes in a running
 * station at steady state, changed() validates the parent BSylkParam, recomputes read-only flags
 * if the mode changed, and converts a changed linking ord from slot-path form to handle form.
 * doValidate() collects messages for linked params, a low limit above the high limit, and
 * duplicate linked ords. Message text comes from lexicon keys built during static initialisation.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.enums.BParamAlarmLimitEnableEnum;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * BTR5XHumidityParamAdditionalConfig is a component to store available additional configurations for respective humidity parameters.
 *
 */
@NiagaraType()
@NiagaraProperties({
        // The annotation block mirrors the Property fields declared below: five value slots, each
        // paired with an ord slot whose name ends in FromSylkParam, plus the mode slot that
        // decides which of them stay writable.
        @NiagaraProperty(name = "alarmLimitEnable", type = "BEnum", defaultValue = "BParamAlarmLimitEnableEnum.DEFAULT"),
        @NiagaraProperty(name = "alarmLowLimit", type = "int", defaultValue = "BInteger.make(10)", 
                        facets = {@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(PERCENT)"),
                                    @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"),
                                    @Facet(name = "BFacets.MAX", value = "BInteger.make(100)")}),
        @NiagaraProperty(name = "alarmHighLimit", type = "int", defaultValue = "BInteger.make(80)", 
                        facets = {@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(PERCENT)"),
                                    @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"),
                                    @Facet(name = "BFacets.MAX", value = "BInteger.make(100)")}),
        @NiagaraProperty(name = "alarmDeadband", type = "int", defaultValue = "BInteger.make(2)"),
        @NiagaraProperty(name = "alarmTimeDelay", type = "int", defaultValue = "BInteger.make(60)", 
                        facets = {@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"second\")"),
                            @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"),
                            @Facet(name = "BFacets.MAX", value = "BInteger.make(65535)")}),
        @NiagaraProperty(name = "sensorOffset", type = "int", defaultValue = "BInteger.make(0)", 
                        facets = {@Facet(name = "BFacets.MIN", value = "BInteger.make(-9)"),
                                    @Facet(name = "BFacets.MAX", value = "BInteger.make(9)")}),
        @NiagaraProperty(name = "alarmLowLimitFromSylkParam", type = "", defaultValue = "BOrd.DEFAULT"),
        @NiagaraProperty(name = "alarmHighLimitFromSylkParam", type = "", defaultValue = "BOrd.DEFAULT"),
        @NiagaraProperty(name = "alarmDeadbandFromSylkParam", type = "", defaultValue = "BOrd.DEFAULT"),
        @NiagaraProperty(name = "alarmTimeDelayFromSylkParam", type = "", defaultValue = "BOrd.DEFAULT"),
        @NiagaraProperty(name = "sensorOffsetFromSylkParam", type = "", defaultValue = "BOrd.DEFAULT")
})
public class BTR5XHumidityParamAdditionalConfig extends BTR5XSylkDeviceAdditionalConfig {

    // Cast to BEnum rather than BParamAlarmLimitEnableEnum, so any enum set here is accepted;
    // updateSlotFlag() relies only on its ordinal.
    public BEnum getAlarmLimitEnable() {
        return (BEnum) get(alarmLimitEnable);
    }

    public void setAlarmLimitEnable(BEnum v) {
        set(alarmLimitEnable, v, null);
    }

    // The mode's ordinal alone drives updateSlotFlag(), so the ordinal order of the enum stored
    // here decides which slots become read-only.
    public static final Property alarmLimitEnable = newProperty(0, BParamAlarmLimitEnableEnum.DEFAULT, null);

    public int getAlarmLowLimit() {
        return getInt(alarmLowLimit);
    }

    public void setAlarmLowLimit(int v) {
        setInt(alarmLowLimit, v, null);
    }

    // Default 10 percent, with facets bounding entry to 0..100; checkLimitOrder() reports it when
    // it exceeds alarmHighLimit.
    public static final Property alarmLowLimit = newProperty(0, BInteger.make(10),
            BFacets.make(BFacets.make(BFacets.make(BFacets.UNITS, BUnit.getUnit(PERCENT)),
                    BFacets.make(BFacets.MIN, BInteger.make(0))),
                    BFacets.make(BFacets.MAX, BInteger.make(100))));

    public int getAlarmHighLimit() {
        return getInt(alarmHighLimit);
    }

    public void setAlarmHighLimit(int v) {
        setInt(alarmHighLimit, v, null);
    }

    // Default 80 percent with the same 0..100 bounds; the default pair 10 and 80 passes
    // checkLimitOrder().
    public static final Property alarmHighLimit = newProperty(0, BInteger.make(80),
            BFacets.make(BFacets.make(BFacets.make(BFacets.UNITS, BUnit.getUnit(PERCENT)),
                    BFacets.make(BFacets.MIN, BInteger.make(0))),
                    BFacets.make(BFacets.MAX, BInteger.make(100))));

    public int getAlarmDeadband() {
        return getInt(alarmDeadband);
    }

    public void setAlarmDeadband(int v) {
        setInt(alarmDeadband, v, null);
    }

    // Default 2, and unlike the other value slots it carries no units or bounds facets.
    public static final Property alarmDeadband = newProperty(0, BInteger.make(2), null);

    public int getAlarmTimeDelay() {
        return getInt(alarmTimeDelay);
    }

    public void setAlarmTimeDelay(int v) {
        setInt(alarmTimeDelay, v, null);
    }

    // Default 60 seconds, bounded to 0..65535, the range of an unsigned 16-bit value.
    public static final Property alarmTimeDelay = newProperty(0, BInteger.make(60),
            BFacets.make(BFacets.make(BFacets.make(BFacets.UNITS, BUnit.getUnit("second")),
                    BFacets.make(BFacets.MIN, BInteger.make(0))),
                    BFacets.make(BFacets.MAX, BInteger.make(65535))));

    public int getSensorOffset() {
        return getInt(sensorOffset);
    }

    public void setSensorOffset(int v) {
        setInt(sensorOffset, v, null);
    }

    // Default 0, bounded to -9..9, with no units facet.
    public static final Property sensorOffset = newProperty(0, BInteger.make(0),
            BFacets.make(BFacets.make(BFacets.MIN, BInteger.make(-9)),
                    BFacets.make(BFacets.MAX, BInteger.make(9))));

    // Returns the ord as stored, unlike getAlarmLowLimitFromSylkParamOrd(), which resolves it
    // against the Sylk container.
    public BOrd getAlarmLowLimitFromSylkParam() {
        return (BOrd)get(alarmLowLimitFromSylkParam);
    }

    public void setAlarmLowLimitFromSylkParam(BOrd v) {
        set(alarmLowLimitFromSylkParam, v, null);
    }

    // Every ord slot defaults to BOrd.DEFAULT; doValidate() and checkDuplicateOrd() skip any ord
    // whose isNull() is true, so an unlinked slot yields no error.
    public static final Property alarmLowLimitFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

    public BOrd getAlarmHighLimitFromSylkParam() {
        return (BOrd)get(alarmHighLimitFromSylkParam);
    }

    public void setAlarmHighLimitFromSylkParam(BOrd v) {
        set(alarmHighLimitFromSylkParam, v, null);
    }

    public static final Property alarmHighLimitFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

    public BOrd getAlarmDeadbandFromSylkParam() {
        return (BOrd)get(alarmDeadbandFromSylkParam);
    }

    public void setAlarmDeadbandFromSylkParam(BOrd v) {
        set(alarmDeadbandFromSylkParam, v, null);
    }

    public static final Property alarmDeadbandFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

    public BOrd getAlarmTimeDelayFromSylkParam() {
        return (BOrd)get(alarmTimeDelayFromSylkParam);
    }

    public void setAlarmTimeDelayFromSylkParam(BOrd v) {
        set(alarmTimeDelayFromSylkParam, v, null);
    }

    public static final Property alarmTimeDelayFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

    public BOrd getSensorOffsetFromSylkParam() {
        return (BOrd)get(sensorOffsetFromSylkParam);
    }

    public void setSensorOffsetFromSylkParam(BOrd v) {
        set(sensorOffsetFromSylkParam, v, null);
    }

    public static final Property sensorOffsetFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

    //region Type

    /**
     * Get the {@code Type} instance for this class.
     *
     */
    @Override
    public Type getType()
    {
        return TYPE;
    }

    // Registered once through Sys.loadType and returned by getType().
    public static final Type TYPE = Sys.loadType(BTR5XHumidityParamAdditionalConfig.class);

    //endregion Type

    /**
     * Called when a property of this config changes.
     *
     * @param property Which Property has changed.
     * @param context The Context of the change.
     */
    @Override
    public void changed(Property property, Context context)
    {
        // Edits made outside a station are ignored entirely, including the superclass handling,
        // because this return comes before super.changed().
        if(!Sys.isStation())
        {
            return;
        }
    
        //Only handle changes while the parent Sylk param is running and the change is not a poll from the wall module.
        if((!BSylkDevice.isParantSylkParamAndRunning(this)) || (context instanceof PollFromWallModuleContext))
        {
            // A set made with a PollFromWallModuleContext ends here;
            // changeSlotPathOrdToHandleOrd() passes that context, so if its conversion sets the
            // slot with it, this handler does not run a second time.
            return;
        }
    
        // Before steady state, such as while a station is still starting, values are not
        // revalidated, reflagged or converted.
        if (!Sys.atSteadyState())
        {
            return;
        }
    
        // Superclass handling runs only once all three guards above have passed.
        super.changed(property,context);
            // Both the owning Sylk param and the Sylk container must resolve; if either is null
            // the method returns before validation, flag changes or ord conversion.
            BSylkParam sylkParam = BSylkDevice.getSylkParam(this);
            BComponent sylkContainer = (BComponent) SylkUtil.getSylkContainer(this);

            if((sylkContainer == null))
            {
                return;
            }
            if(sylkParam == null)
            {
                return;
            }

        // Validation runs before the flag update and the ord conversion, so it sees the ord as
        // just entered, before any conversion.
        sylkParam.validateSylkParam();
        // Read-only flags are recomputed only when the mode itself changes, not when a limit or
        // ord slot changes.
        if (property == alarmLimitEnable)
        {
            updateSlotFlag();
        }

        // Called for every changed property; the method itself filters to the five ord slots.
        changeSlotPathOrdToHandleOrd(property);
    }
 
    /**
    * Called to populate validation errors.
    *
    * @return List of validation errors.
    */
    @Override
    public List<String> doValidate() 
    {
        // Every path returns this list, possibly empty, never null.
        List<String> errorSlotList = new ArrayList<String>();
        // A config whose parent is not a BSylkParam reports no errors at all.
        if(!(getParent() instanceof BSylkParam))
        {
            return errorSlotList;
        }
        BSylkParam parent = (BSylkParam) getParent();
        if(null == parent)
        {
            return errorSlotList;
        }

        //Low Limit Property
        if(null != getAlarmLowLimitFromSylkParamOrd() && !getAlarmLowLimitFromSylkParamOrd().isNull())
        {
            // The container-resolved ord decides whether to check, while the stored ord is what
            // gets checked; lexicon key index 2 labels messages for this slot.
            parent.checkAndMarkLinkedParam(errorSlotList, getAlarmLowLimitFromSylkParam(), lexiconKeys[2]);
        }        

        //High Limit Property
        if(null != getAlarmHighLimitFromSylkParamOrd() && !getAlarmHighLimitFromSylkParamOrd().isNull())
        {
            // Same pattern with lexicon key index 3.
            parent.checkAndMarkLinkedParam(errorSlotList, getAlarmHighLimitFromSylkParam(), lexiconKeys[3]);
        }  

        //alarmDeadband Property
        if(null != getAlarmDeadbandFromSylkParamOrd() && !getAlarmDeadbandFromSylkParamOrd().isNull())
        {
            // Key indices do not follow slot order: deadband uses index 6 and time delay, below,
            // uses 4.
            parent.checkAndMarkLinkedParam(errorSlotList, getAlarmDeadbandFromSylkParam(), lexiconKeys[6]);
        }

        //alarmTimeDelay Property
        if(null != getAlarmTimeDelayFromSylkParamOrd() && !getAlarmTimeDelayFromSylkParamOrd().isNull())
        {
            parent.checkAndMarkLinkedParam(errorSlotList, getAlarmTimeDelayFromSylkParam(), lexiconKeys[4]);
        }

        //sensorOffset Property
        if(null != getSensorOffsetFromSylkParamOrd() && !getSensorOffsetFromSylkParamOrd().isNull())
        {
            // Sensor offset uses lexicon key index 5.
            parent.checkAndMarkLinkedParam(errorSlotList, getSensorOffsetFromSylkParam(), lexiconKeys[5]);
        }

        //Custom validation of limits
        checkLimitOrder(errorSlotList);

        // To check duplicate handleOrds assigned
        checkDuplicateOrd(errorSlotList);

        // Link messages come first, then the limit-order message, then the duplicate message,
        // matching the call order above.
        return errorSlotList;
    }

    /**  
    * To check duplicate handleOrds assigned
    *
    * @param errorSlotList List of validation errors.
    */
    public void checkDuplicateOrd(List<String> errorSlotList)
    {
        // Reads the stored ords, not the container-resolved ones, so two links count as duplicates
        // only when their string forms match exactly.
        BOrd alarmLowLimitFromSylkParam = getAlarmLowLimitFromSylkParam();
        BOrd alarmHighLimitFromSylkParam = getAlarmHighLimitFromSylkParam();
        BOrd alarmDeadbandFromSylkParam = getAlarmDeadbandFromSylkParam();
        BOrd alarmTimeDelayFromSylkParam = getAlarmTimeDelayFromSylkParam();
        BOrd sensorOffsetFromSylkParam = getSensorOffsetFromSylkParam();
        List<String> result = new ArrayList<String>();
        // checking handleOrds are null or not
        if(!alarmLowLimitFromSylkParam.isNull())
        {
            // Null ords are left out so that several unlinked slots do not count as duplicates of
            // one another.
            result.add(alarmLowLimitFromSylkParam.toString());
        }
             
        if(!alarmHighLimitFromSylkParam.isNull())
        {
            result.add(alarmHighLimitFromSylkParam.toString());
        }
        if(!alarmDeadbandFromSylkParam.isNull())
        {
            result.add(alarmDeadbandFromSylkParam.toString());
        }
        if(!alarmTimeDelayFromSylkParam.isNull())
        {
            result.add(alarmTimeDelayFromSylkParam.toString());
        }
        if(!sensorOffsetFromSylkParam.isNull())
        {
            result.add(sensorOffsetFromSylkParam.toString());
        }
        //Need to use hashset here to check duplicate entries
        Set<String> s = new HashSet<String>(result);
        // The set drops repeated strings; with low limit and deadband both "h:2f" and the rest
        // null, the list has 2 entries and the set 1, so one message is added. Only one message is
        // added however many duplicates exist.
        if(result.size() != s.size())  
        {
            // The text is looked up through lexicon key index 0 each time validation runs.
            errorSlotList.add(SylkDeviceLexicon.getLexicon().getText(lexiconKeys[0]));
        }
    }

    /**
    * Checking lowlimit and high order
    *
    * @param errorSlotList List of validation errors.
    */
    private void checkLimitOrder(List<String> errorSlotList)
    {
        // Strict greater-than, so equal limits pass while low 90 with high 80 fails; the check
        // runs whatever the alarm-limit mode is.
        if(getAlarmLowLimit() > getAlarmHighLimit())
        {
            // The limit-order message uses lexicon key index 1.
            errorSlotList.add(SylkDeviceLexicon.getLexicon().getText(lexiconKeys[1]));
        }
    }

    /**
    * Getter for alarmLowLimitFromSylkParamOrd
    *
    * @return BOrd-return BOrd for alarmLowLimitFromSylkParam
    */
    public BOrd getAlarmLowLimitFromSylkParamOrd()
    {
        // Resolves the stored ord against the Sylk container through SylkUtil; doValidate() uses
        // the result only to decide whether to check the link.
        return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this),getAlarmLowLimitFromSylkParam());
    }

    /**
    * Getter for alarmHighLimitFromSylkParamOrd
    *
    * @return BOrd-return BOrd for alarmHighLimitFromSylkParam
    */ 
    public BOrd getAlarmHighLimitFromSylkParamOrd()
    {
        return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this),getAlarmHighLimitFromSylkParam());
    }

    /**
    * Getter for alarmDeadbandFromSylkParamOrd
    *
    * @return BOrd-return BOrd for alarmDeadbandFromSylkParam
    */
    public BOrd getAlarmDeadbandFromSylkParamOrd()
    {
        return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this),getAlarmDeadbandFromSylkParam());
    }

    /**
    * Getter for alarmTimeDelayFromSylkParamOrd
    *
    * @return BOrd-return BOrd for alarmTimeDelayFromSylkParam
    */
    public BOrd getAlarmTimeDelayFromSylkParamOrd()
    {
        return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this),getAlarmTimeDelayFromSylkParam());
    }

    /**
    * Getter for sensorOffsetFromSylkParamOrd
    *
    * @return BOrd-return BOrd for sensorOffsetFromSylkParam
    */
    public BOrd getSensorOffsetFromSylkParamOrd()
    {
        return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this),getSensorOffsetFromSylkParam());
    }
    
    /**
     * Update flag is Readonly on the basis of alarmLimitEnable
     */
    public void updateSlotFlag()
    {
        // Ordinals 1 to 4 each select one of four flag layouts; any other ordinal, including 0,
        // leaves all current flags unchanged.
        boolean disableParm = (getAlarmLimitEnable().getOrdinal() == 1);
        boolean lowLimitParm = (getAlarmLimitEnable().getOrdinal() == 2);
        boolean highLimitParm = (getAlarmLimitEnable().getOrdinal() == 3);
        boolean lowHighLimitParm = (getAlarmLimitEnable().getOrdinal() == 4);
        
        if(disableParm)
        { 
           checkDisable();
           return;
        }

        if(lowLimitParm)
        {
            checkLowLimit();
            return;
        }

        if(highLimitParm)
        {
           checkHighLimit();
           return;
        }

        if(lowHighLimitParm)
        {
            checkLowHighLimit();
        }
    }

    /**
     * Marks all alarm slots read-only when the alarm limits are disabled
     */
    public void checkDisable()
    {
        // In this layout all ten slots are locked, value slots and ord slots alike.
        markSlotReadOnly(alarmLowLimit,true);
        markSlotReadOnly(alarmHighLimit,true);
        markSlotReadOnly(alarmDeadband,true);
        markSlotReadOnly(alarmTimeDelay,true);
        markSlotReadOnly(sensorOffset,true);
        //From Sylk param slots
        markSlotReadOnly(alarmLowLimitFromSylkParam,true);
        markSlotReadOnly(alarmHighLimitFromSylkParam,true);
        markSlotReadOnly(alarmDeadbandFromSylkParam,true);
        markSlotReadOnly(alarmTimeDelayFromSylkParam,true);
        markSlotReadOnly(sensorOffsetFromSylkParam,true);
    }

    /**
     * Only the low limit is enabled: high limit slots become read-only
     */
    public void checkLowLimit()
    {
        // Deadband, time delay and sensor offset stay writable here and in checkHighLimit(); only
        // the unused limit and its ord are locked.
        markSlotReadOnly(alarmLowLimit,false);
        markSlotReadOnly(alarmHighLimit,true);
        markSlotReadOnly(alarmDeadband,false);
        markSlotReadOnly(alarmTimeDelay,false);
        markSlotReadOnly(sensorOffset,false);
        //From Sylk param slots
        markSlotReadOnly(alarmLowLimitFromSylkParam,false);
        markSlotReadOnly(alarmHighLimitFromSylkParam,true);
        markSlotReadOnly(alarmDeadbandFromSylkParam,false);
        markSlotReadOnly(alarmTimeDelayFromSylkParam,false);
        markSlotReadOnly(sensorOffsetFromSylkParam,false);
    }

    /**
     * Only the high limit is enabled: low limit slots become read-only
     */
    public void checkHighLimit()
    {
        markSlotReadOnly(alarmLowLimit,true);
        markSlotReadOnly(alarmHighLimit,false);
        markSlotReadOnly(alarmDeadband,false);
        markSlotReadOnly(alarmTimeDelay,false);
        markSlotReadOnly(sensorOffset,false);
        //From Sylk param slots
        markSlotReadOnly(alarmLowLimitFromSylkParam,true);
        markSlotReadOnly(alarmHighLimitFromSylkParam,false);
        markSlotReadOnly(alarmDeadbandFromSylkParam,false);
        markSlotReadOnly(alarmTimeDelayFromSylkParam,false);
        markSlotReadOnly(sensorOffsetFromSylkParam,false);
    }

    /**
     * Both limits are enabled: all alarm slots become writable
     */
    public void checkLowHighLimit()
    {
        // Clearing the flag on every slot undoes whatever an earlier layout locked.
        markSlotReadOnly(alarmLowLimit,false);
        markSlotReadOnly(alarmHighLimit,false);
        markSlotReadOnly(alarmDeadband,false);
        markSlotReadOnly(alarmTimeDelay,false);
        markSlotReadOnly(sensorOffset,false);
        //From Sylk param slots
        markSlotReadOnly(alarmLowLimitFromSylkParam,false);
        markSlotReadOnly(alarmHighLimitFromSylkParam,false);
        markSlotReadOnly(alarmDeadbandFromSylkParam,false);
        markSlotReadOnly(alarmTimeDelayFromSylkParam,false);
        markSlotReadOnly(sensorOffsetFromSylkParam,false);
    }

    /**
     * Function to mark the slot as ReadOnly
     *
     * @param property -Property
     * @param isReadOnly -boolean -isReadOnly
     */
    public void markSlotReadOnly (Property property, boolean isReadOnly)
    {
        // Starts from the current flags so other bits survive; for example, with READONLY clear,
        // true ORs it in, and false ANDs with its complement, removing only that bit. Repeating a
        // call with the same value leaves the flags the same.
        int flags = getFlags(property);
        if(isReadOnly)
        {
            //Add Readonly Flag
            flags |= Flags.READONLY;
        }
        else
        {
            //Remove Readonly Flag
            flags &=~Flags.READONLY;	
        }
        setFlags(property, flags);
    }

    /**
     * Changing a Sylk param slotpath ord to a handleOrd
     *
     * @param property -Property
     */
    public void changeSlotPathOrdToHandleOrd (Property property)
    {
        // Only the five ord slots held in alarmPropsFromSylk are converted; any other property
        // passes through untouched.
        if(alarmPropsFromSylk.contains(property))
        {
            SylkUtil.changeToHandleOrdFromSlotpathOrd(this, property , new PollFromWallModuleContext());
        }
    }
    
    /**
     * Lexicon keys used by the validation messages
    */
    private static final String[] lexiconKeys = new String[]{
            decodeKey(maskSingleChar("")),
            decodeKey(maskSingleChar("")),
            decodeKey(maskSingleChar("")),
            decodeKey(maskSingleChar("")),
            decodeKey(maskSingleChar("")),
            decodeKey(maskSingleChar("")),
            decodeKey(maskSingleChar(""))};
    
    // Built once in the static block below, which runs after the Property fields it reads have
    // been initialised, because static initialisers run in text order.
    private static final List <Property> alarmPropsFromSylk;

    //Ord properties that link to Sylk params
    static
    {
        // Membership in this five-entry list is what changeSlotPathOrdToHandleOrd() tests.
        alarmPropsFromSylk = new ArrayList<Property>();
        alarmPropsFromSylk.add(alarmLowLimitFromSylkParam);
        alarmPropsFromSylk.add(alarmHighLimitFromSylkParam);
        alarmPropsFromSylk.add(alarmDeadbandFromSylkParam);
        alarmPropsFromSylk.add(alarmTimeDelayFromSylkParam);
        alarmPropsFromSylk.add(sensorOffsetFromSylkParam);
    }

    /**
     * Converts an encoded string to chars, masking a single character with an extra key.
     */
    private static char[] maskSingleChar(String s)
    {
        // Only a one-character input is altered, by XORing that character with a fixed value; any
        // other length is returned unchanged.
        char[] chars = s.toCharArray();
        if(chars.length == 1)
        {
            chars[0] ^= 0x47;
        }
        return chars;
    }

    /**
     * Decodes chars with a repeating five-value XOR key.
     */
    private static String decodeKey(char[] chars)
    {
        // Each character is XORed in place with a key picked by its index mod 5, so the key
        // sequence repeats every five characters.
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() returns the pooled instance, so equal keys share a single String.
        return new String(chars).intern();
    }

}
