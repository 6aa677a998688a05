package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonBacnetEngineeringUnits;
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
import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.alarm.ext.fault.BOutOfRangeFaultAlgorithm;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.enums.BBacnetEngineeringUnits;
import javax.baja.bacnet.enums.BBacnetEventState;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BBacnetAnalogOutputDescriptor;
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
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * Custom HON descriptor to handle the points which associate with HON commandable points
 *
 * @category BHonBacnetAnalogOutputDescriptor
 */
@NiagaraType(agent=@AgentOn(types={"control:NumericWritable"},requiredPermissions="w"))
@NiagaraProperties
({
	@NiagaraProperty(name="pointMode",type="BHonPointMode",defaultValue="BHonPointMode.DEFAULT",flags=1),
	@NiagaraProperty(name="pointInFAL",type="BBoolean",defaultValue="BBoolean.make(false)",flags=1),
	@NiagaraProperty(name="pointPrecision",type="baja:Integer",defaultValue="BInteger.make(2)",flags=1),
	@NiagaraProperty(name="HOA",type="BInteger",defaultValue="BInteger.make(1)",flags=5),
	@NiagaraProperty(name="niagaraOverrideValueSave",type="baja:StatusNumeric",
	defaultValue="new BStatusNumeric(0, BStatus.nullStatus)",flags=5)
})
public class BHonBacnetAnalogOutputDescriptor extends BBacnetAnalogOutputDescriptor implements BIHonBacnetCustomDescriptor
{
	////////////////////////////////////////////////////////////////
	// Property "pointMode"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code pointMode} property.
	 * @see #getPointMode
	 * @see #setPointMode
	 */
	public static final Property pointMode = newProperty(1, BHonPointMode.DEFAULT, null);
	
	/** Get the {@code pointMode} property. */
	public BHonPointMode getPointMode() { return (BHonPointMode)get(pointMode); }
	
	/** Set the {@code pointMode} property. */
	public void setPointMode(BHonPointMode v) { set(pointMode, v, null);  }

	////////////////////////////////////////////////////////////////
	// Property "pointInFAL"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code pointInFAL} property.
	 * @see #getPointInFAL
	 * @see #setPointInFAL
	 */
	public static final Property pointInFAL = newProperty(1, BBoolean.make(false).getBoolean(), null);
	
	/** Get the {@code pointInFAL} property. */
	public boolean getPointInFAL() { return getBoolean(pointInFAL); }
	
	/** Set the {@code pointInFAL} property. */
	public void setPointInFAL(boolean v) { setBoolean(pointInFAL, v, null);  }
	
	////////////////////////////////////////////////////////////////
	// Property "pointPrecision"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code pointPrecision} property.
	 * @see #getPointPrecision
	 * @see #setPointPrecision
	 */
	public static final Property pointPrecision = newProperty(1, BInteger.make(2).getInt(), null);
	
	/** Get the {@code pointPrecision} property. */
	public int getPointPrecision() { return getInt(pointPrecision); }
	
	/** Set the {@code pointPrecision} property. */
	public void setPointPrecision(int v) { setInt(pointPrecision, v, null);  }
	
	
	////////////////////////////////////////////////////////////////
	// Property "HOA"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code HOA} property.
	 * @see #getHOA
	 * @see #setHOA
	 */
	public static final Property HOA = newProperty(5, BInteger.make(1).getInt(), null);
	
	/** Get the {@code HOA} property. */
	public int getHOA() { return getInt(HOA); }
	
	/** Set the {@code HOA} property. */
	public void setHOA(int v) { setInt(HOA, v, null);  }
	
	
	////////////////////////////////////////////////////////////////
	// Property "niagaraOverrideValueSave"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code niagaraOverrideValueSave} property.
	 * Variable that used to save the last niagara override value and used for HOA emergency override behavior.
	 * @see #getNiagaraOverrideValueSave
	 * @see #setNiagaraOverrideValueSave
	 */
	public static final Property niagaraOverrideValueSave = newProperty(5, new BStatusNumeric(0, BStatus.nullStatus), null);
	
