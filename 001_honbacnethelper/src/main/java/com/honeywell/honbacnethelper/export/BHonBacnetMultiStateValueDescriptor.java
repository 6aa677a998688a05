/*
 * Exports a Niagara enum point as a BACnet multi-state value object, adding two read-only custom
 * properties: a point mode and a pointInFAL boolean. Each lifecycle, read, write, changed and
 * statusChanged override first calls the license check, and a true result either stops the call or
 * answers with an error. Present value and relinquish default writes go through an out-of-service
 * extension that getOosExt finds or adds on the source point. Event state and reliability reads
 * can be forwarded to the remote device when the point is a BACnet proxy. The point mode is
 * recomputed from the point's out status whenever the status flags or the status change.
 */
package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonPointMode;
import com.honeywell.honbacnethelper.util.BHonOutOfServiceExt;
import com.honeywell.honbacnethelper.util.HonBacnetPointModeUtil;
import com.honeywell.honbacnethelper.util.HonBacnetUtil;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;

import java.util.Vector;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.enums.BBacnetEventState;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BBacnetMultiStateValueDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.export.BOutOfServiceExt;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.OutOfRangeException;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.PermissionException;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * bacnet multistate value descriptor with honeywell custom properties.
 *
 */
@NiagaraType(agent = @AgentOn(types = "control:EnumPoint", requiredPermissions = "w"))
@NiagaraProperties(
{
    @NiagaraProperty(
        name = "pointMode",
        type = "BHonPointMode",
        defaultValue = "BHonPointMode.DEFAULT",
        flags = Flags.READONLY
    ),
    @NiagaraProperty(
        name = "pointInFAL",
        type = "BBoolean",
        defaultValue = "BBoolean.make(false)",
        flags = Flags.READONLY
    )
})
public class BHonBacnetMultiStateValueDescriptor extends BBacnetMultiStateValueDescriptor implements BIHonBacnetCustomDescriptor
{

    public BHonPointMode getPointMode() {
        return (BHonPointMode)get(pointMode);
    }

    public void setPointMode(BHonPointMode v) {
        set(pointMode, v, null);
    }

    // Read-only slot; over BACnet it is reported by readOptionalProperty, and writes to it are
    // refused by writeOptionalProperty.
    public static final Property pointMode = newProperty(Flags.READONLY, BHonPointMode.DEFAULT, null);

    public boolean getPointInFAL() {
        return getBoolean(pointInFAL);
    }

    public void setPointInFAL(boolean v) {
        setBoolean(pointInFAL, v, null);
    }

