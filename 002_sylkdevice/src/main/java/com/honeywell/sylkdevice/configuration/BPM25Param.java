/*
 * Models a PM2.5 sensor parameter on a Sylk device. It holds alarm limit, deadband, time delay and
 * sensor offset settings in micrograms per cubic metre, and for each of those five settings an ord
 * that can link it to another Sylk param. When a property changes in a running station, changed()
 * sets read-only flags on the alarm properties to match the alarm limit enable choice, then
 * rewrites linked ords from slot paths to handle ords. doValidate() collects lexicon messages
 * about the linked params, about limit order and about one linked object serving several settings.
 * The interface methods at the end expose these values and links to the alarm and TR50
 * configuration callers.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.enums.BAlarmLimitEnableEnum;
import com.honeywell.sylkdevice.enums.BTenantReadParamPermissionsEnum;
import com.honeywell.sylkdevice.util.SylkConstants;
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
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * Slot declarations for the class. The int limits carry unit and min/max facets: 0 to 5000 for
 * both alarm limits, 0 to 65535 seconds for the delay, and the signed 16-bit range for the offset.
 * alarmDeadband has no facets. The five FromSylkParam ords start at BOrd.DEFAULT, and any ord
 * whose isNull() is true is skipped by the validation and duplicate checks.
 */
@NiagaraType
@NiagaraProperties(
{ @NiagaraProperty(name = "icon", type = "BIcon", defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"PM2_5.png\")",
        flags = 5),
@NiagaraProperty(name = "alarmLimitEnable", type = "BEnum", defaultValue = "BAlarmLimitEnableEnum.DEFAULT"),
@NiagaraProperty(name = "alarmHighLimit", type = "int", defaultValue = "BInteger.make(35)",
        facets =
        {
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(MICRO_GRAM_PER_CUBIC_METER)"),
                @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"),
                @Facet(name = "BFacets.MAX", value = "BInteger.make(5000)")
        }),
@NiagaraProperty(name = "alarmHighHighLimit", type = "int", defaultValue = "BInteger.make(55)",
        facets =
        {
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(MICRO_GRAM_PER_CUBIC_METER)"),
                @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"),
                @Facet(name = "BFacets.MAX", value = "BInteger.make(5000)")
        }),
@NiagaraProperty(name = "alarmDeadband", type = "int", defaultValue = "BInteger.make(5)"),
@NiagaraProperty(name = "alarmTimeDelay", type = "int", defaultValue = "BInteger.make(60)",
        facets =
        {
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"second\")"),
                @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"),
                @Facet(name = "BFacets.MAX", value = "BInteger.make(65535)")
        }),
@NiagaraProperty(name = "sensorOffset", type = "int", defaultValue = "BInteger.make(0)",
        facets =
        {
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(MICRO_GRAM_PER_CUBIC_METER)"),
                @Facet(name = "BFacets.MIN", value = "BInteger.make(-32768)"),
                @Facet(name = "BFacets.MAX", value = "BInteger.make(32767)")
        }),
@NiagaraProperty(name = "paramPermissions", type = "BEnum", defaultValue = "BTenantReadParamPermissionsEnum.DEFAULT",
        flags = 4, override = true),
        @NiagaraProperty(name = "alarmHighLimitFromSylkParam", type = "",
                defaultValue = "BOrd.DEFAULT"),
        @NiagaraProperty(name = "alarmHighHighLimitFromSylkParam", type = "",
                defaultValue = "BOrd.DEFAULT"),
        @NiagaraProperty(name = "alarmDeadbandFromSylkParam", type = "",
                defaultValue = "BOrd.DEFAULT"),
        @NiagaraProperty(name = "alarmTimeDelayFromSylkParam", type = "",
                defaultValue = "BOrd.DEFAULT"),
        @NiagaraProperty(name="sensorOffsetFromSylkParam",type="",
                defaultValue = "BOrd.DEFAULT"),
@NiagaraProperty(name = "enableFD", type = "boolean", defaultValue = "false",
        facets =
                @Facet("BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))"),
        flags = 5,
        override = true),
@NiagaraProperty(name = "category", type = "String", defaultValue = "Category", flags = 12, override = true) })
public class BPM25Param extends BSylkSensorParam implements ISylkAlarmSupport, ITr50DynamicOffsetOffsetSupport, BITR505XConfig {
    /*+ ------------ BEGIN AX-GENERATED BLOCK ------------ +*/

