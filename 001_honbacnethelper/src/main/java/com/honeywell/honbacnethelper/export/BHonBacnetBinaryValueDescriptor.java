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
import javax.baja.bacnet.export.BBacnetBinaryValueDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.export.BOutOfServiceExt;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.PermissionException;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(
        agent = @AgentOn(
                types = { "control:BooleanPoint" },
                requiredPermissions = "w"))
@NiagaraProperties
({
        @NiagaraProperty(name = "pointMode", type="BHonPointMode", defaultValue="BHonPointMode.DEFAULT", flags = 1),
        @NiagaraProperty(name = "pointInFAL", type="BBoolean", defaultValue="BBoolean.make(false)", flags = 1)
})
public class BHonBacnetBinaryValueDescriptor extends BBacnetBinaryValueDescriptor implements BIHonBacnetCustomDescriptor {

//    --------------------------------------------------------------------------------
//    pointMode
//    --------------------------------------------------------------------------------
        /**
         * Slot for the <code>pointMode</code> property.
         * This is the current mode of the source point
         */
        public static final Property pointMode = newProperty(1, BHonPointMode.DEFAULT, null);

        /**
         * Get the <code>pointMode</code> property.
         * This is the current mode of the source point
         * @see BHonBacnetBinaryValueDescriptor#pointMode
         */

        public BHonPointMode getPointMode() { return (BHonPointMode)get(pointMode); }

        /**
         * Set the <code>pointMode</code> property.
         * This is the current mode of the source point
         * @see BHonBacnetBinaryValueDescriptor#pointMode
         */
        @Override
        public void setPointMode(BHonPointMode v) { set(pointMode, v, null); }


//    --------------------------------------------------------------------------------
//    pointInFAL
//    --------------------------------------------------------------------------------
    /**
     * Slot to know the point is in FAL
     */
    public static final Property pointInFAL = newProperty(1, BBoolean.make(false).getBoolean(), null);

    /**
     * Get the <code>pointInFAL</code> property.
     * Slot to know the point is in FAL
     * @see BHonBacnetBinaryValueDescriptor#pointInFAL
     */
    public boolean getPointInFAL() { return getBoolean(pointInFAL); }