    // Defaults to false and is never set by this class; BACnet reads return the slot as is.
    public static final Property pointInFAL = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);

    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BHonBacnetMultiStateValueDescriptor.class);

    /**
     * Overridden version of started() with license validation
     */
    @Override
    public void started() throws Exception
    {
        // A true result skips startup entirely, so super.started() never runs and the description
        // slot is not refreshed.
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
        {
            return;
        }
        // The finally block refreshes the description from the source point even when
        // super.started() throws.
        try
        {
            super.started();
        }
        finally
        {
            HonBacnetUtil.getInstance().updateDescriptionSlot(this, description, getPoint());
        }
    }

    /**
     * Overridden version of descendantsStarted() with license validation
     */
    @Override
    public void descendantsStarted() throws Exception
    {
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
        {
            return;
        }
        super.descendantsStarted();
    }

    /**
     * Overridden version of stationStarted() with license validation
     */
    @Override
    public void stationStarted() throws Exception
    {
        // Same gate as started(): a true result leaves the base station-start handling unrun.
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
        {
            return;
        }
        super.stationStarted();
    }
    
    
    /**
     * Add the optional properties
     * @param v
     */
    @Override
    protected void addOptionalProps(Vector v)
    {
        super.addOptionalProps(v);
        // The custom identifiers are plain ints rather than BBacnetPropertyIdentifier constants,
        // so they are wrapped in BDynamicEnum before being added to the optional property list
        // built by the base class.
        v.add(BDynamicEnum.make(PROP_POINT_MODE));
        v.add(BBacnetPropertyIdentifier.relinquishDefault);
        v.add(BDynamicEnum.make((PROP_POINT_IN_FAL)));
    }

    /**
     * Read optional property
     * @param pId
     * @param ndx
     * @return  PropertyValue
     */
         
     @Override
    protected PropertyValue readOptionalProperty(int pId, int ndx)
    {
       // When the license check reports true, the read answers with an error result instead of a
       // value.
       if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
       {
           return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
       }
       switch (pId)
        {
            case PROP_RELINQUISH_DEFAULT:
                // Example: a writable point whose fallback ordinal is 2 reports unsigned 2 even
                // while its out holds another state.
                BEnumPoint pt = ((BEnumPoint)getPoint());
                // Relinquish default is reported as the unsigned that its write takes: a writable
                // point's fallback, else the point's current out value.
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnUnsigned((pt instanceof BEnumWritable
                    ? ((BEnumWritable)pt).getFallback().getValue() : pt.getOut().getValue()).getOrdinal()));
            case PROP_POINT_IN_FAL:
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnBoolean(getPointInFAL()));
            // Encoding is delegated to the point-mode utility, which gets the identifier, index
            // and current slot value.
            case PROP_POINT_MODE:
                return HonBacnetPointModeUtil.getInstance().readPointMode(pId, ndx, 
                        getPointMode());           
        }
        // Any identifier not handled above, including ones the base adds, is answered by the base
        // descriptor.
        return super.readOptionalProperty(pId, ndx);
    }

    /**
     * Write optional property
     * @param pId
     * @param ndx
     * @param val
     * @param pri
     * @return  ErrorType
     * @throws BacnetException 
     */
    @Override
    protected ErrorType writeOptionalProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
    {
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
        {
            return new NErrorType(2, 85);
        }
        switch (pId)
        {
            // On a writable point the write changes its fallback; on a plain enum point it sets
            // the out-of-service extension's present value instead. Any other point type breaks
            // out and reaches the base class.
            case PROP_RELINQUISH_DEFAULT:
                if(getPoint() instanceof BEnumWritable)
                {
                    BEnumWritable pt = ((BEnumWritable)getPoint());
                    int writeVal = AsnUtil.fromAsnUnsignedInt(val);
                    BDynamicEnum ms = pt.getFallback().getValue();
                    // The decoded unsigned is checked against the range facet: with ordinals 0, 1
                    // and 2, a write of 5 fails isOrdinal and returns the error before the
                    // fallback changes. With no range facet, any value is accepted.
                    BEnumRange r = (BEnumRange)pt.getFacets().getFacet("range");
                    if (r != null && !r.isOrdinal(writeVal))
                    {
                         return new NErrorType(2, 37);
                    }
                    BStatusEnum fb = pt.getFallback();
                    // The new enum reuses the old value's range, so the ordinal is read with the
                    // same tags. The set is made under the local device's BACnet context.
                    fb.set(BStatusEnum.value, 
                           BDynamicEnum.make(writeVal, ms.getRange()), 
                           BLocalBacnetDevice.getBacnetContext());
                    // The fallback's null status is cleared so the written value is not left
                    // marked null.
                    fb.setStatusNull(false);
                    return null;
                }
                else if(getPoint() instanceof BEnumPoint)
                {
                    BEnumPoint pt = ((BEnumPoint)getPoint());
                    int writeVal = AsnUtil.fromAsnUnsignedInt(val);
                    BDynamicEnum ms = pt.getOut().getValue();
                    BEnumRange r = (BEnumRange)pt.getFacets().getFacet("range");
                    if (r != null && !r.isOrdinal(writeVal))
                    {
                        return new NErrorType(2, 37);
                    }  
                    // Unlike present value writes, this branch does not set the out-of-service
                    // flag; only the extension's stored present value changes.
                    getOosExt().setPresentValue(BDynamicEnum.make(writeVal, ms.getRange()));
                    return null;
                }
                break;
            case PROP_POINT_MODE:
                // we do not support property change for point mode via Bacnet
                return new NErrorType(2, 85);
            // pointInFAL is read-only over BACnet, just like point mode.
            case PROP_POINT_IN_FAL:
                return new NErrorType(2, 85);
        }
        return super.writeOptionalProperty(pId, ndx, val, pri);
    }

    /**
     * WriteProperty with license validation
     * @param pId
     * @param ndx
     * @param val
     * @param pri
     * @return  ErrorType
     * @throws BacnetException 
     */
    @Override
    protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
    {
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
        {
            return new NErrorType(2, 85);
        }
        // A missing source point ends the write with an error before any property is examined.
        BEnumPoint pt = ((BEnumPoint)getPoint());
        if (pt == null)
        {
            return new NErrorType(1, 1000);
        }
        // Decode and range failures, ASN errors and permission failures each become a distinct
        // error result rather than escaping the method.
        try
        {
            switch (pId)
            {
                // Description writes are refused; readProperty refreshes the slot from the source
                // point whenever that point supplies a description.
                case PROP_DESCRIPTION:
                    return new NErrorType(2, 85);

                case PROP_PRESENT_VALUE:
                    // The shared static stream is pointed at the request bytes only to peek at the
                    // first tag; the value itself is decoded separately from val.
                    asnIn.setBuffer(val);
                    int tag = asnIn.peekTag();
                    if (tag == 0) // a null value relinquishes the out of service override
                    {
                        getOosExt().setOutOfService(false);
                        return null;
                    }
                    else
                    {
                        BDynamicEnum ms = pt.getOut().getValue();
                        int writeVal = AsnUtil.fromAsnUnsignedInt(val);
                        BEnumRange r = (BEnumRange)pt.getFacets().getFacet("range");
                        if (r != null && !r.isOrdinal(writeVal))
                        {
                            return new NErrorType(2, 37);
                        }
                        // A valid ordinal first puts the point out of service, then stores the
                        // value. For example, ordinal 1 on a range of 0 to 2 sets outOfService
                        // true and presentValue to ordinal 1 with that range.
                        getOosExt().setOutOfService(true);
                        getOosExt().set(BOutOfServiceExt.presentValue, 
                                        BDynamicEnum.make(writeVal, ms.getRange()), 
                                        BLocalBacnetDevice.getBacnetContext());
                        return null;
                    }
            }
        }
        catch (IllegalArgumentException | OutOfRangeException ex)
        {
            return new NErrorType(2, 37);
        }
        catch (AsnException ex)
        {
            return new NErrorType(2, 9);
        }
        catch (PermissionException ex)
        {
            return new NErrorType(2, 40);
        }
        // Only description and present value are handled above; every other identifier goes to the
        // base class.
        return super.writeProperty(pId, ndx, val, pri);
    }

    /**
     * ReadProperty with license validation
     * @param pId
     * @param ndx
     * @return PropertyValue
     */
 
    @Override
    protected PropertyValue readProperty(int pId, int ndx)
    {
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
        {
            return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
        }
             // Workaround invalid proxy descriptor "stateText" property                                                               
        PropertyValue value = HonBacnetUtil.readPropertyStateTextWorkaround(pId, ndx, getPoint());      
        // A non-null result from the state-text workaround answers the read before any other
        // handling.
        if(value != null){
            return value;
        }
        
        
        // Event state comes, in order, from a fault status on the point's out, then the alarm
        // extension, then a live read from the remote device when the point is a BACnet proxy.
        if (pId == PROP_EVENT_STATE)
        {
            BEnumPoint pt = ((BEnumPoint)getPoint());
            BStatusEnum sn = pt.getOut();
            BStatus s = sn.getStatus();
            // A fault status wins over any alarm extension state.
            if (s.isFault())
            {
                // event state "fault"
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT));
            }
            else
            {
                BAlarmSourceExt almExt = getAlarmExt();
                if (almExt != null)
                {
                    return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));
                }
                else if(getPoint().getProxyExt() instanceof BProxyExt)
                {
                    BProxyExt ext = (BProxyExt)getPoint().getProxyExt();
                    if(ext instanceof BBacnetProxyExt)
                    {
                        BBacnetProxyExt bExt = (BBacnetProxyExt)ext;
                        BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();
                        try
                        {
                            // A fresh local stream is used here instead of the shared static one.
                            AsnInputStream asnIn = new AsnInputStream();
                            asnIn.reset();
                            // Synchronous network read of the same property from the proxied
                            // device and object, made on every event-state request.
                            byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), PROP_EVENT_STATE);
                            asnIn.setBuffer(data);

                            int eventState = asnIn.readEnumerated();
                            // The raw enumerated value is passed through unchanged, so the remote
                            // device's state is reported without mapping.
                            return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(eventState));
                        }
                        catch (BacnetException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        else if (pId == PROP_RELIABILITY)
        {
            BAlarmSourceExt almExt = getAlarmExt();
            // Reliability is fetched remotely only when there is no alarm extension and the point
            // is a BACnet proxy; the result is stored in the local reliability slot, which is what
            // gets returned.
            if(almExt == null && getPoint().getProxyExt() instanceof BBacnetProxyExt)
            {
                BBacnetProxyExt bExt = (BBacnetProxyExt)getPoint().getProxyExt();
                BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();
                try
                {
                    AsnInputStream asnInput = new AsnInputStream();
                    asnInput.reset();
                    byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), PROP_RELIABILITY);
                    asnInput.setBuffer(data);

                    int reliability = asnInput.readEnumerated();
                    setReliability(BBacnetReliability.make(reliability));
                }
                catch (BacnetException e)
                {
                    // On a failed remote read, the reliability already in the slot is returned.
                    e.printStackTrace();
                }
            }
            return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(getReliability()));
        }
        else if (pId == PROP_DESCRIPTION)
        {
            BControlPoint sourcePoint = getPoint();
            String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
            
            // A null description from the source point leaves the current slot value, which is
            // then returned.
            if(desc != null)
            {
                setDescription(desc);
            }
            return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(getDescription()));
        }
        return super.readProperty(pId, ndx);

    }
    
    @Override
    public void changed(Property property, Context context)
    {
        // The base changed() runs when the change carries the fault-cause update context, even if
        // the license check would report true, or otherwise only when the check reports false.
        if((null != context && context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX)) || 
                      !HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
        {
            super.changed(property, context);
            // On a status-flags change, the point mode is recomputed from the source point's out
            // status and written only when it differs from the stored mode.
            if (property.equals(bacnetStatusFlags))
            {
                BControlPoint sourcePoint = getPoint();
                if(null != sourcePoint
                        && !getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA))){
                    HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, 
                            pointMode, 
                            sourcePoint.getOutStatusValue(), 
                            getObjectId(), NOHOA);
                }
            }
        }
    }
    
    @Override
    public void statusChanged()
    {
        // A true result skips both the base status handling and the point-mode refresh.
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
        {
            return;
        }
        super.statusChanged();      
        BControlPoint sourcePoint = getPoint();
        // Same comparison as changed(): the point-mode utility updates the slot only when the
        // derived mode differs from the current one.
        if(null != sourcePoint
                    && !getPointMode().equals(HonBacnetPointModeUtil.getInstance()
                    .getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA))){
             HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, 
                    pointMode, sourcePoint.getOutStatusValue(),
                    getObjectId(), NOHOA);
        }
    }
    
    public BOutOfServiceExt getOosExt()
    {
        // getPoint(false) is used here, and a missing point yields null.
        BControlPoint point = getPoint(false);
        if (point == null)
        {
            return null;
        }
        BOutOfServiceExt outOfServiceExt = null;
        SlotCursor<Property> c = point.getProperties();
        // Only the first property of type BHonOutOfServiceExt is used; if none exists, a new one
        // is created and added to the point, so a call can change the point's slots.
        if (c.next(BHonOutOfServiceExt.class))
        {
            outOfServiceExt = (BHonOutOfServiceExt)(c.get());
        }
        if (outOfServiceExt == null)
        {
            outOfServiceExt = new BHonOutOfServiceExt();
            point.add("outOfServiceExt?", outOfServiceExt);
        }
        // The export link and commandability are reapplied on every call, so they track this
        // descriptor even for an extension that already existed.
        outOfServiceExt.setExport(this);
        outOfServiceExt.setCommandable(isCommandable());
        return outOfServiceExt;
    }
    

    // Shared by all instances; writeProperty uses it only to peek at the tag of a present value
    // write.
    private final static AsnInputStream asnIn = new AsnInputStream();

    // Passed as the last argument to every point-mode utility call in changed and statusChanged.
    private final static int NOHOA = 0;

    // BACnet property identifiers handled by this descriptor
    private final static int PROP_DESCRIPTION = 28;
    private final static int PROP_EVENT_STATE = 36;
    private final static int PROP_PRESENT_VALUE = 85;
    private final static int PROP_RELIABILITY = 103;
    private final static int PROP_RELINQUISH_DEFAULT = 104;
    // Custom identifiers, served by readOptionalProperty and refused by writeOptionalProperty.
    private final static int PROP_POINT_IN_FAL = 713;
    private final static int PROP_POINT_MODE = 1105;
}
