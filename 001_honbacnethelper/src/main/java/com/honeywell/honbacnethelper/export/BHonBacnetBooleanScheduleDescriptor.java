/*
 * Exports a Niagara boolean schedule as a BACnet schedule object and adds read-only schedule type,
 * state text and FAL flag slots. BACnet reads and writes arrive through readProperty and
 * writeProperty. Both first require a mapped BBooleanSchedule and reject an array index on a
 * non-array property, then handle the extra property ids here and pass every other id to the
 * parent descriptor. The list of object property references is rebuilt on each read from the
 * station's BACnet network and export table, and any exception from a parent write is logged and
 * returned as a BACnet error instead of being thrown.
 */
package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonScheduleType;
import com.honeywell.honbacnethelper.util.HonBacnetPointModeUtil;
import com.honeywell.honbacnethelper.util.HonBacnetScheduleUtil;
import com.tridium.bacnet.asn.AsnOutputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.bacnet.stack.server.BBacnetExportTable;

import java.util.logging.Level;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetListOf;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.export.BBacnetBooleanScheduleDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BBooleanSchedule;
import javax.baja.security.PermissionException;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Boolean schedule descriptor with Honeywell specific schedule properties.
 */
@NiagaraType
@NiagaraProperties(
        {
                // All three slots carry the READONLY flag, and writeProperty refuses BACnet writes
                // to the schedule type and state text ids, so those values change only through the
                // setters below.
                @NiagaraProperty
                        (

                                name = "scheduleType",
                                type = "BHonScheduleType",
                                defaultValue = "BHonScheduleType.booleanSchedule",
                                flags = Flags.READONLY
                        ),
                @NiagaraProperty
                        (
                                name = "scheduleStateText",
                                type = "BBacnetArray",
                                defaultValue = "new BBacnetArray()",
                                flags = Flags.READONLY
                        ),
                @NiagaraProperty
                        (
                                name = "pointInFAL",
                                type = "BBoolean",
                                defaultValue = "BBoolean.make(false)",
                                flags = Flags.READONLY
                        )
        })
public class BHonBacnetBooleanScheduleDescriptor extends BBacnetBooleanScheduleDescriptor implements BIHonBacnetCustomDescriptor {

    /*
    This code block is automatically generated. Do not modify/create references to properties.
    Use getPropertyName()
    */
//region Property "scheduleType"

    /**
     * Slot for the {@code scheduleType} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#getScheduleType
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#setScheduleType
     */
    public static final Property scheduleType = newProperty(Flags.READONLY, BHonScheduleType.booleanSchedule, null);

    /**
     * Get the {@code scheduleType} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#scheduleType
     */
    public BHonScheduleType getScheduleType() {
        return (BHonScheduleType) get(scheduleType);
    }

    /**
     * Set the {@code scheduleType} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#scheduleType
     */
    public void setScheduleType(BHonScheduleType v) {
        set(scheduleType, v, null);
    }

//endregion Property "scheduleType"

    /*
    This code block is automatically generated. Do not modify/create references to properties.
    Use getPropertyName()
    */
//region Property "scheduleStateText"

    /**
     * Slot for the {@code scheduleStateText} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#getScheduleStateText
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#setScheduleStateText
     */
    public static final Property scheduleStateText = newProperty(Flags.READONLY, new BBacnetArray(), null);

    /**
     * Get the {@code scheduleStateText} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#scheduleStateText
     */
    public BBacnetArray getScheduleStateText() {
        // Returns the live slot value, which readProperty hands straight to the state text helper
        // for encoding.
        return (BBacnetArray) get(scheduleStateText);
    }

    /**
     * Set the {@code scheduleStateText} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#scheduleStateText
     */
    public void setScheduleStateText(BBacnetArray v) {
        set(scheduleStateText, v, null);
    }

//endregion Property "scheduleStateText"
    /*
    This code block is automatically generated. Do not modify/create references to properties.
    Use getPropertyName()
    */

//region Property "pointInFAL"

    /**
     * Slot for the {@code pointInFAL} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#getPointInFAL
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#setPointInFAL
     */
    public static final Property pointInFAL = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);

    /**
     * Get the {@code pointInFAL} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#pointInFAL
     */
    public boolean getPointInFAL() {
        return getBoolean(pointInFAL);
    }

    /**
     * Set the {@code pointInFAL} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor#pointInFAL
     */
    @Override
    public void setPointInFAL(boolean v) {
        // Overrides a declared setPointInFAL, so code that holds this descriptor through a
        // supertype can set the flag without knowing the concrete class.
        setBoolean(pointInFAL, v, null);
    }