    public BIcon getIcon()
    {
        return (BIcon) get(icon);
    }

    public void setIcon(BIcon v)
    {
        set(icon, v, null);
    }

    // updateAlarmFlags reads this enum's ordinal: 1 selects all alarm properties, 2 the high-high
    // limit only, 3 the high limit only, and 4 clears every flag. isAlarmEnable also reads the
    // ordinal and treats 1 as disabled.
    @Override
    public BEnum getAlarmLimitEnable()
    {
        return (BEnum) get(alarmLimitEnable);
    }

    public void setAlarmLimitEnable(BEnum v)
    {
        set(alarmLimitEnable, v, null);
    }

    @Override
    public int getAlarmHighLimit()
    {
        return getInt(alarmHighLimit);
    }

    public void setAlarmHighLimit(int value)
    {
        setInt(alarmHighLimit, value, null);
    }

    @Override
    public int getAlarmHighHighLimit()
    {
        return getInt(alarmHighHighLimit);
    }

    public void setAlarmHighHighLimit(int value)
    {
        setInt(alarmHighHighLimit, value, null);
    }

    @Override
    public int getAlarmDeadband()
    {
        return getInt(alarmDeadband);
    }

    public void setAlarmDeadband(int value) {
        setInt(alarmDeadband, value, null);
    }

    @Override
    public int getAlarmTimeDelay()
    {
        return getInt(alarmTimeDelay);
    }

    public void setAlarmTimeDelay(int value)
    {
        setInt(alarmTimeDelay, value, null);
    }

    public int getSensorOffset()
    {
        return getInt(sensorOffset);
    }

    public void setSensorOffset(int value)
    {
        setInt(sensorOffset, value, null);
    }

    // Each FromSylkParam ord points at another Sylk param linked to the matching setting.
    // changed() can replace a slot-path ord set here with a handle ord, so reading the value back
    // may not give the same text that was written.
    public BOrd getAlarmHighLimitFromSylkParam()
    {
        return (BOrd) get(alarmHighLimitFromSylkParam);
    }

    public void setAlarmHighLimitFromSylkParam(BOrd ord)
    {
        set(alarmHighLimitFromSylkParam, ord, null);
    }

    public BOrd getAlarmHighHighLimitFromSylkParam()
    {
        return (BOrd) get(alarmHighHighLimitFromSylkParam);
    }

    public void setAlarmHighHighLimitFromSylkParam(BOrd ord)
    {
        set(alarmHighHighLimitFromSylkParam, ord, null);
    }

    public BOrd getAlarmDeadbandFromSylkParam()
    {
        return (BOrd) get(alarmDeadbandFromSylkParam);
    }

    public void setAlarmDeadbandFromSylkParam(BOrd ord)
    {
        set(alarmDeadbandFromSylkParam, ord, null);
    }

    public BOrd getAlarmTimeDelayFromSylkParam()
    {
        return (BOrd) get(alarmTimeDelayFromSylkParam);
    }

    public void setAlarmTimeDelayFromSylkParam(BOrd ord)
    {
        set(alarmTimeDelayFromSylkParam, ord, null);
    }

    public BOrd getSensorOffsetFromSylkParam()
    {
        return (BOrd) get(sensorOffsetFromSylkParam);
    }

    public void setSensorOffsetFromSylkParam(BOrd ord)
    {
        set(sensorOffsetFromSylkParam, ord, null);
    }

/*+ ------------ END AX-GENERATED BLOCK ------------ +*/

    public final static Property icon = newProperty(5, BIcon.make(SylkConstants.ICON_DIR + "PM2_5.png"),
            null);

    public final static Property alarmLimitEnable =  newProperty(0, BAlarmLimitEnableEnum.DEFAULT, null);

    public final static Property alarmHighLimit = newProperty(0, BInteger.make(35), BFacets.make(BFacets.make(
            BFacets.make(BFacets.UNITS, BUnit.getUnit(MICRO_GRAM_PER_CUBIC_METER)),
            BFacets.make(BFacets.MIN, BInteger.make(0))), BFacets.make(BFacets.MAX, BInteger.make(5000))));