	/** Get the {@code NiagaraOverrideValueSave} property. */
	public BStatusNumeric getNiagaraOverrideValueSave() { return (BStatusNumeric)get(niagaraOverrideValueSave); }
	
	/** Set the {@code NiagaraOverrideValueSave} property. */
	public void setNiagaraOverrideValueSave(BStatusNumeric v) { set(niagaraOverrideValueSave, v, null);  }
	
	

//Type
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BHonBacnetAnalogOutputDescriptor.class);
	
	@Override
	public void started() throws Exception 
	{
		// Skip when the feature license is not valid
		if ( HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ) 
		{
			return ;
		}
		
		// The finally block links HOA and refreshes the description even when super.started()
		// throws. The exception still propagates afterwards.
		try
		{
			super.started();
		}
		finally 
		{
			establishHoaModeLink();
			HonBacnetUtil.getInstance().updateDescriptionSlot(this, this.description, this.getPoint() );
		}
	}

	@Override
	public void descendantsStarted() throws Exception 
	{
		// Skip when the feature license is not valid
		if ( HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ) 
		{
			return ;
		}
		super.descendantsStarted();
	}
	
	@Override
	public void stationStarted() throws Exception 
	{
		// Skip when the feature license is not valid
		if ( HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ) 
		{
			return ;
		}
		super.stationStarted();
	}
	
	// These ids must match the cases in readOptionalProperty and writeOptionalProperty.
	@Override
	protected void addOptionalProps(Vector v)
	{
		super.addOptionalProps(v);
		// point mode, in fault alarm, point precision
		v.add(BDynamicEnum.make(1105));
		v.add(BDynamicEnum.make(713));
		v.add(BDynamicEnum.make(1110));
	}
	
	@Override
	protected PropertyValue readOptionalProperty(int pId, int ndx)
	{
		// Skip when the feature license is not valid
		if ( HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ) 
		{
			// With an invalid license, every optional read answers with the same class 2, code 85
			// error.
			return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
		}
		
		switch (pId)
		{
			case 713: // in fault alarm
				return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnBoolean(getPointInFAL()) );
			case 1105: // point mode
				return HonBacnetPointModeUtil.getInstance().readPointMode(pId, ndx, getPointMode());
			case 1110: // point precision
				return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnUnsigned(getPointPrecision()));
			default:
				return super.readOptionalProperty(pId, ndx) ;
		}
	}
	
	/**
	 * @param pId from bac driver
	 * @param ndx from bac driver
	 * @param val from bac driver
	 * @param pri from bac driver
	 */
	@Override
	 protected ErrorType writeOptionalProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
	{
		// Skip when the feature license is not valid
		if ( HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ) 
		{
			 return new NErrorType(2, 85);// error class 2 (property), code 85
		}
		
		switch (pId)
		{
			// The three HON properties are read-only over BACnet. Writes always get class 2, code
			// 85.
			case 713:
			case 1105:
			case 1110:
				 return new NErrorType(2, 85);// error class 2 (property), code 85
			default:
				return super.writeOptionalProperty(pId, ndx, val, pri);
		}
		
	}
	
	@Override
	protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException 
	{
		// Skip when the feature license is not valid
		if ( HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ) 
		{
			 return new NErrorType(2, 85);// error class 2 (property), code 85
		}
		// If property is description, send back access denied error before anything is written
		if ( pId == 28 )
		{
			return new NErrorType(2, 85);// error class 2 (property), code 85
		}
		
		// Override default writeProperty method to handle HOA behavior
		ErrorType err = super.writeProperty(pId, ndx, val, pri);
		
		// Runs after super.writeProperty, so bacnetValueIn1 already holds the new priority-1
		// value. It is then mirrored into the point's emergencyOverrideValue slot, if that slot
		// exists.
		if (pri == 1)
		{
			BControlPoint sourcePoint = getPoint();
			
			if (null != sourcePoint && null != sourcePoint.get("emergencyOverrideValue"))
			{
				String bacnetSlot = new StringBuilder()
						.append("bacnetValueIn")
						.append(pri)
						.toString();
				BStatusValue bacnetValueInSlot = getBacnetValueInSlot(bacnetSlot);
				if (null != bacnetValueInSlot )
				{						
				// A relinquished (null-status) priority-1 entry becomes 0 with null status instead
				// of a stale number.
				sourcePoint.set("emergencyOverrideValue",
						bacnetValueInSlot.getStatus().isNull() ? 
								new BStatusNumeric(0,BStatus.nullStatus) : new BStatusNumeric(
								bacnetValueInSlot.getDouble(bacnetValueInSlot.getValueProperty()), BStatus.ok));
				}
			}
		}
		return err;
	}
	

	@Override
	public void statusChanged() 
	{
		// Skip when the feature license is not valid
		if ( HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ) 
		{
			return;
		}
		
		// The point is fetched before super.statusChanged() and is null-checked only afterwards,
		// for logging and point-mode handling.
		BControlPoint sourcePoint = getPoint();
		super.statusChanged();
		if (null != sourcePoint)
		{
			HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("pointStatusChanged", new Object[]{ SlotPath.unescape(sourcePoint.getName()), ((BStatusNumeric)sourcePoint.getOutStatusValue()).getValue(), ((BStatusNumeric)sourcePoint.getOutStatusValue()).getStatus(), Boolean.valueOf(Sys.isStationStarted()) }));
			
			HonBacnetUtil.getInstance().handleStatusChangedForWritableDescriptors(sourcePoint, this);
			
			// Update point mode.
			if ( !getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), getHOA())) )
			{
				// The update happens only when the mode derived from the output and HOA differs
				// from the stored one, which avoids redundant sets.
				HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), getObjectId(), getHOA());
			}
		}
	}
	
	@Override
	public void updateStatusValueLocalCopyAndLog(BStatusValue status, BControlPoint sourcePoint)
	{
		// The cast assumes a numeric status value. This copy is what getBackedUpValueFromStation
		// returns later.
		setNiagaraOverrideValueSave((BStatusNumeric) status);
		HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("localCopyUpdated", new Object[]{SlotPath.unescape(getName()), 
			SlotPath.unescape(sourcePoint.getName()), getNiagaraOverrideValueSave()}));
	}
	@Override
	public BStatusValue getBacnetValueInSlot(String bacnetSlot)
	{
		// Slot names follow the pattern "bacnetValueIn" plus priority, e.g. "bacnetValueIn1".
		// writeProperty treats a null result as nothing to copy.
		return (BStatusNumeric) get(bacnetSlot);
	}
	@Override
	public BStatusValue getNullStatusValueToBeUpdated()
	{
		return new BStatusNumeric(0, BStatus.nullStatus);
	}
	@Override
	public BStatusValue getBackedUpValueFromStation()
	{
		return getNiagaraOverrideValueSave();
	}
	
	@Override
	protected void validate()
	{
		final BStatusNumeric sn = ((BNumericPoint) getPoint()).getOut();
		final BStatus s = sn.getStatus();
		if (s.isFault())
		{

			// True means no custom fault was found. Calling this may already have replaced this
			// descriptor's reliability with the remote one, so the range checks below override it
			// only for an out-of-range value.
			boolean isNoCustomFaultDetected = this.updateReliabilityAndCheckNoCustomFault();

			// Reliability changes based on Fault Algorithm
			BAlarmSourceExt[] alarmExts = getPoint().getChildren(BAlarmSourceExt.class);
			if (alarmExts.length > 0)
			{
				if (isNoCustomFaultDetected)
				{
					// Only the first alarm extension's fault algorithm is consulted. Any other
					// algorithm type leaves reliability as the call above set it.
					BFaultAlgorithm faultAlgo = alarmExts[0].getFaultAlgorithm();
					if (faultAlgo instanceof BOutOfRangeFaultAlgorithm)
					{
						BOutOfRangeFaultAlgorithm outOfRangeFaultAlgo = (BOutOfRangeFaultAlgorithm)faultAlgo;
						double min = outOfRangeFaultAlgo.getLowLimit();
						double max = outOfRangeFaultAlgo.getHighLimit();
						double pv = ((BNumericPoint)getPoint()).getOut().getValue();
						
						// Limits are exclusive. With low 0 and high 100, an output of 120 gives
						// overRange, -5 gives underRange, and exactly 100 leaves reliability
						// unchanged.
						if (pv < min)
						{
							// the point is out under range. Set fault cause to underRange
							setReliability(BBacnetReliability.underRange);
						}
						else if (pv > max)
						{
							// the point is out of over range. Set fault cause to over range
							setReliability(BBacnetReliability.overRange);
						}
					}
					
				}
			}
		}
		else
		{
			super.validate();
		}
	}
	
	  // Returns true when the proxy is not a BACnet proxy, when it is down or in fault (with no
	  // remote read), or when the remote read fails. It returns false only when the remote device
	  // reports a reliability other than noFaultDetected. When a read succeeds, the remote
	  // reliability is stored on this descriptor whether or not it is a fault.
	  private boolean updateReliabilityAndCheckNoCustomFault() {
		    boolean isNoCustomFaultDetected = true;
		    // Down or fault status counts as no custom fault, and no remote read is attempted.
		    if (getPoint().getProxyExt() instanceof BBacnetProxyExt) {
		      if ((((BBacnetProxyExt)getPoint().getProxyExt()).getStatus().isDown()) || (((BBacnetProxyExt)getPoint().getProxyExt()).getStatus().isFault())) {
		        return true;
		      }
		      BBacnetProxyExt bExt = (BBacnetProxyExt)getPoint().getProxyExt();
		      BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();
		      try {
		        AsnInputStream asnIn = new AsnInputStream();
		        asnIn.reset();
		        byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), 103);
		        
		        asnIn.setBuffer(data);
		        int reliability = asnIn.readEnumerated();
		        setReliability(BBacnetReliability.make(reliability));
		        
		        if (!getReliability().equals(BBacnetReliability.noFaultDetected)) {
		          isNoCustomFaultDetected = false;
		        }
		      }
		      catch (BacnetException e) {
		        HonBacnetUtil.LOG.log(Level.SEVERE, "Failed to read RELIABILITY from Bacnet point.", e);
		      }
		    }
		    return isNoCustomFaultDetected;
		  }
		  
	@Override
	public void changed(Property property, Context context)
	{
		/*
		 * Handle the change when it comes from a fault cause update, or when the feature license is valid
		 */
		if ( (null != context && context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX))  || ! HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ) 
		{
			// The context test comes first, so a fault-cause update is handled without evaluating
			// the license check. Otherwise changes are handled only while the license is valid.
			super.changed(property,context);
			
			// when the status flags or HOA change, update the point mode
			if (property.equals(bacnetStatusFlags) || property.equals(HOA))
			{
				BControlPoint sourcePoint = getPoint();
				if (null != sourcePoint)
				{
					if ( !getPointMode().equals( HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), getHOA())))
					{
						HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode,
								sourcePoint.getOutStatusValue(), getObjectId(), getHOA());
					}
				}
			}
			else if (property.equals(pointOrd))
			{
				// The HOA link is re-established whenever the descriptor is pointed at a new
				// point.
				if (null != getPointOrd())
				{
					establishHoaModeLink();
				}
			}
		}
	}
	
	@Override
	protected PropertyValue readProperty(int pId, int ndx)
	{
		// Skip when the feature license is not valid
		if ( HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ) 
		{
			return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
		}
		
		// The checks run in this order: a faulted output first, then the alarm extension's state,
		// then the remote device's event state. Any other case, or a failed remote read, falls
		// through to super.readProperty.
		if (pId == 36) // event state
		{
			
			final BStatusNumeric sn = ((BNumericPoint) getPoint()).getOut();
			final BStatus s = sn.getStatus();
			if (s.isFault())
			{
				return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT));
			}

			BAlarmSourceExt almExt = getAlarmExt();
			if (almExt != null)
			{
				return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));
			}
			
			if (getPoint().getProxyExt() instanceof BProxyExt)
			{
				BProxyExt ext = (BProxyExt) getPoint().getProxyExt();

				if (ext instanceof BBacnetProxyExt)
				{
					BBacnetProxyExt bExt = (BBacnetProxyExt) ext;
					BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();
					try
					{
						AsnInputStream asnIn = new AsnInputStream();
						asnIn.reset();
						byte[] data = comm.readProperty(((BBacnetDevice) bExt.getDevice()).getAddress(), bExt.getObjectId(), 36);
						asnIn.setBuffer(data);
						int eventState = asnIn.readEnumerated();

						// The remote value is already a BACnet event state and is returned as it is.
						return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(eventState));
					}
					catch (BacnetException e)
					{
						e.printStackTrace();
					}
				}
			}
			
		}
		else if (pId == 117) // units
		{
			BNumericPoint pt = (BNumericPoint) getPoint();
    		if(pt == null)
    			return new NReadPropertyResult(pId, ndx, new NErrorType(1, 1000));
    		BUnit u = (BUnit)pt.getFacets().getFacet("units");
    		if(u != null)
    		{
		    	// The HON units mapping wins whenever it yields something other than noUnits.
		    	// Otherwise the standard BACnet mapping is used. With no units facet, a fixed
		    	// enumerated value is returned.
		    	if(BHonBacnetEngineeringUnits.make(u) != BHonBacnetEngineeringUnits.noUnits)
		    			return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BHonBacnetEngineeringUnits.make(u)));
		    	else
		    			return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEngineeringUnits.make(u)));
    		}
    		else return new NReadPropertyResult(pId, ndx,AsnUtil.toAsnEnumerated(BBacnetEngineeringUnits.NO_UNITS));
		}
		else if (pId == 103) // reliability
		{
			// Read reliability from the BACnet proxy point when no alarm extension is present
			BAlarmSourceExt almExt = getAlarmExt();
			// A remote read happens only without an alarm extension. Its result is stored with
			// setReliability, so a failed read answers with the last stored reliability.
			if(almExt == null)
			{

				if (getPoint().getProxyExt() instanceof BBacnetProxyExt)
				{
					BBacnetProxyExt bExt = (BBacnetProxyExt) getPoint().getProxyExt();
					BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();
					try
					{
						AsnInputStream asnIn = new AsnInputStream();
						asnIn.reset();
						byte[] data = comm.readProperty(((BBacnetDevice) bExt.getDevice()).getAddress(), bExt.getObjectId(), 103);
						asnIn.setBuffer(data);
						int reliability = asnIn.readEnumerated();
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
		else if (pId == 28) // description
		{
			BControlPoint sourcePoint = getPoint();
			String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
			// The description is refreshed from the source point on every read. A null result
			// keeps the previously stored description.
			if (desc != null)
				 setDescription(desc);
			return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(getDescription()));
	    }
		return super.readProperty(pId, ndx);
	}
	
	/**
	 * Links the source point's "HOA" slot to this descriptor's "HOA" slot.
	 */
	private void establishHoaModeLink()
	{
		// Any exception, including a point that is not a BNumericWritable, is swallowed and logged
		// only at FINE. Start-up and pointOrd changes therefore never fail here.
		try
		{
			final BNumericWritable pt = (BNumericWritable)getPoint();
			if ( pt != null )
			{
				final Slot sourceHoa = pt.getSlot("HOA");
				if (null != sourceHoa)
				{
				BHonBacnetHelperUtil.coversionLinkTo(pt, sourceHoa, this, this.getSlot("HOA"));
				}
			}
		}
		catch (Exception e)
		{
			if(HonBacnetPointModeUtil.logger.isLoggable(Level.FINE))
				HonBacnetPointModeUtil.logger.log(Level.FINE," ",e.getMessage());
		}
	  }

	private static final Lexicon lex = Lexicon.make(BHonBacnetAnalogOutputDescriptor.class);

}