    /**
     * Set the <code>pointInFAL</code> property.
     * Slot to know the point is in FAL
     * @see BHonBacnetBinaryValueDescriptor#pointInFAL
     */
    @Override
    public void setPointInFAL(boolean v) { setBoolean(pointInFAL, v, null); }
    
//  --------------------------------------------------------------------------------
//    Component
//    --------------------------------------------------------------------------------
    @Override
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BHonBacnetBinaryValueDescriptor.class);
   
    /**
     * calling the super functionality if the license check is qualified
     *
     * @throws Exception if there is an error
     */
    @Override
    public void started() throws Exception
    {
         //checking the feature license for bacnet
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
            return;
        // The finally block updates the description slot even if super.started() throws. When the
        // license check fails, neither super nor the description update runs.
        try
        {
            super.started();
        }
        finally
        {
            HonBacnetUtil.getInstance().updateDescriptionSlot(this, this.description, getPoint());
        }
    }
    
    /**
     * calling the super functionality if the license check is qualified
     *
     * @throws Exception if there is an error
     */
    @Override
    public void descendantsStarted() throws Exception
    {
        //checking the feature license for bacnet 
         if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
            return;
        // When the license check fails, super is skipped, so descendants are not started through
        // this descriptor.
        super.descendantsStarted();
    }
        
    /**
     * The stationStarted() method is called on all components in a station after all
     * components are started.
     *
     * @throws Exception if there is an error
     */
    @Override
    public void stationStarted() throws Exception
    {
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
            return;
        // When the license check fails, station start handling is skipped.
        super.stationStarted();
    }
    
    @Override
    protected void addOptionalProps(Vector v) {
        // These proprietary and standard identifiers are added to the optional properties reported
        // by super.
        super.addOptionalProps(v);
        // 1105 is the point mode property, 713 the point in FAL property
        v.add(BDynamicEnum.make(1105));
        v.add(BBacnetPropertyIdentifier.relinquishDefault);
        v. add(BDynamicEnum.make(713));
        v.add(BBacnetPropertyIdentifier.outOfService);
    }

    /**
     * Calling the super functionality if the license check is qualified
     * @param pId the ID of the property.
     * @param ndx the index of the property to be read. This is only legal
     *            if the property is an array. This can be a value of 0 to
     *            infinity. A value of 0 means to read the size of the array.
     *            Any other value means to read the element <code>ndx</code>
     *            of the array.
     * @return the read result or an error result
     */
    @Override
    protected PropertyValue readOptionalProperty(int pId, int ndx)
    {
        //checking the feature license for bacnet
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
            return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
        
        switch(pId)
        {
            // Relinquish default is reported from a writable point's fallback, which a write of it
            // sets, else from the point's current out value. This assumes the point is a
            // BBooleanPoint.
            case 104:
                BBooleanPoint pt = (BBooleanPoint)getPoint();
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(pt instanceof BBooleanWritable
                    ? ((BBooleanWritable)pt).getFallback().getValue() : pt.getOut().getValue()));
            case 713:
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnBoolean(getPointInFAL()));
            case 1105:
                return HonBacnetPointModeUtil.getInstance().readPointMode(pId, ndx, getPointMode());
             default:
                return super.readOptionalProperty(pId, ndx);
        }
    }
    
    /**
     * Calling the super functionality if the license check is qualified
     * @param pId the id of property to be writen
     * @param ndx index: null means not an array, otherwise it is the index of the array element
     * @param pri priority for command able operations
     * @param val coded value to write
     * @return null means success, otherwise ErrorType is returned to indicate error condition
     */
    @Override
    protected ErrorType writeOptionalProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
    {
        // checking the feature license for bacnet 
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
            return new NErrorType(2, 85);
        
            switch (pId)
            {
                // A writable point takes the value as its fallback, and its null status is cleared
                // so the fallback becomes active. A read-only boolean point gets the value through
                // its out-of-service extension. Any other point type breaks to super.
                case 104:
                if(getPoint() instanceof BBooleanWritable)
                {
                    BBooleanWritable pt = (BBooleanWritable) getPoint();
                    BStatusBoolean fb = pt.getFallback();
                    fb.setBoolean(BStatusBoolean.value, AsnUtil.fromOnlyBinaryPv(val), BLocalBacnetDevice.getBacnetContext());
                    fb.setStatusNull(false);
                    return null;
                }
                else if(getPoint() instanceof BBooleanPoint)
                {
                    getOosExt().setPresentValue(BBoolean.make(AsnUtil.fromOnlyBinaryPv(val)));
                    return null;
                }
                break;
                // Point-in-FAL and point mode are read-only over BACnet. Writes get the same error
                // result used when the license check fails.
                case 713:
                    return new NErrorType(2, 85);
                case 1105:
                    return new NErrorType(2, 85);
            }
            
        return super.writeOptionalProperty(pId, ndx, val, pri);
    }

    @Override
    protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
    {
        // checking the feature license for bacnet 
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
            return new NErrorType(2, 85);
        try
        {
            switch (pId)
            {
                // Description cannot be written over BACnet. It comes from the source point when
                // it is read.
                case 28:
                    return new NErrorType(2, 85);
                case 85:
                    // writing the present value puts the point out of service
                    asnIn.setBuffer(val);
                    int tag = asnIn.peekTag();
                    if(tag == 0) // a Null value releases the out-of-service override
                    {
                        getOosExt().setOutOfService(false);
                        return null;
                    }
                    else
                    {
                        int pv = asnIn.readEnumerated();
                        // Only 0 and 1 are accepted. Each one puts the point out of service before
                        // setting the value. Any other number is rejected and the point is left
                        // unchanged.
                        if(pv == 0)
                        {
                            getOosExt().setOutOfService(true);
                            getOosExt().set(BOutOfServiceExt.presentValue, BBoolean.FALSE, BLocalBacnetDevice.getBacnetContext());
                        }
                        else if(pv == 1)
                        {
                            getOosExt().setOutOfService(true);
                            getOosExt().set(BOutOfServiceExt.presentValue, BBoolean.TRUE, BLocalBacnetDevice.getBacnetContext());
                        }
                        else
                        {
                            return new NErrorType(2, 37);
                        }
                        return null;
                    }
            }
            
        }
        catch (AsnException ex)
        {
            return new NErrorType(2, 9);
        }
        catch (PermissionException ex)
        {
            return new NErrorType(2, 40);
        }
        
        return super.writeProperty(pId, ndx, val, pri);
    }
    
    

    // Encodes the value as a BACnet REAL, which can lose precision for a double.
    public byte[] convertToAsn(double value)
    {
        return AsnUtil.toAsnReal(value);
    }
    
    /**
     * When the status flags of the descriptor change, update the point mode
     * from the source point.
     *
     * @param property the changed property
     * @param context the context of the change
     */
    @Override
    public void changed(Property property, Context context) 
    {
        //comparing the change source is from feature license config
        if((null != context) && (context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX)) || !HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
        {
            super.changed(property, context);
        }
        else
            return;
        // After a status flag change, the point mode is recomputed from the source point's out
        // status. It is only written when the result differs, so an unchanged mode causes no extra
        // set.
        if(property.equals(bacnetStatusFlags))
        {
            BControlPoint sourcePoint = getPoint();              
            if(null != sourcePoint)
            {
               if(!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA)))
                   HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), getObjectId(), NOHOA);
            }
            
        }
    }
    
    /**
     * If there are status changes of the point, call HonBacnetPointModeUtil to determine point mode.
     */
    @Override
    public void statusChanged()
    {
        // The license check runs before super, so status changes are ignored while it fails.
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
             return;
         super.statusChanged();
          BControlPoint sourcePoint = getPoint();

         if(null != sourcePoint)
         {
            // Point mode follows the source point's out status and is only updated when it
            // differs.
            if(!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA)))
                HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), getObjectId(), NOHOA);
         }
    }
    

    @Override
    protected PropertyValue readProperty(int pId, int ndx)
    {
        //checking the feature license for bacnet
        if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
            return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
        switch (pId)
        {
            // Precedence: fault status is reported first, then the local alarm extension, then the
            // remote BACnet device.
            case 36:
                BStatusBoolean sn = ((BBooleanPoint)getPoint()).getOut();
                BStatus s = sn.getStatus();
//               return fault (1) if point is in fault
                if (s.isFault())
                    return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT));
                
