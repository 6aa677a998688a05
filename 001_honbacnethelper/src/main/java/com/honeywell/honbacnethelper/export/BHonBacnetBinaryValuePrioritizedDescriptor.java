package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonPointMode;
import com.honeywell.honbacnethelper.util.HonBacnetPointModeUtil;
import com.honeywell.honbacnethelper.util.HonBacnetUtil;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;

import java.util.Vector;
import java.util.logging.Level;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.enums.BBacnetEventState;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BBacnetBinaryValuePrioritizedDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * This subclass of BBacnetBinaryValuePrioritizedDescriptor overrides BACnet property implementations that must be
 * modified to handle the write-overridable nature of the underlying control:BooleanWritable source point. It also
 * adds Honeywell specific properties and their BACnet property identifier read/write support.
 */
@NiagaraType(
        agent = @AgentOn
        ( types = "control:BooleanWritable", requiredPermissions = "w" )
)
@NiagaraProperties( {
        @NiagaraProperty
                (
                        name = "pointMode",
                        type = "BHonPointMode",
                        defaultValue = "BHonPointMode.DEFAULT",
                        flags = 1
                ),
        @NiagaraProperty
                (
                        name = "pointInFAL",
                        type = "BBoolean",
                        defaultValue = "BBoolean.make(false)",
                        flags = 1
                ),
        @NiagaraProperty
                (
                name = "niagaraOverrideValueSave",
                type = "baja:StatusBoolean",
                defaultValue = "new BStatusBoolean(false, BStatus.nullStatus)",
                flags = 5
               )
} )
public class BHonBacnetBinaryValuePrioritizedDescriptor extends BBacnetBinaryValuePrioritizedDescriptor implements BIHonBacnetCustomDescriptor {

    /*
    This code block is automatically generated. Do not modify/create references to properties.
    Use getPropertyName()
    */
//region Property "pointMode"

    /**
     * Slot for the {@code pointMode} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#getPointMode
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#setPointMode
     */
    public static final Property pointMode = newProperty(1, BHonPointMode.DEFAULT, null);

    /**
     * Get the {@code pointMode} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#pointMode
     */
    public BHonPointMode getPointMode() {
        return (BHonPointMode) get(pointMode);
    }

    /**
     * Set the {@code pointMode} property.
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#pointMode
     */
    @Override
    public void setPointMode(BHonPointMode v) {
        set(pointMode, v, null);
    }

//endregion Property "pointMode"

    /*
    This code block is automatically generated. Do not modify/create references to properties.
    Use getPropertyName()
    */
//region Property "pointInFAL"

    /**
     * Slot for the {@code pointInFAL} property.
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#getPointInFAL
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#setPointInFAL
     */
    public static final Property pointInFAL = newProperty(1, BBoolean.make(false).getBoolean(), null);

    /**
     * Get the {@code pointInFAL} property.
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#pointInFAL
     */
    public boolean getPointInFAL() { return getBoolean(pointInFAL); }

    /**
     * Set the {@code pointInFAL} property.
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#pointInFAL
     */
    @Override
    public void setPointInFAL(boolean v) { setBoolean(pointInFAL, v, null); }

//endregion Property "pointInFAL"

    /*
    This code block is automatically generated. Do not modify/create references to properties.
    Use getPropertyName()
    */
//region Property "niagaraOverrideValueSave"

    /**
     * Slot for the {@code niagaraOverrideValueSave} property. It stores Niagara override value as long as BACnet override is in effect
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#getNiagaraOverrideValueSave
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#setNiagaraOverrideValueSave
     */
    public static final Property niagaraOverrideValueSave = newProperty(5, new BStatusBoolean(false, BStatus.nullStatus), null);

    /**
     * Get the {@code niagaraOverrideValueSave} property. It stores Niagara override value as long as BACnet override is in effect
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#niagaraOverrideValueSave
     */
    public BStatusBoolean getNiagaraOverrideValueSave() {
        return (BStatusBoolean) get(niagaraOverrideValueSave);
    }

