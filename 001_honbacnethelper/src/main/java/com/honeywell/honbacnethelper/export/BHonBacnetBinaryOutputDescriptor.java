/*
 * Exposes a Niagara boolean writable point as a BACnet binary output object with two extra
 * read-only properties, point mode and pointInFAL. Most lifecycle, read, write and change hooks
 * first run HonBacnetUtil's feature license check, and they return early or reply with the error
 * pair (2, 85) when it fails. A hidden HOA property is linked from the source point's HOA slot.
 * Changes to HOA or to the status flags recompute point mode through HonBacnetPointModeUtil. Event
 * state and reliability may be read from the remote device when the point is a BACnet proxy, and
 * the description is taken from the source point.
 */
package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonPointMode;
import com.honeywell.honbacnethelper.util.BHonBacnetHelperUtil;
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
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BBacnetBinaryOutputDescriptor;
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
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * The BHonBacnetBinaryOutputDescriptor extends the binary output descriptor.
 */

@NiagaraType(agent = @AgentOn(types = { "control:BooleanWritable" }, requiredPermissions = "w"))
@NiagaraProperties
({
	@NiagaraProperty(
    	name="pointMode",
    	type="BHonPointMode",
    	defaultValue="BHonPointMode.DEFAULT",
    	flags = Flags.READONLY
	),

    @NiagaraProperty(
   		name="pointInFAL",
   		type="BBoolean",
   		defaultValue="BBoolean.make(false)",
   		flags = Flags.READONLY
	),

    @NiagaraProperty(
   		name="HOA",
   		type="BInteger",
   		defaultValue="BInteger.make(1)",
   		flags = Flags.READONLY | Flags.HIDDEN
	),

    @NiagaraProperty(
   		name="niagaraOverrideValueSave",
   		type="baja:StatusBoolean",
   		defaultValue="new BStatusBoolean(false, BStatus.nullStatus)",
   		flags = Flags.READONLY | Flags.HIDDEN
 	),
})
public class BHonBacnetBinaryOutputDescriptor extends BBacnetBinaryOutputDescriptor 
	implements BIHonBacnetCustomDescriptor
{
	/*-----------------------Code for respective methods support----------------------*/
	public static final Property pointMode = newProperty(Flags.READONLY, BHonPointMode.DEFAULT, null);
	// Point mode is derived from the source point's out status and HOA, and is only set when the
	// derived value differs. BACnet clients cannot write it.
	public BHonPointMode getPointMode() { return (BHonPointMode)get(pointMode); }
	public void setPointMode(BHonPointMode v) { set(pointMode, v, null); }
	
	// Served as optional property 713 and read-only over BACnet. Nothing in this class sets it.
	public static final Property pointInFAL = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);
	public boolean getPointInFAL() { return getBoolean(pointInFAL); }
	public void setPointInFAL(boolean v) { setBoolean(pointInFAL, v, null); }
	
	// Defaults to 1 until establishHoaModeLink links it from the source point's HOA slot. Its
	// value is passed to every point-mode derivation.
	public static final Property HOA = newProperty(Flags.READONLY | Flags.HIDDEN, BInteger.make(1).getInt(), null);
	public int getHOA() { return getInt(HOA); }
	public void setHOA(int v) { setInt(HOA, v, null); }
	
	// Saved override copy, written by updateStatusValueLocalCopyAndLog and returned by
	// getBackedUpValueFromStation. It defaults to false with null status.
	public static final Property niagaraOverrideValueSave = newProperty(Flags.READONLY | Flags.HIDDEN, new BStatusBoolean(false, 
			BStatus.nullStatus), null);
	public BStatusBoolean getNiagaraOverrideValueSave() { return (BStatusBoolean)get(niagaraOverrideValueSave); }
	public void setNiagaraOverrideValueSave(BStatusBoolean v) { set(niagaraOverrideValueSave, v, null); }

	//////////////////////////////////////////////////////////////////////////////
	// Type
	//////////////////////////////////////////////////////////////////////////////

	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BHonBacnetBinaryOutputDescriptor.class);
	
	//////////////////////////////////////////////////////////////////////////////
	// Lifecycle
	//////////////////////////////////////////////////////////////////////////////

	public void started() throws Exception 
	{
		// When the license check fails, super.started is skipped, so the descriptor never goes
		// through normal startup.
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) { return; }
		try 
		{
			super.started();	
		}
		finally
		{
			// These steps are in finally so the HOA link and the description sync still happen if
			// super.started throws. The exception still propagates afterwards.
			establishHoaModeLink();
			HonBacnetUtil.getInstance().updateDescriptionSlot(this, description, getPoint());
		}
	}
	
	public void descendantsStarted() throws Exception 
	{
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) { return; }
		super.descendantsStarted();
	}
	
	public void stationStarted() throws Exception 
	{
    	if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) { return; }
		super.stationStarted();
	}
	

	/**
	 * This method adds the point-mode and point-in-FAL properties to the list of optional properties.
	 */

	protected void addOptionalProps(Vector v)
	{
		super.addOptionalProps(v);
		// These ids are the two cases that readOptionalProperty and writeOptionalProperty handle,
		// for point mode (1105) and pointInFAL (713).
		v.add(BDynamicEnum.make(1105));
		v.add(BDynamicEnum.make(713));
	}


	/**
	 * This method returns the value of the optional properties.
	 *
	 * @param pId int
	 * @param ndx int
	 * @return PropertyValue
	 */
	protected PropertyValue readOptionalProperty(int pId, int ndx)
	{
    	// Without a license, every optional property read gets the same error pair that rejected
    	// writes use.
    	if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) { return new NReadPropertyResult(pId, ndx, 
    			new NErrorType(2, 85)); }
		switch(pId)
		{

        	case 713:
        		return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnBoolean(getPointInFAL()));

			case 1105:
				return HonBacnetPointModeUtil.getInstance().readPointMode(pId, ndx, getPointMode());
				
			default:
				return super.readOptionalProperty(pId, ndx);
		}
	}

	
	/**
	 * This method rejects writes to the point-in-FAL and point-mode properties; other properties go to the superclass.
	 *
	 */
	protected ErrorType writeOptionalProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
	{
    	if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) { return new NErrorType(2, 85); }
		switch(pId)
		{
			// Both vendor properties are read-only over BACnet. Any write to either gets the same
			// error, whatever the value or priority.
			case 713:
				return new NErrorType(2, 85);
				
			case 1105:
				return new NErrorType(2, 85);
				
			default:
				return super.writeOptionalProperty(pId, ndx, val, pri);
		}
	}

	
	//////////////////////////////////////////////////////////////////////////////
	// Writes
	//////////////////////////////////////////////////////////////////////////////
	protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
	{
    	if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) { return new NErrorType(2, 85); }		
		// Property 28, the description, cannot be written because readProperty refreshes it from
		// the source point.
		if( pId == 28 ) { return new NErrorType(2, 85); }
		ErrorType err = super.writeProperty(pId, ndx, val, pri);
		// Only priority-1 writes are mirrored, and only when the source point has an
		// emergencyOverrideValue slot; the mirror runs whatever super returned. The value comes
		// from slot bacnetValueIn1. A null status there becomes false/null, and anything else
		// becomes value/ok. For example, writing true at priority 1 sets emergencyOverrideValue to
		// true with ok status.
		if( pri == 1 )
		{
			BControlPoint sourcePoint = getPoint();
			if( null != sourcePoint && null != sourcePoint.get("emergencyOverrideValue") )
			{
				String bacnetSlot = "bacnetValueIn" + pri;
				BStatusValue bacnetValueInSlot = getBacnetValueInSlot(bacnetSlot);
				if( null != bacnetValueInSlot )
				{
					sourcePoint.set("emergencyOverrideValue", bacnetValueInSlot.getStatus().isNull() ? new BStatusBoolean(false, 
							BStatus.nullStatus) : new BStatusBoolean(bacnetValueInSlot.getBoolean(bacnetValueInSlot.getValueProperty()), BStatus.ok));
				}
			}
		}
		return err;
	}
	

	//////////////////////////////////////////////////////////////////////////////
	// Events
	//////////////////////////////////////////////////////////////////////////////
	
	public void changed(Property property, Context context)
	{
    	// Changes made under FAULTCAUSE_UPDATE_CTX bypass the license check. All other changes are
    	// handled only when the check passes.
    	if ((null != context && context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX))
    			|| !HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) 
		{
			super.changed(property, context);
			// Re-derives point mode from the source point's out status and HOA. It writes only
			// when the result differs from the stored mode, which avoids redundant sets.
			if( property.equals(bacnetStatusFlags) || property.equals(HOA) )
			{
				BControlPoint sourcePoint = getPoint();
				if( null != sourcePoint )
				{
					if( !getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), getHOA())) )
					{ HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), 
							getObjectId(), getHOA()); }
				}
			}
			else if( property.equals(pointOrd) && getPointOrd() != null )
			{
				establishHoaModeLink();
			}
		}
	}

		
	/** 
	 * Handle when our status changes: logs the source point state,
	 * handles the writable descriptor update and refreshes the point mode.
	 */
	public void statusChanged()
	{
		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ) { return; }
		// The source point is fetched before super.statusChanged runs, and that same reference is
		// used for everything below.
		BControlPoint sourcePoint = getPoint();
		super.statusChanged();
		if (null != sourcePoint)
		{
			// The casts assume the source point's out is a BStatusBoolean, which matches the
			// BooleanWritable agent type.
			HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("pointStatusChanged", new Object[] {SlotPath.unescape(sourcePoint.getName()), 
					((BStatusBoolean)sourcePoint.getOutStatusValue()).getValue(), 
					((BStatusBoolean)sourcePoint.getOutStatusValue()).getStatus(), Sys.isStationStarted()} ) );			
				
			// After the shared writable-descriptor handling, point mode is refreshed with the same
			// compare-then-update rule that changed uses.
			HonBacnetUtil.getInstance().handleStatusChangedForWritableDescriptors(sourcePoint, this);
			if( !getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), getHOA())) )
				{ HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), getObjectId(), getHOA()); }
		}
	}

	// Stores the given status as the saved override and logs it at FINEST. A status that is not a
	// BStatusBoolean fails the cast.
	public void updateStatusValueLocalCopyAndLog(BStatusValue status, BControlPoint sourcePoint)
	{
		setNiagaraOverrideValueSave( (BStatusBoolean) status );
		HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("localCopyUpdated", new Object[] {SlotPath.unescape(getName()), SlotPath.unescape(sourcePoint.getName()), getNiagaraOverrideValueSave() } ) );
	}
	
	// Looks up the slot by name and casts it to BStatusBoolean. writeProperty treats a null result
	// as the slot being absent.
	public BStatusValue getBacnetValueInSlot(String bacnetSlot)
	{
		return (BStatusBoolean) get(bacnetSlot);
	}
	
	// The boolean form of a null value: false with null status.
	public BStatusValue getNullStatusValueToBeUpdated()
	{
		return new BStatusBoolean(false, BStatus.nullStatus);
	}
	
	/*
	 * getBackedUpValueFromStation
	 */
	public BStatusValue getBackedUpValueFromStation()
	{
		return getNiagaraOverrideValueSave();
	}
	
	// Links the source point's HOA slot to this descriptor's HOA property.
	private void establishHoaModeLink()
	{
		// Any failure, including a source point that is not a BBooleanWritable, is caught and
		// logged at FINE. The descriptor keeps working, and HOA keeps its current value.
		try 
		{ 
			BBooleanWritable pt = (BBooleanWritable) this.getPoint();
			if (pt != null)
			{
				Slot sourceHoa = pt.getSlot("HOA");
				// The link is made only when the source point has a slot named HOA.
				if (null != sourceHoa) { BHonBacnetHelperUtil.coversionLinkTo(pt, sourceHoa, this, this.getSlot("HOA")); } 
			}
		} 
		catch (Exception ex) 
		{ 
			if(HonBacnetPointModeUtil.logger.isLoggable(Level.FINE)) { HonBacnetPointModeUtil.logger.log(Level.FINE, "HOA link not made: {0}", ex.getMessage()); } 
		}
	}
	
	/*
	 * reads property
	 */
	@Override
	protected PropertyValue readProperty(int pId, int ndx) 
	{
    	if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) { return new NReadPropertyResult(pId, ndx, 
    			new NErrorType(2, 85)); }
    	// Event state (36) is resolved in order. A fault status on the point's out reports FAULT.
    	// Otherwise the alarm extension's state is used when one exists. Otherwise, for a BACnet
    	// proxy, the state is read from the remote device. Other proxies and any BacnetException
    	// fall through to super.readProperty.
    	if( pId == 36 )
    	{
    		BStatusBoolean sn = ((BBooleanPoint)getPoint()).getOut();
    		BStatus s = sn.getStatus();
    		if( s.isFault() ) { return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT)); }

			BAlarmSourceExt almExt = getAlarmExt();
    		if( almExt != null )
    		{
    			return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(
    					BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));
    		}
    		else if( getPoint().getProxyExt() instanceof BProxyExt )
    		{
    			BProxyExt ext = (BProxyExt) getPoint().getProxyExt();
    			if( ext instanceof BBacnetProxyExt )
    			{
    				BBacnetProxyExt bExt = (BBacnetProxyExt)ext;
        			BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();
        			try
        			{
        				// The stream is reset, then loaded with the raw reply bytes, and the first
        				// enumerated value is decoded from them.
        				AsnInputStream asnIn =  new AsnInputStream();
        				asnIn.reset();
        				// Queries the remote device at the proxy's device address for the same
        				// object id's event state.
        				byte[] data = comm.readProperty(((BBacnetDevice) bExt.getDevice()).getAddress(), bExt.getObjectId(), 36);
        				asnIn.setBuffer(data);
        				int eventState = asnIn.readEnumerated();
        				return new NReadPropertyResult(pId, ndx,
        						AsnUtil.toAsnEnumerated(eventState));
        			}
        			catch(BacnetException e) { e.printStackTrace(); }
    			}
    		}
    	}
    	else if( pId == 103 )
    	{
			BAlarmSourceExt almExt = getAlarmExt();
    		if( almExt == null && (getPoint().getProxyExt() instanceof BBacnetProxyExt) )
    		{
    			BBacnetProxyExt bExt = (BBacnetProxyExt)getPoint().getProxyExt();
    			BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();
    			try
    			{
    				AsnInputStream asnInput = new AsnInputStream();
    				asnInput.reset();
    				byte[] data = comm.readProperty(((BBacnetDevice) bExt.getDevice()).getAddress(), bExt.getObjectId(), 103);
    				asnInput.setBuffer(data);
    				int reliability = asnInput.readEnumerated();
    				setReliability(BBacnetReliability.make(reliability));
    			}
    			catch(BacnetException e) { e.printStackTrace(); }    			
    		}
    		
    		return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(getReliability()));
    	}
    	else if( pId == 28 )
    	{
    		// The description is refreshed from the source point on each read when the helper
    		// returns non-null; otherwise the stored description is served.
    		BControlPoint sourcePoint = getPoint();
    		String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
    		if( desc != null ) { setDescription(desc); }
    		return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(getDescription()));
    	}
		return super.readProperty(pId, ndx);
	}

	

	// Supplies the log text keys pointStatusChanged and localCopyUpdated.
	private static final Lexicon lex = Lexicon.make( BHonBacnetBinaryOutputDescriptor.class );


}