//endregion Property "pointInFAL"

    @Override
    public Type getType() {
        return TYPE;
    }

    // Loaded once per class and returned by getType, which ties the Niagara annotations above to
    // this class.
    public static final Type TYPE = Sys.loadType(BHonBacnetBooleanScheduleDescriptor.class);

    @Override
    protected PropertyValue readProperty(int pId, int ndx)
    {
        // Assumes any mapped schedule is a BBooleanSchedule; the cast runs before the null check,
        // and a null reference casts without error.
        BBooleanSchedule sched = (BBooleanSchedule)getSchedule();
        if(sched == null){
            // Checked before anything else, so an unmapped descriptor returns this error for every
            // property id, including ids the parent would otherwise answer.
            return new NReadPropertyResult(pId, ndx, new NErrorType(1, 1000));// No schedule mapped to this descriptor
        }

        // A negative ndx passes this check, so whole-property reads go on for every id; only a
        // real index on a non-array property is rejected here.
        if (ndx >= 0 && !HonBacnetScheduleUtil.isBacnetArray(pId)) {  // An array index is only valid for array properties
            return new NReadPropertyResult(pId, ndx, new NErrorType(2, 50));
        }
        switch (pId)
        {
            // Builds a temporary descriptor only to reuse the helper that fills a reference list
            // from the schedule's out slot; the descriptor is never added to the station, and its
            // list is encoded and then dropped, so each read reflects the current export table.
            case 54: // list of object property references
                BHonBacnetBooleanScheduleDescriptor valueDescriptor = new BHonBacnetBooleanScheduleDescriptor();
                // The network found here supplies the local device id and export table that the
                // references are resolved against.
                BBacnetNetwork bacnetNetwork = HonBacnetScheduleUtil.findBacnetNetworkWithOkStatus(Sys.getStation());
                BLocalBacnetDevice localDevice = bacnetNetwork.getLocalDevice();
                BBacnetObjectIdentifier deviceId = localDevice.getObjectId();
                BBacnetExportTable exportTable = localDevice.getExportTable();
                HonBacnetScheduleUtil.addObjPropRefs(valueDescriptor, sched, BBooleanSchedule.out, deviceId, BHonBacnetNumericScheduleDescriptor.TYPE, exportTable);
                BBacnetListOf objPropRefs = valueDescriptor.getListOfObjectPropertyReferences();
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsn(objPropRefs));
            case HonBacnetScheduleUtil.SCHEDULE_TYPE:
                // Encodes the ordinal of the scheduleType slot as a BACnet unsigned, so with the
                // default booleanSchedule the client gets that constant's ordinal.
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnUnsigned((getScheduleType()).getOrdinal()));
            case HonBacnetScheduleUtil.SCHEDULE_STATE_TEXT:
                // State text reads, with or without an array index, go to the helper, which
                // encodes the stored array using the class-wide asnOut stream.
                return HonBacnetScheduleUtil.readScheduleStateText(getScheduleStateText(), ndx, asnOut);

            default:
                // Every other id, including standard schedule properties, is answered by the
                // parent descriptor.
                return super.readProperty(pId, ndx);
        }

    }
    @Override
    protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
    {
        // Applies the same two guards in the same order as readProperty, but returns the bare
        // error type because a write result carries no value.
        BBooleanSchedule sched = (BBooleanSchedule) getSchedule();
        if (sched == null) {
            return new NErrorType(1, 1000); // Can't write if no sched mapped to this desc
        }
        if (ndx >= 0 && !HonBacnetScheduleUtil.isBacnetArray(pId)) {  // An array index is only valid for array properties
            return new NErrorType(2, 50);
        }
        try {
            switch (pId) {
                case HonBacnetScheduleUtil.SCHEDULE_TYPE:
                case HonBacnetScheduleUtil.SCHEDULE_STATE_TEXT:
                    // Both custom ids share one refusal, so BACnet clients can never change them;
                    // all other ids go to the parent inside the try.
                    return new NErrorType(2, 85);
                default:
                    return super.writeProperty(pId, ndx, val, pri);
            }
        } catch (AsnException asnException) {
            // Each parent write failure is logged at info level with the property id and object id
            // and mapped to its own error code; the general catch comes last so the two specific
            // types are matched first.
            HonBacnetPointModeUtil.logger.info("[BHonBacnetBooleanScheduleDescriptor.writeProperty] AsnException writing property " + pId + " in object " + getObjectId() + ":" + asnException);
            return new NErrorType(2, 9);
        } catch (PermissionException permissionException) {
            HonBacnetPointModeUtil.logger.info("[BHonBacnetBooleanScheduleDescriptor.writeProperty] PermissionException writing property " + pId + " in object " + getObjectId() + ":" + permissionException);
            return new NErrorType(2, 40);
        } catch (Exception exception) {
            HonBacnetPointModeUtil.logger.log(Level.INFO, "[BHonBacnetBooleanScheduleDescriptor.writeProperty] Exception writing property " + pId + " in object " + getObjectId(), exception);
            return new NErrorType(2, 0);
        }
    }

    static final HonBacnetScheduleUtil bacnetScheduleUtil = new HonBacnetScheduleUtil();
    // One stream held by the class and passed to readScheduleStateText when the state text
    // property is read.
    static final AsnOutputStream asnOut = new AsnOutputStream();
}