    public final static Property alarmHighHighLimit = newProperty(0, BInteger.make(55), BFacets.make(BFacets.make(
            BFacets.make(BFacets.UNITS, BUnit.getUnit(MICRO_GRAM_PER_CUBIC_METER)),
            BFacets.make(BFacets.MIN, BInteger.make(0))), BFacets.make(BFacets.MAX, BInteger.make(5000))));

    public final static Property alarmDeadband = newProperty(0, BInteger.make(5), null);

    public final static Property alarmTimeDelay = newProperty(0, BInteger.make(60), BFacets.make(BFacets.make(
            BFacets.make(BFacets.UNITS, BUnit.getUnit("second")),
            BFacets.make(BFacets.MIN, BInteger.make(0))), BFacets.make(BFacets.MAX, BInteger.make(65535))));

    public final static Property sensorOffset = newProperty(0, BInteger.make(0), BFacets.make(BFacets.make(
            BFacets.make(BFacets.UNITS, BUnit.getUnit(MICRO_GRAM_PER_CUBIC_METER)),
            BFacets.make(BFacets.MIN, BInteger.make(-32768))), BFacets.make(BFacets.MAX, BInteger.make(32767))));

    // Overrides the inherited paramPermissions slot with flag value 4 and the tenant-read enum
    // default.
    public final static Property paramPermissions = newProperty(4,
            BTenantReadParamPermissionsEnum.DEFAULT, null);

    public final static Property alarmHighLimitFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

    public final static Property alarmHighHighLimitFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

    public final static Property alarmDeadbandFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

    public final static Property alarmTimeDelayFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

    public final static Property sensorOffsetFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