    /**
     * Set the {@code niagaraOverrideValueSave} property. It stores Niagara override value as long as BACnet override is in effect
     *
     * @see com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor#niagaraOverrideValueSave
     */
    public void setNiagaraOverrideValueSave(BStatusBoolean v) {
        set(niagaraOverrideValueSave, v, null);
    }

//endregion Property "niagaraOverrideValueSave"
    /*
    This code block is automatically generated. Do not modify/create references to properties.
    Use getPropertyName()
    */
//region Type

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BHonBacnetBinaryValuePrioritizedDescriptor.class);
//endregion Type

    /**
     * @inheritDoc
     */
    @Override
    public void started() throws Exception {
        // When the license check returns true, super.started() never runs, and the description
        // slot is not refreshed either.
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
            return;
        }
        // The finally block refreshes the description slot from the source point even when
        // super.started() throws.
        try {
            super.started();
        } finally {
            HonBacnetUtil.getInstance().updateDescriptionSlot(this, this.description, getPoint());
        }
    }

    /** @inheritDoc */
    @Override
    public void descendantsStarted() throws Exception {
        // Same license gate as started(): without a license the base descendant start-up is
        // skipped.
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))  {
            return;
        }

        super.descendantsStarted();
    }

    @Override
    public void stationStarted() throws Exception {
        // Same license gate: without a license the base station start-up handling is skipped.
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))  {
            return;
        }
        super.stationStarted();
    }

    @Override
    protected void addOptionalProps(Vector props)
    {
        // Base optional properties come first; the four extras are appended after them in this
        // order.
        super.addOptionalProps(props);
        // 1105 and 713 have no named constant in BBacnetPropertyIdentifier here, so they are built
        // from the raw numbers. They must match the cases in readOptionalProperty and
        // writeOptionalProperty.
        props.add(BDynamicEnum.make(1105));
        props.add(BBacnetPropertyIdentifier.relinquishDefault);
        props.add(BDynamicEnum.make(713));
        props.add(BBacnetPropertyIdentifier.outOfService);
    }
    @Override
    protected PropertyValue readOptionalProperty(int pId, int ndx) {
        // Without a license, every optional read returns the error pair (2, 85) before the
        // property id is looked at.
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))  {
            return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
        }
        switch (pId) {
            case 104:
                // Assumes the source point is a BBooleanPoint. A writable point reports its
                // fallback, which a write of 104 sets; any other point reports its out value.
                BBooleanPoint pt = (BBooleanPoint) getPoint();
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(pt instanceof BBooleanWritable
                    ? ((BBooleanWritable) pt).getFallback().getValue() : pt.getOut().getValue()));

            case 713:
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnBoolean(getPointInFAL()));// FAL/IAL

            // Encoding of the point mode is left to the point mode helper.
            case 1105:
                return HonBacnetPointModeUtil.getInstance().readPointMode(pId, ndx, getPointMode());// Get point mode

            default:
                return super.readOptionalProperty(pId, ndx);
        }

    }

    @Override
    protected ErrorType writeOptionalProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException {
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))  {
            return new NErrorType(2, 85);
        }
        switch (pId)
        {
            // For any BBooleanPoint source, a write of 104 never reaches the base class. It goes
            // to the fallback for writables and to the out-of-service extension for read-only
            // points.
            case 104:
                if(getPoint() instanceof BBooleanWritable){// If source point is writable
                    final BBooleanWritable pt = (BBooleanWritable)getPoint();
                    final BStatusBoolean fb = pt.getFallback();
                    // set fallback if provided
                    Context bacnetContext = BLocalBacnetDevice.getBacnetContext();

                    // The value is set with the BACnet context from the local device, and the
                    // write priority pri is not used.
                    fb.setBoolean(BStatusBoolean.value, AsnUtil.fromOnlyBinaryPv(val), bacnetContext);
                    // Clears the null flag, so the fallback is not marked null after a BACnet
                    // write.
                    fb.setStatusNull(false);
                    return null;
                } else if(getPoint() instanceof BBooleanPoint){ // if not writable
                    // Since the point is read only, go ahead update out slot of the oos ext
                    getOosExt().setPresentValue(BBoolean.make(AsnUtil.fromOnlyBinaryPv(val)));
                    return null;
                }
                // A source point that is not a BBooleanPoint falls through to the base
                // implementation below.
                break;

            // FAL/IAL and point mode are read-only over BACnet and return the same error pair as a
            // missing license.
            case 713:
                return new NErrorType(2, 85); // Writing to FAL/IAL is not supported

            case 1105:
                return new NErrorType(2, 85); // Writing to the point mode is not supported

            default:

                break;

        }
        return super.writeOptionalProperty(pId, ndx, val, pri);

    }

    @Override
    protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException {
        // The description (28) is not writable
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)
                || pId == 28) {
            return new NErrorType(2, 85);
        }
        return super.writeProperty( pId, ndx, val, pri) ;
    }

    public byte[] convertToAsn(double value)
    {
        return AsnUtil.toAsnReal(value);
    }

    private static final Lexicon lex = Lexicon.make(BHonBacnetBinaryValuePrioritizedDescriptor.class);
    // Software HOA mode value passed to the point mode helpers
    private static final int NOHOA = 0x00;

    // Without a license, the base status handling is skipped as well.
    @Override
    public void statusChanged() {

        // Ignore when license not available
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
            return;
        }
        // Get Point
        BControlPoint sourcePoint = getPoint();

        // Call super
        super.statusChanged();

        // With no source point, only the base handling runs. The log casts the out status value to
        // BStatusBoolean, so the source point must carry a boolean status value.
        if (null != sourcePoint) {
            // Log
            HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("pointStatusChanged",
                    new Object[]{SlotPath.unescape( sourcePoint.getName() ),  // Point name
                    ((BStatusBoolean) sourcePoint.getOutStatusValue()).getValue(), // Point Value
                    ((BStatusBoolean) sourcePoint.getOutStatusValue()).getStatus(), // Point Status
                    Boolean.valueOf(Sys.isStationStarted()) // Station Status
            }));

            // Check if the source point is a writable point AND if the source point is one of the points that
            // is to be overridden
            HonBacnetUtil.getInstance().handleStatusChangedForWritableDescriptors(sourcePoint, this);
            // Check if modified Status flags change from Original

            if (!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA))) {
                // Point mode is recomputed from the out status with NOHOA and stored only when it
                // differs, so repeated status events with no change write nothing.
                HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), this.getObjectId(), NOHOA);
            }
        }
    }

    @Override
    public void updateStatusValueLocalCopyAndLog(BStatusValue status, BControlPoint sourcePoint) {
        // The cast requires a BStatusBoolean. This slot holds the Niagara value while a BACnet
        // override is in effect, and getBackedUpValueFromStation returns it.
        this.setNiagaraOverrideValueSave((BStatusBoolean) status);
        HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("localCopyUpdated", new Object[] {
        		SlotPath.unescape(this.getName()),
        		SlotPath.unescape(sourcePoint.getName()),
        		this.getNiagaraOverrideValueSave()
        }));
    }

    @Override
    public BStatusValue getBacnetValueInSlot(String bacnetSlot) {
        // bacnetSlot is a slot name, and the slot must hold a BStatusBoolean or the cast fails.
        return (BStatusBoolean)this.get(bacnetSlot);
    }

    @Override
    public BStatusValue getNullStatusValueToBeUpdated() {

        // A new instance on each call, equal to the default of niagaraOverrideValueSave: false
        // with null status.
        return new BStatusBoolean(false, BStatus.nullStatus);
    }

    @Override
    public BStatusValue getBackedUpValueFromStation() {
        return this.getNiagaraOverrideValueSave();

    }

    // A null context, or any context other than FAULTCAUSE_UPDATE_CTX, goes through the license
    // check. Changes made under FAULTCAUSE_UPDATE_CTX always reach super.changed, even without a
    // license.
    @Override
    public void changed(Property property, Context context) {
        // Return from here when license feature is not supported, unless this is the fault cause update itself
        if (null == context || !context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX)) {
            if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
                return;
            }
        }
        super.changed(property, context);

        // Only changes to bacnetStatusFlags re-evaluate point mode. As in statusChanged(), the
        // mode is written only when the computed mode differs.
        if (property.equals(bacnetStatusFlags)) {
            // Get point
            BControlPoint sourcePoint = getPoint();
            // If point configured correctly
            if(null != sourcePoint) {
                // Check if modified Status flags change from Original
                if (!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA))) {
                    HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), this.getObjectId(), NOHOA);
                }
            }
        }
    }

    @Override
    protected PropertyValue readProperty(int pId, int ndx)
    {
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
            return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
        }
        // Event state is decided in this order: fault status on out first, then the alarm
        // extension, then a read from the remote device behind a BACnet proxy.
        if(pId == 36) { // event state
            BStatusBoolean sn = ((BBooleanPoint) getPoint()).getOut();
            BStatus s = sn.getStatus();
            if (s.isFault()) {
                // A fault status on out wins over any alarm state.
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT));
            }

            // no fault - check alarm ext
            BAlarmSourceExt almExt = getAlarmExt();
            if (almExt != null)
            {
                // The alarm extension's state is converted to a BACnet event state before
                // encoding.
                int eventState = BBacnetEventState.fromBAlarmState(almExt.getAlarmState());
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(eventState));
            }
            // no fault  no alarm ext - check proxy ext
            if (getPoint().getProxyExt() instanceof BProxyExt)
            {
                BProxyExt ext = (BProxyExt)getPoint().getProxyExt();
                if (ext instanceof BBacnetProxyExt)
                {
                    BBacnetProxyExt bExt = (BBacnetProxyExt) ext;
                    BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();
                    // If this read throws a BacnetException, or there is neither an alarm
                    // extension nor a BACnet proxy, the method falls through to
                    // super.readProperty.
                    try {
                        AsnInputStream asnIn = new AsnInputStream();
                        asnIn.reset();
                        // Each event-state read with no fault and no alarm extension goes to the
                        // proxied device over the network.
                        byte[] data = comm.readProperty(((BBacnetDevice) bExt.getDevice()).getAddress(), bExt.getObjectId(),
                                36);
                        asnIn.setBuffer(data);
                        int eventState = asnIn.readEnumerated();
                        // The remote value is already a BACnet event state and is encoded as it is.
                        return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated
                                (eventState));
                    } catch (BacnetException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if(pId == 103) { // reliability
            BAlarmSourceExt almExt = getAlarmExt();
            // Reliability is refreshed from the remote device only when there is no alarm
            // extension and the proxy is a BACnet proxy. Otherwise, or when the read fails, the
            // stored reliability is returned.
            if (almExt == null && (getPoint().getProxyExt() instanceof BBacnetProxyExt)) // If no alarm ext and proxy ext is bacnet
            {
                BBacnetProxyExt bExt = (BBacnetProxyExt) getPoint().getProxyExt();
                BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();
                try {
                    AsnInputStream asnInput = new AsnInputStream();
                    asnInput.reset();
                    byte[] data = comm.readProperty(((BBacnetDevice) bExt.getDevice()).getAddress(), bExt.getObjectId(),
                            103);
                    asnInput.setBuffer(data);
                    int reliability = asnInput.readEnumerated();
                    // Stored in the reliability slot, so later reads that skip the remote call
                    // return this value.
                    setReliability(BBacnetReliability.make(reliability));
                } catch (BacnetException e) {
                    e.printStackTrace();
                }
            }
            return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(getReliability()));
        } else if (pId == 28) { // description
            BControlPoint sourcePoint = getPoint();
            // A null description from the source point leaves the stored description unchanged.
            String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
            if (desc != null) {
                setDescription(desc);
            }
            return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(getDescription()));
        }
        return super.readProperty(pId, ndx);
    }

}
