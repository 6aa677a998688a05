/*
 * Exposes a Niagara numeric point as a BACnet prioritized analog value object. It adds three
 * custom read-only properties (point mode, point-in-FAL flag, point precision) and a saved
 * override value on top of the base descriptor. The started, descendantsStarted and stationStarted
 * hooks and every BACnet read and write override first call HonBacnetUtil's feature license check,
 * and when it returns true they return early or answer with an error result. Event state and
 * reliability reads may use the point's alarm extension or make a live readProperty through the
 * BACnet proxy extension's network comm. statusChanged and changed keep the pointMode slot in step
 * with the source point's out status, while validate and updateReliabilityAndCheckNoCustomFault
 * map a faulted source point to a BACnet reliability.
 */
package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonBacnetEngineeringUnits;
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
import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.alarm.ext.fault.BOutOfRangeFaultAlgorithm;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.enums.BBacnetEngineeringUnits;
import javax.baja.bacnet.enums.BBacnetEventState;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BBacnetAnalogValuePrioritizedDescriptor;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.point.BProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * Declares the four slots that the generated block below must mirror: pointMode, pointInFAL,
 * pointPrecision (default 2) and niagaraOverrideValueSave (default value 0 with null status).
 */
@NiagaraProperties(
        {
                @NiagaraProperty(
                        name        = "pointMode",
                        type        = "BHonPointMode",
                        defaultValue= "BHonPointMode.DEFAULT",
                        flags       = 1
                ),
                @NiagaraProperty(
                        name        = "pointInFAL",
                        type        = "BBoolean",
                        defaultValue= "BBoolean.make(false)",
                        flags       = 1
                ),
                @NiagaraProperty(
                        name        = "pointPrecision",
                        type        = "baja:Integer",
                        defaultValue= "BInteger.make(2)",
                        flags       = 1
                ),
                @NiagaraProperty(
                        name                = "niagaraOverrideValueSave",
                        type                = "baja:StatusNumeric",
                        defaultValue        = "new BStatusNumeric(0, BStatus.nullStatus)",
                        flags               = 5
                )
        }
)
@NiagaraType(
        agent = @AgentOn(
                types = "control:NumericWritable",
                requiredPermissions = "w"
        )
)
public class BHonBacnetAnalogValuePrioritizedDescriptor
        extends BBacnetAnalogValuePrioritizedDescriptor
        implements BIHonBacnetCustomDescriptor
{

    /*+------------------------------------------------------------------------+
      | Begin NiagaraType code generated block for NiagaraProperty - DO NOT MODIFY |
      +------------------------------------------------------------------------+*/
    /*+ ------------ BEGIN NiagaraProperty block - DO NOT MODIFY ------------ +*/
    /**
     * Slot for the {@code pointMode} property.
     * @see #getPointMode
     * @see #setPointMode
     */
    public static final Property pointMode = newProperty( 1, BHonPointMode.DEFAULT, null );

    /** Get the {@code pointMode} property.
     * @see #pointMode
     */
    public BHonPointMode getPointMode() { return (BHonPointMode)get( pointMode ); }

    // The @Override means this setter is declared by a supertype or the implemented interface, so
    // its signature must stay in step with the slot type declared in the annotation above.
    @Override
    public void setPointMode( BHonPointMode value ) { set( pointMode, value, null ); }

    //////////////////////////////////////////////////////////////////
    // Property "pointInFAL"
    //////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code pointInFAL} property.
     * @see #getPointInFAL
     * @see #setPointInFAL
     */
    public static final Property pointInFAL = newProperty( 1, BBoolean.make( false ).getBoolean(), null );

    /** Get the {@code pointInFAL} property.
     * @see #pointInFAL
     */
    public boolean getPointInFAL() { return getBoolean( pointInFAL ); }

    /** Set the {@code pointInFAL} property.
     * @see #pointInFAL
     */
    @Override
    public void setPointInFAL( boolean v ) { setBoolean( pointInFAL, v, null ); }


    //////////////////////////////////////////////////////////////////
    // Property "pointPrecision"
    //////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code pointPrecision} property.
     * @see #getPointPrecision
     * @see #setPointPrecision
     */
    public static final Property pointPrecision  = newProperty( 1, BInteger.make( 2 ).getInt(), null );

    /** Get the {@code pointPrecision} property.
     * @see #pointPrecision
     */
    public int getPointPrecision() { return getInt( pointPrecision ); }

    /** Set the {@code pointPrecision} property.
     * @see #pointPrecision
     */
    @Override
    public void setPointPrecision( int v ) { setInt( pointPrecision, v, null ); }

    /**
     * Slot for the {@code niagaraOverrideValueSave} property.
     * @see #getNiagaraOverrideValueSave
     * @see #setNiagaraOverrideValueSave
     */
    public static final Property niagaraOverrideValueSave = newProperty( 5, new BStatusNumeric(0, BStatus.nullStatus), null );

    /** Get the {@code niagaraOverrideValueSave} property.
     * @see #niagaraOverrideValueSave
     */
    public BStatusNumeric getNiagaraOverrideValueSave() { return (BStatusNumeric)get( niagaraOverrideValueSave ); }

    /** Set the {@code niagaraOverrideValueSave} property.
     * @see #niagaraOverrideValueSave
     */
    public void setNiagaraOverrideValueSave( BStatusNumeric v ) { set( niagaraOverrideValueSave, v, null ); }

    /** @return an instance of {@link Type} describing this object. */
    @Override
    public Type getType() { return TYPE; }

    // Registers the class with the Niagara type system; getType returns this instance, so every
    // descriptor of this class reports the same Type.
    public static final Type TYPE = Sys.loadType(BHonBacnetAnalogValuePrioritizedDescriptor.class);

    /* (non-Javadoc)
     * @see BObject#started()
     */
    
    @Override
    public void started() throws Exception
    {
        // When the license check returns true, super.started is never called, so the descriptor
        // does not start exporting and the description slot is not refreshed either.
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)){
            return;
        }
        // Wrapped in try/finally so the description slot is refreshed from the source point even
        // when the base start throws; the exception still propagates afterwards.
        try{
            super.started();
        }
        finally {
            HonBacnetUtil.getInstance().updateDescriptionSlot(this, description, getPoint());
        }
    }

    @Override
    public void descendantsStarted() throws Exception
    {
        // Same license gate as started, applied so descendants are not started for a descriptor
        // that was held back.
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)){
            return;
        }
        super.descendantsStarted();
    }

    /* (non-Javadoc)
     * @see BObject#stationStarted()
     */
    
    @Override
    public void stationStarted() throws Exception
    {
        // Same license gate again, so the station-started work in the base class is skipped as
        // well.
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)){
            return;
        }
        super.stationStarted();
    }

    // +------------------------------------------------------------------------+
    // | BacnetObjectDescriptor overrides                                       |
    // +------------------------------------------------------------------------+

    /* (non-Javadoc)
     * @see BAbstractBacnetDescriptor#addOptionalProps(java.util.Vector)
     */
    @Override
    protected void addOptionalProps(Vector list)
    {
        // The base list is built first and the custom identifiers are appended after it, so the
        // standard optional properties stay in the list and the custom ones follow them in the
        // order added here.
        super.addOptionalProps(list);
        // 1105: point mode, 713: point in FAL, 1110: point precision
        list.add( BDynamicEnum.make(1105));
        // relinquishDefault is listed here and its read and write are served by the id 104
        // branches of readOptionalProperty and writeOptionalProperty below.
        list.add( BBacnetPropertyIdentifier.relinquishDefault );
        list.add( BDynamicEnum.make(713));
        list.add( BDynamicEnum.make(1110));
        list.add( BBacnetPropertyIdentifier.outOfService);
    }
    
    /* (non-Javadoc)
     * @see BAbstractBacnetDescriptor#readOptionalProperty(int, int)
     */
    @Override
    protected PropertyValue readOptionalProperty(int pId, int ndx)
    {
        // The license gate answers with an error result carrying the request's pId and ndx instead
        // of a value, so the caller still gets a well-formed read result.
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)){
            return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
        }
        switch (pId){
            case 1105: // point mode
                // Encoding of the point mode enumeration is delegated to HonBacnetPointModeUtil,
                // which receives the current pointMode slot value.
                return HonBacnetPointModeUtil.getInstance().readPointMode(pId, ndx, getPointMode());
            case 713: // point in FAL
                // The pointInFAL slot is encoded as an ASN boolean, and pointPrecision below as an
                // unsigned integer, so a precision of 2 goes out as unsigned 2.
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnBoolean(getPointInFAL()));
            case 1110: // point precision
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnUnsigned(getPointPrecision()));
            case 104: // relinquishDefault
                // A writable point reports its fallback, which a write of relinquishDefault sets;
                // any other point reports its current out value. The point must be a BNumericPoint
                // for the cast.
                BNumericPoint pt = (BNumericPoint)getPoint();
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnReal(pt instanceof BNumericWritable
                    ? ((BNumericWritable)pt).getFallback().getValue() : pt.getOut().getValue()));
            default:
                // Any other identifier, including the standard optional properties, is left to the
                // base descriptor.
                return super.readOptionalProperty(pId, ndx);
        }
    }

    /* (non-Javadoc)
     * @see BAbstractBacnetDescriptor#writeOptionalProperty(int, int, byte[], int)
     */
    @Override
    protected ErrorType writeOptionalProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
    {
        // The license gate returns the same error code that the custom properties below use to
        // reject writes.
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)){
            return new NErrorType(2, 85);
        }
        switch (pId){
            case 1105: // point mode
                // The three custom properties reject every network write and return before super
                // is reached, so they can only change through their local setters.
                return new NErrorType(2, 85);
            case 713: // point in FAL
                return new NErrorType(2, 85);
            case 1110: // point precision
                return new NErrorType(2, 85);
            case 104: // relinquishDefault
                if (getPoint() instanceof BNumericWritable){
                    BNumericWritable pt = (BNumericWritable)getPoint();
                    // The point's set action takes the decoded real, for example 22.5, and stores
                    // it as the fallback value that the id 104 read reports back.
                    pt.set( BDouble.make(AsnUtil.fromAsnReal(val)));
                }
                else if (getPoint() instanceof BNumericPoint){
                    // Points that are not writable take the value through the out-of-service extension
                    getOosExt().setPresentValue(BDouble.make(AsnUtil.fromAsnReal(val)));
                }
                // After the relinquishDefault value is applied locally, control falls through to
                // super.writeOptionalProperty, so the base class still sees the same write and its
                // ErrorType is what is returned.
                break;
            default:
                break;
        }
        return super.writeOptionalProperty(pId, ndx, val, pri);
    }

    /* (non-Javadoc)
     * @see BBacnetObjectDescriptor#statusChanged()
     */
    @Override
    public void statusChanged()
    {
        // The license gate skips both the base status handling and the point mode update below.
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)){
            return;
        }
        // The point is captured before super.statusChanged runs, and the null check guards every
        // step that uses it.
        BControlPoint sourcePoint = getPoint();
        super.statusChanged();
        if (null != sourcePoint){
            // Logs at FINEST the unescaped point name, out value, out status and whether the
            // station has started; the casts assume the point's out status value is a
            // BStatusNumeric.
            HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("pointStatusChanged",
                    new Object[]{SlotPath.unescape(sourcePoint.getName()),
                            ((BStatusNumeric)sourcePoint.getOutStatusValue()).getValue(),
                            ((BStatusNumeric)sourcePoint.getOutStatusValue()).getStatus(),
                            Sys.isStationStarted()}));
            // The shared utility applies the writable-descriptor handling using both the source
            // point and this descriptor.
            HonBacnetUtil.getInstance().handleStatusChangedForWritableDescriptors(sourcePoint, this);
            // Update the Point Mode only if it has actually changed.
            if (!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA))){
                // The update runs only when the mode derived from the current out status differs
                // from the stored pointMode, which avoids a slot change on every status event.
                HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode,
                        sourcePoint.getOutStatusValue(), getObjectId(), NOHOA);
            }
        }
    }

    /**
     * Updates the {@code niagaraOverrideValueSave} property and logs the change.
     */
    @Override
    public void updateStatusValueLocalCopyAndLog(BStatusValue status, BControlPoint sourcePoint)
    {
        // The cast requires callers to pass a BStatusNumeric; any other BStatusValue throws
        // ClassCastException before the slot is changed.
        setNiagaraOverrideValueSave((BStatusNumeric)status);
        HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("localCopyUpdated",
                new Object[]{SlotPath.unescape(getName()),
                        SlotPath.unescape(sourcePoint.getName()),
                        getNiagaraOverrideValueSave()}));
    }

    /**
     * Provides the {@link BStatusNumeric} value held in the given slot.
     * @return  BStatusValue
     */
    @Override
    public BStatusValue getBacnetValueInSlot(String bacnetSlot)
    {
        // Looks the slot up by name; a slot holding anything other than a BStatusNumeric makes the
        // cast throw.
        return (BStatusNumeric)get(bacnetSlot);
    }

    @Override
    public BStatusValue getNullStatusValueToBeUpdated()
    {
        // Returns a new instance on each call, value 0 with null status, which matches the default
        // of niagaraOverrideValueSave.
        return new BStatusNumeric(0, BStatus.nullStatus);
    }

    @Override
    public BStatusValue getBackedUpValueFromStation()
    {
        // Returns the copy last stored through updateStatusValueLocalCopyAndLog, or the slot
        // default if nothing was stored.
        return getNiagaraOverrideValueSave();
    }

    // Maps a faulted source point to a BACnet reliability value
    @Override
    protected void validate()
    {
        // Assumes the exported point is a BNumericPoint; the cast throws otherwise.
        BStatusNumeric sn = ((BNumericPoint)getPoint()).getOut();
        BStatus s = sn.getStatus();

        // The fault path returns without calling super.validate, so for a faulted point the
        // reliability set here (or left as before) is the one reported; non-fault points go to the
        // base validation at the end.
        if (s.isFault()){
            // Use the reliability of the BACnet proxy point if it reports one; otherwise derive
            // under/over range from the first alarm extension's out-of-range fault algorithm.
            boolean isNoCustomFaultDetected = updateReliabilityAndCheckNoCustomFault();

            BAlarmSourceExt[] alarmExts = getPoint().getChildren(BAlarmSourceExt.class);
            // Stops when the point has no alarm extension, or when the proxy read already set a
            // reliability other than noFaultDetected, so a reliability reported by the remote
            // device wins over the range check.
            if (alarmExts.length <= 0 || !isNoCustomFaultDetected){
                return;
            }

            // Only the first alarm extension's fault algorithm is consulted; any others are
            // ignored.
            BFaultAlgorithm faultAlgo = alarmExts[0].getFaultAlgorithm();
            if (faultAlgo instanceof BOutOfRangeFaultAlgorithm){
                BOutOfRangeFaultAlgorithm outOfRangeFaultAlgo = (BOutOfRangeFaultAlgorithm)faultAlgo;
                double min = outOfRangeFaultAlgo.getLowLimit();
                double max = outOfRangeFaultAlgo.getHighLimit();

                double pv = ((BNumericPoint)getPoint()).getOut().getValue();
                // With low limit 0 and high limit 100, an out value of -5 sets underRange and 120
                // sets overRange, while 50 sets nothing and the previous reliability stays.
                if (pv < min){
                    setReliability(BBacnetReliability.underRange);
                }
                else if (pv > max){
                    setReliability(BBacnetReliability.overRange);
                }

            }
            // Returning here is what skips super.validate for faulted points.
            return;
        }
        super.validate();
    }

    // Returns true unless a live read from the BACnet proxy point succeeds and reports a
    // reliability other than noFaultDetected; as a side effect, it stores that read value with
    // setReliability.
    private boolean updateReliabilityAndCheckNoCustomFault()
    {
        boolean isNoCustomFaultDetected = true;
        // The live read is attempted only for a BACnet proxy extension whose status is neither
        // down nor fault; in every other case the method returns true without touching
        // reliability.
        if (getPoint().getProxyExt() instanceof BBacnetProxyExt &&
                !((BBacnetProxyExt)getPoint().getProxyExt()).getStatus().isDown() &&
                !((BBacnetProxyExt)getPoint().getProxyExt()).getStatus().isFault())
        {
            BBacnetProxyExt bExt = (BBacnetProxyExt)getPoint().getProxyExt();
            // The comm of the proxy's network is used to issue a readProperty directly to the
            // remote device's address and object id.
            BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();

            try
            {
                AsnInputStream asnIn = new AsnInputStream();
                // The stream is reset and then given the response bytes, so the enumerated value
                // is decoded from the start of this read's data.
                asnIn.reset();
                // 103: reliability
                byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), 103);
                asnIn.setBuffer(data);
                int reliability = asnIn.readEnumerated();
                // The decoded value is stored even when it is noFaultDetected, so a previous fault
                // reliability is cleared.
                setReliability(BBacnetReliability.make(reliability));
                if (!getReliability().equals(BBacnetReliability.noFaultDetected)){
                    isNoCustomFaultDetected = false;
                }
            }
            catch (BacnetException e)
            {
                // On a failed read, the flag stays true and reliability is left unchanged, so
                // validate falls back to the out-of-range check.
                HonBacnetUtil.LOG.log(Level.SEVERE, "Failed to read RELIABILITY from Bacnet point.", e);
            }
        }
        return isNoCustomFaultDetected;
    }

    /* (non-Javadoc)
     * @see BAbstractBacnetDescriptor#readProperty(int, int)
     */
    @Override
    protected PropertyValue readProperty(int pId, int ndx)
    {
        // The license gate answers every property read with the same error result used for
        // optional properties.
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)){
            return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
        }
        // Event state is chosen in order: a faulted out status gives FAULT, then the alarm
        // extension's state, then a live read from the BACnet proxy point; if none applies,
        // control reaches super.readProperty at the end.
        if (pId == 36){ // eventState
            BStatusNumeric sn = ((BNumericPoint)getPoint()).getOut();
            BStatus s = sn.getStatus();
            if (s.isFault()){
                // 1: fault
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT));
            }
            // getAlarmExt comes from the base descriptor; when it returns an extension, its alarm
            // state is converted to the BACnet event state.
            BAlarmSourceExt almExt = getAlarmExt();
            if (almExt != null){
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(
                        BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));
            }
            // Return the latest eventState read from the BACnet proxy point
            if (getPoint().getProxyExt() instanceof BProxyExt){
                BProxyExt ext = (BProxyExt)getPoint().getProxyExt();
                if (ext instanceof BBacnetProxyExt){
                    BBacnetProxyExt bExt = (BBacnetProxyExt)ext;
                    BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();

                    try {
                        AsnInputStream asnIn = new AsnInputStream();
                        asnIn.reset();
                        byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), 36);
                        asnIn.setBuffer(data);
                        int eventState = asnIn.readEnumerated();
                        // The remote event state is passed through as the raw enumerated integer
                        // without mapping.
                        return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(
                                eventState));
                    }
                    catch (BacnetException e)
                    {
                        // After a failed read, control falls through to super.readProperty at the
                        // end of the method.
                        e.printStackTrace();
                    }
                }
            }
        }
        else if (pId == 117){ // units
            // A missing point yields an error result instead of a NullPointerException, although
            // the cast still requires a BNumericPoint.
            BNumericPoint pt = (BNumericPoint)getPoint();
            if (pt == null){
                return new NReadPropertyResult(pId, ndx, new NErrorType(1, 1000));
            }
            // Units come from the point's "units" facet; an absent facet gives the no-units
            // enumeration.
            BUnit u = (BUnit)pt.getFacets().getFacet("units");
            if (u != null){
                // The custom engineering-units enumeration is used when it maps the unit to
                // something other than noUnits; otherwise the standard BACnet enumeration encodes
                // it.
                if(BHonBacnetEngineeringUnits.make(u) != BHonBacnetEngineeringUnits.noUnits){
                    return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(
                            BHonBacnetEngineeringUnits.make(u)));
                }
                else{
                    return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(
                            BBacnetEngineeringUnits.make(u)));
                }
            }
            else{
                // 95: no units
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEngineeringUnits.NO_UNITS));
            }
        }
        // Refresh reliability from the BACnet proxy point before reporting it
        else if (pId == 103){ // reliability
            // A live reliability read happens only when there is no alarm extension and the proxy
            // is a BACnet proxy; otherwise the stored reliability, which validate maintains, is
            // reported.
            BAlarmSourceExt almExt = getAlarmExt();
            if (almExt == null && (getPoint().getProxyExt() instanceof BBacnetProxyExt)){
                BBacnetProxyExt bExt = (BBacnetProxyExt)getPoint().getProxyExt();
                BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();
                try{
                    AsnInputStream asnInput = new AsnInputStream();
                    asnInput.reset();

                    byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), 103);
                    asnInput.setBuffer(data);
                    int reliability = asnInput.readEnumerated();
                    // Storing the read value means later reads and validate see the remote
                    // reliability.
                    setReliability(BBacnetReliability.make(reliability));
                }
                catch (BacnetException e)
                {
                    // After a failed read, the reliability stored before the request is reported.
                    e.printStackTrace();
                }
            }
            return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(getReliability()));
        }
        // Read the description from the source point
        else if (pId == 28){ // description
            BControlPoint sourcePoint = getPoint();
            // The description is rebuilt from the source point on every read; a null result keeps
            // the existing description.
            String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
            if(desc != null) {
                setDescription(desc);
            }
            return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(getDescription()));
        }
        return super.readProperty(pId, ndx);
    }

    /* (non-Javadoc)
     * @see BAbstractBacnetDescriptor#writeProperty(int, int, byte[], int)
     */
    @Override
    protected ErrorType writeProperty(int pId, int ndx, byte[] val,	int pri) throws BacnetException
    {
        // Description is rejected together with the license gate, which keeps it read-only over
        // BACnet, since each read regenerates it from the source point anyway.
        if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)
                || pId == 28){ // description
            return new NErrorType(2, 85);
        }
        return super.writeProperty(pId, ndx, val, pri);
    }
    /**
     * Overridden to keep the Point Mode in step when the BACnet status flags change.
     */
    @Override
    public void changed(Property property, Context context)
    {

        // Changes are applied when they come from the fault cause update or when the feature is licensed
        if ((null != context && context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX))
                || !HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)){
            // The context test comes first, so a change tagged with FAULTCAUSE_UPDATE_CTX passes
            // without the license check; any other change runs the check and is dropped entirely,
            // base handling included, when it returns true.
            super.changed(property, context);
            // Only changes to bacnetStatusFlags, a slot of the base descriptor, trigger the point
            // mode comparison.
            if(property.equals(bacnetStatusFlags)){
                BControlPoint sourcePoint = getPoint();
                //Only update Point Mode on a descriptor when the value changes
                if (null != sourcePoint && !getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(
                        sourcePoint.getOutStatusValue(), NOHOA))){
                    // Uses the same comparison and update call as statusChanged, so both paths
                    // store the same mode for the same out status.
                    HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode,
                            sourcePoint.getOutStatusValue(), getObjectId(), NOHOA);
                }
            }
        }
    }

    // Passed as the last argument to every point mode call in this class, so statusChanged and
    // changed derive the mode the same way.
    private static final int NOHOA = 0;
    // Supplies the text for the pointStatusChanged and localCopyUpdated log messages.
    private static final Lexicon lex = Lexicon.make(BHonBacnetAnalogValuePrioritizedDescriptor.class);
}
