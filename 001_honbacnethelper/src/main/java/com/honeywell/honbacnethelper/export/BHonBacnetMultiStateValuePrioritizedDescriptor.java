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
import javax.baja.bacnet.export.BBacnetMultiStateValuePrioritizedDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.driver.point.BProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * This extended descriptor overrides some of the read and write property behavior for objects related to API point objects
 * corresponding to FL points. Also, the relinquish default property is added to relinquish as a baseline.
 */
@NiagaraType(
    agent = @AgentOn(
        types = {"control:EnumWritable"},
        requiredPermissions = "w"
    )
)
@NiagaraProperties({
    @NiagaraProperty(name = "pointMode", type = "BHonPointMode", flags = Flags.READONLY, defaultValue = "BHonPointMode.DEFAULT"),
    @NiagaraProperty(name = "pointInFAL", type = "BBoolean", flags = Flags.READONLY, defaultValue = "BBoolean.make(false)"),
    @NiagaraProperty(name = "niagaraOverrideValueSave", type = "baja:StatusEnum", defaultValue = "new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus)", flags = Flags.READONLY | Flags.HIDDEN)
})
public class BHonBacnetMultiStateValuePrioritizedDescriptor extends BBacnetMultiStateValuePrioritizedDescriptor implements BIHonBacnetCustomDescriptor 
{
	/* ------------------------------------------------------------
     * Properties
     * ------------------------------------------------------------
     */

    /**
     * Slot for the <code>pointMode</code> property.
     * @see #getPointMode
     * @see #setPointMode
     */
	public static final Property pointMode = newProperty(Flags.READONLY, BHonPointMode.DEFAULT, null); //@sloc BHonBacnetMultiStateValuePrioritizedDescriptor.Slots.pointMode    
	/**
	 * Get the <code>pointMode</code> property.
	 * @see #pointMode
	 */
	public BHonPointMode getPointMode() { return (BHonPointMode)get(pointMode); }
	/**
	 * Set the <code>pointMode</code> property.
	 * @see #pointMode
	 */
	@Override
	public void setPointMode(BHonPointMode v) { set(pointMode, v, null); }