    // A boolean slot whose facets pair the true and false states with the yes and no display texts
    // from SylkConstants.
    public final static Property enableFD = newProperty(5, false, BFacets.make(
            BFacets.make(SylkConstants.TRUE_TEXT, SylkConstants.YES_TEXT),
            BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT)));
    // The category slot is overridden with flags 12, and started() also hides it through
    // hideCategory.
    public final static Property category = newProperty(12, "Category",
            null);
    public static final Type TYPE = Sys.loadType(BPM25Param.class);

    // Properties whose ords are converted from slot path to handle ords when changed
    private static final List<Property> sylkParamProperties = new ArrayList<>();
    static {
        // changeSlotPathOrdToHandleOrd rewrites only the properties added here. A new link
        // property must be added to this list, or its ords stay in slot-path form. The Property
        // constants above are already assigned when this block runs, because static initializers
        // execute in declaration order.
        sylkParamProperties.add(alarmHighLimitFromSylkParam);
        sylkParamProperties.add(alarmHighHighLimitFromSylkParam);
        sylkParamProperties.add(alarmDeadbandFromSylkParam );
        sylkParamProperties.add(alarmTimeDelayFromSylkParam);
        sylkParamProperties.add(sensorOffsetFromSylkParam);
    }

    @Override
    public Type getType() {
        return TYPE;
    }

    
    /**
     * Hide the category slot.
     */
    @Override
    public void started() throws Exception {
        // The base class finishes its startup before hideCategory runs, so this class adjusts the
        // category slot after the inherited start work.
        super.started();
        hideCategory();
    }


    @Override
    public void changed(Property property, Context context) {
        // All work is gated on three conditions: running in a station,
        // BSylkDevice.isParantSylkParamAndRunning accepting this object, and a context that is not
        // a PollFromWallModuleContext. If any condition fails, super.changed is not called either.
        if (Sys.isStation() && BSylkDevice.isParantSylkParamAndRunning(this)
                && !(context instanceof PollFromWallModuleContext)) {
            // Before the station reaches steady state the change is dropped entirely, including
            // super.changed. As a result, values applied during startup neither update flags nor
            // rewrite ords.
            if (!Sys.atSteadyState()) {
                return;
            }

            super.changed(property, context);

            // super.changed has already run at this point. A missing container or device stops
            // only the flag update and the ord rewrite.
            BISylkContainer container = SylkUtil.getSylkContainer(this);
            if (container == null) {
                return;
            }
            if (SylkUtil.getSylkDeviceFromSylkParam(this, container) == null) {
                return;
            }
            // Read-only flags are recalculated only when alarmLimitEnable is the changed property.
            // Changing a limit value leaves the flags as they were.
            if (property == alarmLimitEnable) {
                updateAlarmFlags();
            }

            // This runs for every property. changeSlotPathOrdToHandleOrd ignores any property that
            // is not in sylkParamProperties.
            changeSlotPathOrdToHandleOrd(property);
        } // end if
    }


    // The conversion receives a fresh PollFromWallModuleContext. changed() rejects that context
    // type, so a change made under it does not pass through the conversion again.
    public void changeSlotPathOrdToHandleOrd(Property property) {
        if(sylkParamProperties.contains(property)) {
            SylkUtil.changeToHandleOrdFromSlotpathOrd(this, property, new PollFromWallModuleContext());
        }
    }


    /**
     * Update the flags for the alarm limits, deadband, time delay, sensor offset
     * and their linked Sylk param ords, based on the value of the Alarm Limit
     * Enable property.
      */

    private void updateAlarmFlags() {
        // BSylkParam.controlFlag is read once per call. Because the ordinal equals at most one of
        // 1 to 4, at most one branch below runs, and the early returns do not change that. Other
        // ordinals, such as 0, leave every flag untouched. Example: with ordinal 2 and controlFlag
        // false, only the high-high limit and its linked ord end up read-only.
        boolean controlFlag = BSylkParam.controlFlag;
        boolean alarmsDisabled = getAlarmLimitEnable().getOrdinal() == 1;
        boolean highLimitOnly = getAlarmLimitEnable().getOrdinal() == 2;
        boolean highHighLimitOnly = getAlarmLimitEnable().getOrdinal() == 3;
        boolean bothLimits = getAlarmLimitEnable().getOrdinal() == 4;
        if (alarmsDisabled) {
            enableAllAlarmFlags();
            if (!controlFlag) return;
        }

        if (highLimitOnly) {
            enableHighHighAlarmFlags();
            if (!controlFlag) return;
        }

        if (highHighLimitOnly) {
            enableHighAlarmFlags();
            if (!controlFlag) return;
        }

        if (bothLimits) {
            disableAllAlarmFlags();
        }
    }


    /**
     * Set the flag on all alarm related properties.
     */
    private void enableAllAlarmFlags()
        {
        // Passing true asks setAlarmFlag to set READONLY on all ten properties. When
        // BSylkParam.controlFlag is true, setAlarmFlag clears the bit instead, so all ten stay
        // editable.
        setAlarmFlag(alarmHighLimit, true);
        setAlarmFlag(alarmHighHighLimit, true);
        setAlarmFlag(alarmDeadband, true);
        setAlarmFlag(alarmTimeDelay, true);
        setAlarmFlag(sensorOffset, true);
        setAlarmFlag(alarmHighLimitFromSylkParam, true);
        setAlarmFlag(alarmHighHighLimitFromSylkParam, true);
        setAlarmFlag(alarmDeadbandFromSylkParam, true);
        setAlarmFlag(alarmTimeDelayFromSylkParam, true);
        setAlarmFlag(sensorOffsetFromSylkParam, true);
        }



    // This is the ordinal-2 case. Only alarmHighHighLimit and its linked ord are passed true; the
    // other eight properties have READONLY cleared.
    private void enableHighHighAlarmFlags() {
        setAlarmFlag(alarmHighLimit, false);
        setAlarmFlag(alarmHighHighLimit, true);
        setAlarmFlag(alarmDeadband, false);
        setAlarmFlag(alarmTimeDelay, false);
        setAlarmFlag(sensorOffset, false);
        setAlarmFlag(alarmHighLimitFromSylkParam, false);
        setAlarmFlag(alarmHighHighLimitFromSylkParam, true);
        setAlarmFlag(alarmDeadbandFromSylkParam, false);
        setAlarmFlag(alarmTimeDelayFromSylkParam, false);
        setAlarmFlag(sensorOffsetFromSylkParam, false);
    }


    // This is the ordinal-3 case and mirrors the method above. Only alarmHighLimit and its linked
    // ord are passed true; the other eight have READONLY cleared.
    private void enableHighAlarmFlags() {
        setAlarmFlag(alarmHighLimit, true);
        setAlarmFlag(alarmHighHighLimit, false);
        setAlarmFlag(alarmDeadband, false);
        setAlarmFlag(alarmTimeDelay, false);
        setAlarmFlag(sensorOffset, false);
        setAlarmFlag(alarmHighLimitFromSylkParam, true);
        setAlarmFlag(alarmHighHighLimitFromSylkParam, false);
        setAlarmFlag(alarmDeadbandFromSylkParam, false);
        setAlarmFlag(alarmTimeDelayFromSylkParam, false);
        setAlarmFlag(sensorOffsetFromSylkParam, false);
    }


    /**
     * Clear the flag on all alarm related properties.
     */
    private void disableAllAlarmFlags() {
        // This is the ordinal-4 case. READONLY is cleared on all ten alarm-related properties, so
        // each one becomes editable.
        setAlarmFlag(alarmHighLimit, false);
        setAlarmFlag(alarmHighHighLimit, false);
        setAlarmFlag(alarmDeadband, false);
        setAlarmFlag(alarmTimeDelay, false);
        setAlarmFlag(sensorOffset, false);
        setAlarmFlag(alarmHighLimitFromSylkParam, false);
        setAlarmFlag(alarmHighHighLimitFromSylkParam, false);
        setAlarmFlag(alarmDeadbandFromSylkParam, false);
        setAlarmFlag(alarmTimeDelayFromSylkParam, false);
        setAlarmFlag(sensorOffsetFromSylkParam, false);
    }


    /*
    * @param enable true to set the read-only flag on the property, false to clear it
    */
    private void setAlarmFlag(Property prop, boolean enable) {
        // The current flags are read and written back as a whole, so only the READONLY bit changes
        // and every other flag bit on the slot is kept.
        int flags = getFlags(prop);
        if (enable) {
            flags |= Flags.READONLY;
            // controlFlag overrides the enable request. In the end READONLY is set only when
            // enable is true and controlFlag is false. With enable true and controlFlag true, the
            // bit is set and then cleared again in the same call.
            if (BSylkParam.controlFlag) {
                flags &= (~Flags.READONLY);
            }
        } else {
            flags &= (~Flags.READONLY);
        }

        setFlags(prop, flags);
    }


    private void checkLimitOrder(List<String> text) {
        // Equal limits fail too. For example, 35 and 35 add the message, while the defaults 35 and
        // 55 pass. The message text comes from the lexicon using table entry 9.
        if (getAlarmHighLimit() >= getAlarmHighHighLimit()) {
            text.add(SylkDeviceLexicon.getLexicon().getText(encodedStrings[9]));
        }
    }


    @Override
    public BFacets getSlotFacets(Slot s) {
        // Only the slot whose name matches BSylkOutputParam.OUT gets an extra facet, keyed by
        // table entry 6 with the unit named by entry 7. Every other slot gets the inherited facets
        // unchanged.
        BFacets f = super.getSlotFacets(s);
        if (BSylkOutputParam.OUT.getName().equals(s.getName())) {
            f = BFacets.make(f, BFacets.make(encodedStrings[6], BUnit.getUnit(encodedStrings[7])));
        }

        return f;
    }


    @Override
    @NiagaraRpc(transports =
    { @Transport(type = TransportType.web), @Transport(type = TransportType.box) }, permissions = "RWI")
    public String getUnitsFromSylkOut(Context context) {
        // Exposed over the web and box RPC transports with RWI permissions. The context is not
        // used, and the result is always table entry 0.
        return encodedStrings[0];
    }

    @Override
    public List<String> doValidate() {
        // Messages are added in a fixed order: the five link checks (high, high-high, deadband,
        // delay, offset), then limit order, then duplicates. An empty list means no check found a
        // problem.
        ArrayList<String> text = new ArrayList<>();

        // Checks for the limit boundaries
        if (null != getAlarmHighLimitFromSylkParamOrd()
                && !getAlarmHighLimitFromSylkParamOrd().isNull())
        {
            // verify that the linked Sylk param is resolved correctly
            checkAndMarkLinkedParam(text, getAlarmHighLimitFromSylkParam(), encodedStrings[3]);
        }
        // Each link check runs only when the ord resolved through the container is non-null and
        // not a null ord. The raw property ord, not the resolved one, is what gets passed to
        // checkAndMarkLinkedParam, together with the lexicon key for that setting.
        if (null != getAlarmHighHighLimitFromSylkParamOrd()
                && !getAlarmHighHighLimitFromSylkParamOrd().isNull()) 
        {
        // check that high high limit tag is correctly linked.
        checkAndMarkLinkedParam(text, getAlarmHighHighLimitFromSylkParam(), encodedStrings[1]);
        }
        if (null != getAlarmDeadbandFromSylkParamOrd()
                && !getAlarmDeadbandFromSylkParamOrd().isNull()) 
        {
        checkAndMarkLinkedParam(text, getAlarmDeadbandFromSylkParam(), encodedStrings[4]);
        }
        if (null != getAlarmTimeDelayFromSylkParamOrd()
                && !getAlarmTimeDelayFromSylkParamOrd().isNull()) 
        {
        checkAndMarkLinkedParam(text, getAlarmTimeDelayFromSylkParam(), encodedStrings[2]);
        }
        // The sensor offset link is checked with table entry 5, the last of the five per-setting
        // message keys.
        if (null != getSensorOffsetFromSylkParamOrd()
                && !getSensorOffsetFromSylkParamOrd().isNull()) 
        {
        checkAndMarkLinkedParam(text, getSensorOffsetFromSylkParam(), encodedStrings[5]);
        }
 // Check that the high limit is below the high high limit.
        checkLimitOrder(text);
// Now check that high limit, highhigh limit, deadband, timedelay, sensoroffset are not using the same wall module object.
        checkDuplicate(text);
        // Report what is found using the manual checks.
        return text;
    } //end dovalidate

    public void checkDuplicate(List<String> list)
    {
        // Unlike doValidate, this works on the raw property ords without resolving them through
        // the container.
        BOrd highLimitOrd = getAlarmHighLimitFromSylkParam();
        BOrd highHighLimitOrd = getAlarmHighHighLimitFromSylkParam();
        BOrd deadbandOrd = getAlarmDeadbandFromSylkParam();
        BOrd timeDelayOrd=getAlarmTimeDelayFromSylkParam();
        BOrd offsetOrd=getSensorOffsetFromSylkParam();

        // Only links whose isNull() is false are collected, so unset links never count as
        // duplicates of each other.
        ArrayList<String> ords = new ArrayList<>();
        if (!highLimitOrd.isNull())
            ords.add(highLimitOrd.toString());
        if (!highHighLimitOrd.isNull())
            ords.add(highHighLimitOrd.toString());
        if (!deadbandOrd.isNull())
            ords.add(deadbandOrd.toString());
        if (!timeDelayOrd.isNull())
            ords.add(timeDelayOrd.toString());
        if (!offsetOrd.isNull())
            ords.add(offsetOrd.toString());


        // Ords are compared by their string form. Example: if the high limit and the deadband hold
        // the same ord text, the list has 2 entries and the set has 1, so one message is added.
        // Any number of repeats still produces just that one message.
        Set<String> set = new HashSet<String>(ords);
        if (ords.size() != set.size()) {
            // the same wall module object is used for more than one purpose
            list.add(SylkDeviceLexicon.getLexicon().getText(encodedStrings[8]));

        }
    }