//                return the event State of the point if point is in alarm
                BAlarmSourceExt almExt = getAlarmExt();
                if (almExt != null)
                    return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));
                
                //for getting the eventState of the point remote point
                else if(getPoint().getProxyExt() instanceof BProxyExt)
                {
                    BProxyExt ext = (BProxyExt)getPoint().getProxyExt();
                    if(ext instanceof BBacnetProxyExt)
                    {
                        BBacnetProxyExt bExt = (BBacnetProxyExt) ext;
                        BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();
                        try
                        {
                            AsnInputStream asnIn = new AsnInputStream();
                            asnIn.reset();
                            // The remote event state is read live on every request. If the read
                            // fails, the trace is printed and the request falls through to
                            // super.readProperty.
                            byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), 36);
                            asnIn.setBuffer(data);
                            int eventState = asnIn.readEnumerated();
                            return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(eventState));
                            
                        }
                        catch(BacnetException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                
            // A remote reliability that is read successfully is stored on this descriptor. If the
            // read fails, the last stored reliability is returned.
            case 103:
                // read the reliability from the remote BACnet point when there is no alarm extension
                almExt = getAlarmExt();
                if (almExt == null && getPoint().getProxyExt() instanceof BBacnetProxyExt)
                       {			                
                     BBacnetProxyExt bExt = (BBacnetProxyExt) getPoint().getProxyExt();
                     BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();           
                     try 
                     {
                         AsnInputStream asnInput = new AsnInputStream();
                         asnInput.reset();
                         byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), 103);
                         asnInput.setBuffer(data);
                         int reliability = asnInput.readEnumerated();
                         setReliability(BBacnetReliability.make(reliability));
                     } 
                     catch (BacnetException e) 
                     {
                        e.printStackTrace();
                     }	
                }
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(super.getReliability()));
            // The description is refreshed from the source point on each read. A null description
            // leaves the current one in place.
            case 28:
                BControlPoint sourcePoint = getPoint();
                String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
                if(null != desc) {
                    setDescription(desc);
                }
                return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(super.getDescription()));
        }
        return super.readProperty(pId, ndx);
    }

    /////////////////////////////////////////////////////////////////
    // Out of Service Extension
    /////////////////////////////////////////////////////////////////

    /**
     * Returns the out of service extension of the point, adding a
     * BHonOutOfServiceExt if the point has none.
     */
    public BOutOfServiceExt getOosExt()
    {
        BControlPoint point = getPoint(false);
        if (point == null)
        {
            return null;
        }
        BOutOfServiceExt outOfServiceExt = null;
        SlotCursor<Property> c = point.getProperties();
        if (c.next(BHonOutOfServiceExt.class))
        {
            outOfServiceExt = (BHonOutOfServiceExt)c.get();
        }

        if (outOfServiceExt == null)
        {
            outOfServiceExt = new BHonOutOfServiceExt();
            // A trailing "?" lets the slot name be made unique if "outOfServiceExt" is already
            // taken.
            point.add("outOfServiceExt?", outOfServiceExt);
        }
        // Export and commandable are set again on every call, so an existing extension follows
        // this descriptor's current settings.
        outOfServiceExt.setExport(this);
        outOfServiceExt.setCommandable(isCommandable());
        return outOfServiceExt;
    } 
    
    /**
     * Input stream to read ASN structures.
     */
    private static final AsnInputStream asnIn = new AsnInputStream();
    // HOA value passed to the point mode helpers, as this point has no HOA.
    private static final int NOHOA = 0;
}