	/**
	 * Slot for the <code>pointInFAL</code> property.
	 * @see #getPointInFAL
	 * @see #setPointInFAL
	 */
	public static final Property pointInFAL = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null); //@sloc BHonBacnetMultiStateValuePrioritizedDescriptor.Slots.pointInFAL  
	/**
	 * Get the <code>pointInFAL</code> property.
	 * @see #pointInFAL
	 */
	public boolean getPointInFAL() { return getBoolean(pointInFAL); }
	/**
	 * Set the <code>pointInFAL</code> property.
	 * @see #pointInFAL
	 */
	@Override
	public void setPointInFAL(boolean v) { setBoolean(pointInFAL, v, null); }

	/**
	 * Slot for the <code>niagaraOverrideValueSave</code> property.
	 * @see #getNiagaraOverrideValueSave
	 * @see #setNiagaraOverrideValueSave
	 */
	public static final Property niagaraOverrideValueSave = newProperty(Flags.READONLY | Flags.HIDDEN, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null); //@sloc BHonBacnetMultiStateValuePrioritizedDescriptor.Slots.niagaraOverrideValue  

	public BStatusEnum getNiagaraOverrideValueSave() { return (BStatusEnum)get(niagaraOverrideValueSave); }
	public void setNiagaraOverrideValueSave(BStatusEnum val) { set(niagaraOverrideValueSave,val,null); }

	/*
	 *------------------------------------------------------------
	 *   Type
	 *-----------------------------------------------------------
	 */  
	@Override
	public Type getType() { return TYPE; } //@sloc BHonBacnetMultiStateValuePrioritizedDescriptor.type
	public static final Type TYPE = Sys.loadType(BHonBacnetMultiStateValuePrioritizedDescriptor.class); //@sloc BHonBacnetMultiStateValuePrioritizedDescriptor.type

	/*
	 *-----------------------------------------------------------
	 *  Life cycle methods
	 *----------------------------------------------------------- 	
	 */

    /**
     * Overriding started() to add FeatureLicense check and update local FL flag.
     * 
     * @exception Exception thrown when there is an exception invoking the started() method of the super class.
     * 
     */
	@Override
	public void started() throws Exception 
	{
		// A true result means the license check failed. The method then returns before
		// super.started(), so the base class never starts this descriptor and the description slot
		// is not updated.
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
		{
			return;
		}
		
		// The finally block refreshes the description from the source point even when
		// super.started() throws; the exception still propagates afterwards.
		try
		{
			super.started();
		}
		finally
		{
			// This is to update the description slot of the bacnet object.
			HonBacnetUtil.getInstance().updateDescriptionSlot(this, description, getPoint());
		}
	}
	
    /**
     * Overriding descendantsStarted() to add FeatureLicense check.
     * 
     * @exception Exception thrown when there is an exception invoking the descendantsStarted() method of the super class.
     * 
     */
	@Override
	public void descendantsStarted() throws Exception 
	{
		// Same license gate as started(): on failure the base descendantsStarted() is skipped
		// entirely.
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
		{
			return;
		}
		
		super.descendantsStarted();
	}

    /**
     * Overriding stationStarted() to add FeatureLicense check.
     * 
     * @exception Exception thrown when there is an exception invoking the stationStarted() method of the super class.
     * 
     */
	@Override
	public void stationStarted() throws Exception 
	{
		// Same license gate: on failure the base stationStarted() is never called.
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
		{
			return;
		}
		
		super.stationStarted();
	}
	
	/** 
     * Overridden from BBacnetExport to check and add optional properties.  
     * Adding PointMode(1105), relinquishDefault(104), pointInFAL(713).
     * 
     * @param props Vector to which the dynamic/optional props are to be added
     */
	@Override
	protected void addOptionalProps(Vector props)
    {
        super.addOptionalProps(props);

        // Ids 1105 and 713 have no named constant here, so they are listed as raw ordinals. They
        // must stay in step with the case labels in readOptionalProperty and
        // writeOptionalProperty.
        props.add(BDynamicEnum.make(1105));	// to add PointMode property to the property list of a BACnet point.
        props.add(BBacnetPropertyIdentifier.relinquishDefault);			// to add Relinquish Default property to the property list of a BACnet point.
        props.add(BDynamicEnum.make(713));	// to add pointInFAL property to the property list of a BACnet point.
    }

	/** 
     * Override to check if the read property request is associated with a FL point. Also, adds logic to read relinquish 
     * properties and PointMode property.
     * 
     * @param pId  The property identifier
     * @param ndx  The array index
     * @return The PropertyValue or NErrorType object to be returned to the client
     */
	@Override
	protected PropertyValue readOptionalProperty(int pId, int ndx)
	{
		// Check if the point is in FL
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
		{
			// While the license check fails, every optional read is refused with this error,
			// including the ids handled below.
			return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
		}
		
		switch (pId) 
		{
			// Relinquish default is answered as the unsigned that its write takes: a writable
			// point's fallback, else the point's current out value.
			// The cast assumes the source point is always a BEnumPoint.
			case 104:
				BEnumPoint pt = (BEnumPoint) getPoint();
				return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnUnsigned((pt instanceof BEnumWritable
					? ((BEnumWritable) pt).getFallback().getValue() : pt.getOut().getValue()).getOrdinal()));
			case 1105 :
				return HonBacnetPointModeUtil.getInstance().readPointMode(pId, ndx, getPointMode());
			case 713 :
				return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnBoolean(getPointInFAL()));
		}
		return super.readOptionalProperty(pId, ndx);
	}
	
	/**
     * Override to check if the client write relinquish property request is sent to a FL point.
     * Adds logic to handle write on a RELINQUISH_DEFAULT and POINT_MODE property
     *
     * @param pid   The property identifier
     * @param ndx   The index
     * @param data  The corresponding data
     * @param pri   The priority.
     * 
     * @return      ErrorType If the write property request is in error, returns an ErrorType.
     */
	@Override
	protected ErrorType writeOptionalProperty (int pid, int ndx, byte[] data, int pri) 
        throws BacnetException
    {
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
		{
			// Point not in FL returning error
			return new NErrorType(2, 85);
		}
		
		switch (pid) 
		{
			case (104): 
			{
				// BEnumWritable is tested first because it is itself a BEnumPoint. Swapping the
				// branches would send writable points down the out-of-service path.
				if (getPoint() instanceof BEnumWritable) 
				{
        			BEnumWritable pt = (BEnumWritable) getPoint();
        			// The ordinal is checked against the "range" facet. With a range defining
        			// ordinals 1 to 3, a write of 4 returns the out-of-range error and nothing
        			// changes. Without a range facet any ordinal is accepted.
        			int writeVal = AsnUtil.fromAsnUnsignedInt(data);
        			BDynamicEnum ms = pt.getFallback().getValue();
        			BEnumRange r = (BEnumRange) pt.getFacets().getFacet("range");
        			if (r != null && !r.isOrdinal(writeVal)) 
        			{
        				return new NErrorType(2, 37);
        			}
        			BStatusEnum fb = pt.getFallback();
        			// The new value reuses the range of the existing fallback, so only the ordinal
        			// changes.
        			fb.set(BStatusEnum.value, BDynamicEnum.make(writeVal, ms.getRange()), BLocalBacnetDevice.getBacnetContext());
        			// Setting the value alone would leave a previously null fallback marked null,
        			// so the written value would not count.
        			fb.setStatusNull(false);
        			return null;
        		}
        		else if (getPoint() instanceof BEnumPoint) 
        		{
        			BEnumPoint pt = (BEnumPoint) getPoint();
        			int writeVal = AsnUtil.fromAsnUnsignedInt(data);
        			BDynamicEnum ms = pt.getOut().getValue();
        			BEnumRange r = (BEnumRange) pt.getFacets().getFacet("range");
        			if (r != null && !r.isOrdinal(writeVal)) 
        			{
        				return new NErrorType(2, 37);
        			}
        			// Writes to BEnumPoint objects go to the out-of-service extension.
        			getOosExt().setPresentValue(BDynamicEnum.make(writeVal, ms.getRange()));
        			return null;
        		}
		 	}
			// A source point that is neither kind breaks out here and is handed to the base class.
			break;
			// Point mode and pointInFAL are read-only over BACnet; writes to them always return an
			// error.
			case (1105):
			{
				return new NErrorType(2, 85);
			}
			case (713):
			{
				return new NErrorType(2, 85);
			}
		}
		return super.writeOptionalProperty(pid, ndx, data, pri);
    }
	
	/**
     * Override to check if the read property request is associated with a FL point. Also, adds STATE_TEXT, EVENT_STATE, RELIABLITY logic.
     * 
     * @param pId  The property identifier
     * @param ndx  The array index
     * @return     The PropertyValue or NErrorType object to be returned to the client
     */
	@Override
	protected PropertyValue readProperty(int pId, int ndx)
    {
		// Check if the point is in FL
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
		{
			return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
		}
		
		// The state-text helper runs before the id checks below. Whenever it returns a value, that
		// answer wins for any property id.
		PropertyValue value = HonBacnetUtil.readPropertyStateTextWorkaround(pId, ndx, getPoint());
    	if (value != null)
    	{
    		return value;
    	}
		
		// Event state
		if (pId == 36)
		{
			BStatusEnum sn = ((BEnumPoint)getPoint()).getOut();
			BStatus s = sn.getStatus();

			if (s.isFault())
			{
				return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT));
			}
			
			BAlarmSourceExt almExt = getAlarmExt();
			if (almExt != null)
			{
				return new NReadPropertyResult(pId, ndx,
					AsnUtil.toAsnEnumerated(BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));
			}

			// Returning Bacnet Event state read from the virtual points.
			if (getPoint().getProxyExt() instanceof BProxyExt)
			{
				BProxyExt ext = (BProxyExt)getPoint().getProxyExt();
				if (ext instanceof BBacnetProxyExt)
				{
					BBacnetProxyExt bExt = (BBacnetProxyExt)ext;
					// The remote read blocks for the round trip and is repeated on every
					// event-state request.
					BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();
					try
					{
						AsnInputStream asnIn = new AsnInputStream();
						asnIn.reset();
						byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(),
							bExt.getObjectId(), 36);
						asnIn.setBuffer(data);
						int eventState = asnIn.readEnumerated(); 
						return new NReadPropertyResult(pId, ndx,
							AsnUtil.toAsnEnumerated(eventState));
					}
					catch (BacnetException e)
					{
						// On a failed remote read only the stack trace is printed, and the request
						// falls through to the base readProperty.
						e.printStackTrace();   
					}
				}
			}
		}
		// Reliability
		else if (pId == 103)
		{
			// Reliability is refreshed from the remote device only when there is no alarm
			// extension. The fetched value is stored with setReliability, so this read has a side
			// effect. If the fetch fails, the last stored value is returned.
			BAlarmSourceExt almExt = getAlarmExt();
			if (almExt == null)
			{
				if (getPoint().getProxyExt() instanceof BBacnetProxyExt)
				{
					BBacnetProxyExt bExt = (BBacnetProxyExt)getPoint().getProxyExt();

					BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();
					try
					{
						AsnInputStream asnInput = new AsnInputStream();
						asnInput.reset();
						byte [] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(),
							bExt.getObjectId(), 103);
						asnInput.setBuffer(data);
						int reliability = asnInput.readEnumerated();
						setReliability(BBacnetReliability.make(reliability));
					}
					catch (BacnetException e)
					{
						e.printStackTrace(); 
					}
				}
			}

			return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(getReliability()));
		}
		// Description
		else if (pId == 28)
		{
			// The description is re-read from the source point on each request and stored; a null
			// result keeps the stored description.
			BControlPoint sourcePoint = getPoint();
			String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
			if (desc != null)
				setDescription(desc);
			
			return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(getDescription()));
		}
		
		return super.readProperty(pId, ndx);
    }
	
	/**
     * Override to check if the client write relinquish property request is sent to a FL point.
     *
     * @param pid   The property identifier
     * @param ndx   The index
     * @param data  The corresponding data
     * @param pri   The priority.
     * 
     * @return      ErrorType If the write property request is in error, returns an ErrorType.
     */
	@Override
	protected ErrorType writeProperty (int pid, int ndx, byte[] data, int pri) 
        throws BacnetException
    {
		// Description writes are refused along with a license failure, because every description
		// read overwrites the slot from the source point.
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) || pid == 28)
		{
			return new NErrorType(2, 85);
		}
		
		return super.writeProperty(pid, ndx, data, pri);
    }
    
	/**
	 * Overridden to check integrity between status values on source object and Bacnet device
	 * 
	 * @param property            The property that changed
	 * @param context             The context of the change,if any, of the changed property
	 */
	@Override
	public void changed(final Property property, final Context context)
	{
		// && binds tighter than ||, so super.changed runs when the change carries the fault-cause
		// context or when the license check passes. For any other context the license check runs
		// on every change. Point-mode reconciliation below also runs for fault-cause changes even
		// when the license fails.
		if (context != null && context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX) || !HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
		{
			super.changed(property, context);
		}
		else
		{
			return;
		}
		
		// Only a status-flags change triggers point-mode reconciliation, and the update is issued
		// only when the stored mode differs from the one derived from the source point.
		if (property.equals(bacnetStatusFlags))
		{
			BControlPoint sourcePoint = getPoint();
			// Guard against a missing source point
			if (null != sourcePoint && !getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA)))
			{
				// Update the point mode on the bacnet device in case there is a mismatch
				HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), getObjectId(), NOHOA);
			}
		}
	}
    
	/**
	 * Overridden to fix pointMode value on the bacnet object when a statusChanged callback is
	 * received from the source point
	 */
	@Override
	public void statusChanged()
	{
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
		{
			return;
		}
		
		BControlPoint sourcePoint = getPoint();
		super.statusChanged();
    	if (null != sourcePoint)
    	{
    		// Log at FINEST, the status value received on the source point
    		HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("pointStatusChanged",new Object[]{SlotPath.unescape(sourcePoint.getName()), ((BStatusEnum)sourcePoint.getOutStatusValue()).getValue(), ((BStatusEnum)sourcePoint.getOutStatusValue()).getStatus(), Sys.isStationStarted()}));
    		
    		// Keeps the override backup of the writable source point in step with it; before the
    		// station has started, the backup may be restored into the point instead.
    		HonBacnetUtil.getInstance().handleStatusChangedForWritableDescriptors(sourcePoint, this);
    		
    		// Checking if point mode is changed
    		if (!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA)))
    		{
    			// Update the point mode on the bacnet device in case there is a mismatch
        		HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), getObjectId(), NOHOA);
    		}
    	}
	}
	
    @Override
    public void updateStatusValueLocalCopyAndLog(BStatusValue status, BControlPoint sourcePoint)
    {
    	// The cast requires status to be a BStatusEnum. This slot holds the backup later returned
    	// by getBackedUpValueFromStation.
    	setNiagaraOverrideValueSave((BStatusEnum) status);
		// Log the override in the local copy
		HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("localCopyUpdated",
			new Object[] { SlotPath.unescape(getName()), SlotPath.unescape(sourcePoint.getName()), getNiagaraOverrideValueSave() }));
    }
    
    @Override
    public BStatusValue getBacnetValueInSlot(String bacnetSlot)
    {
    	// bacnetSlot is a slot name; the cast fails unless that slot holds a BStatusEnum.
    	return (BStatusEnum) get(bacnetSlot);
    }

    @Override
    public BStatusValue getNullStatusValueToBeUpdated()
    {
    	// Returns a new instance on every call, equal to the default of niagaraOverrideValueSave.
    	return new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus);
    }
    
    @Override
    public BStatusValue getBackedUpValueFromStation()
    {
    	return getNiagaraOverrideValueSave();
    }
    
	// Passed to both point-mode helper calls, so changed() and statusChanged() derive the mode the
	// same way.
	private static final int NOHOA = 0;
	private static final Lexicon lex = Lexicon.make(BHonBacnetMultiStateValuePrioritizedDescriptor.class);
}