/*------------------------------------------------------------------------------------------------
   for doValidate simplify access to the Sylk Param Ord for each of the alarm limits and the offset value */
    
    public BOrd getAlarmHighLimitFromSylkParamOrd() {
          // The ord is resolved through SylkUtil.getSylkParamOrd with the container found from
          // this object. doValidate treats a null result the same way as a null ord.
          return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this),
                    getAlarmHighLimitFromSylkParam());

      }

    public BOrd getAlarmHighHighLimitFromSylkParamOrd() {
          return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this),
                    getAlarmHighHighLimitFromSylkParam());

      }

    public BOrd getAlarmDeadbandFromSylkParamOrd() {
        return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this),
                getAlarmDeadbandFromSylkParam());
    }

      public BOrd getAlarmTimeDelayFromSylkParamOrd() {
          return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this),
                    getAlarmTimeDelayFromSylkParam());
      }
      
      public BOrd getSensorOffsetFromSylkParamOrd() {
            return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this),
                      getSensorOffsetFromSylkParam());
        }
    
    
    /////////////////////////////////////////////////////////////////
    // Now add required Interface methods for interfaces we define which are
    // ISylkAlarmSupport, ITr50DynamicOffsetOffsetSupport, BITR505XConfig
    
    @Override
    public boolean tr50DynamicOffsetEnabled() 
    { return SylkUtil.isOrdResolved(getSensorOffsetFromSylkParam());
    }
    
    // Returns the raw offset link. tr50DynamicOffsetEnabled reports whether SylkUtil.isOrdResolved
    // accepts this same ord.
    @Override
    public BOrd getTr50DynamicOffset() 
    {  return getSensorOffsetFromSylkParam();
    }

    // Dynamic deadband counts as enabled exactly when SylkUtil.isOrdResolved accepts the deadband
    // link ord. The time delay check below follows the same rule with its own link.
    @Override
    public boolean tr50DynamicAlarmDeadbandEnabled() 
    {   return SylkUtil.isOrdResolved(getAlarmDeadbandFromSylkParam());
    }

    @Override
    public boolean tr50DynamicAlarmTimeDelayEnabled() 
    {   return SylkUtil.isOrdResolved(getAlarmTimeDelayFromSylkParam());
    }

    // the following functions are required to fulfill the requirements of the ISylkAlarmSupport interface...
    // and the requirements of the BITR505XConfig interface
    @Override
    public boolean isAlarmEnable()
                                                    { return getAlarmLimitEnable().getOrdinal() != 1; }  // where 1 is the disabled state
    // No low limit properties exist on this class, so both low limit getters return
    // SylkConstants.DEFAULT_VALUE.
    @Override
    public int getAlarmLowLimit()
                                                      { return SylkConstants.DEFAULT_VALUE;  }
    @Override
    public int getAlarmLowLowLimit()
                                                       { return SylkConstants.DEFAULT_VALUE;  }
    // A fixed index, identical for every instance of this class.
    @Override
    public int getSensorIndex()                     { return 3;  }
    // The lower boundary reports the high limit link property, and the upper boundary reports the
    // high-high link property.
    @Override
    public Property getAlarmLowerBoundary()         { return alarmHighLimitFromSylkParam;  }
    @Override
    public Property getAlarmHighBoundary()          { return alarmHighHighLimitFromSylkParam;  }
    // Both PVID lookups delegate to the inherited getSylkPVID and getHostPVID for the given slot.
    @Override
    public int getTr50SylkParamPvid(Slot slot)      { return getSylkPVID(slot);   }
    @Override
    public int getTr50HostParamPvid(Slot slot)      { return getHostPVID(slot);   }
     

    // Entries are used by position. Entry 0 is the RPC units result, entries 1 to 5 are the
    // per-link message keys, 6 and 7 are the OUT facet name and unit, 8 is the duplicate message
    // key and 9 is the limit order key. The table is built once, during class initialization,
    // before any instance method can read it.
    private static final String[] encodedStrings = {
        xorCharsToString(xorStringToChars("")),
        xorCharsToString(xorStringToChars("")),
        xorCharsToString(xorStringToChars("")),
        xorCharsToString(xorStringToChars("")),
        xorCharsToString(xorStringToChars("")),
        xorCharsToString(xorStringToChars("")),
        xorCharsToString(xorStringToChars("")),
        xorCharsToString(xorStringToChars("")),
        xorCharsToString(xorStringToChars("")),
        xorCharsToString(xorStringToChars("")) };

    // A one-character input has its character xored with 0x48 before the positional pass; any
    // other length is returned unchanged. Working on the array from toCharArray leaves the input
    // String itself untouched.
    private static char[] xorStringToChars(String s) {
        char[] chars = s.toCharArray();
        // a single-character string gets an extra xor on its only char
        if (chars.length == 1) {
            chars[0] ^= 0x48;
        }
        return chars;
    }

    private static String xorCharsToString(char[] chars) {
        // Each character is xored with a key picked by its index in a repeating cycle of five. For
        // example, index 7 gives 7 % 5 = 2, so the key is 54, and index 5 returns to 22. A
        // one-character input therefore gets 0x48 and then 22.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() returns the canonical instance, so equal results share a single String object.
        return new String(chars).intern();
    }
}
