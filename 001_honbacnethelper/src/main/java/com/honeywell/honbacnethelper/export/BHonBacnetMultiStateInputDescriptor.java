/*
 * Exports an EnumPoint as a BACnet multi-state input and adds two read-only optional properties,
 * 1105 for the point mode and 713 for FAL membership. Every lifecycle, read, write and status
 * callback first runs HonBacnetUtil's license check; when it returns true the callback stops or
 * answers an error. readProperty tries state text from the source point first, then fills in event
 * state, reliability and description from the point, its alarm extension or the remote BACnet
 * device. The pointMode slot is recomputed from the source point's out status after status flag
 * changes and status changes, and getOosExt finds or creates the out-of-service extension on the
 * point.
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
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BBacnetMultiStateInputDescriptor;
import javax.baja.bacnet.export.BOutOfServiceExt;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Multi-state input descriptor that exposes the point mode and FAL membership as optional properties,
 * reads state text, event state, reliability and description from the source point,
 * and updates the point mode when the source point's status changes.
 *
 */
@NiagaraType(
		agent = @AgentOn(
				types = {"control:EnumPoint"},
				requiredPermissions = "w"
				)
		)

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
		}
		)


public class BHonBacnetMultiStateInputDescriptor extends BBacnetMultiStateInputDescriptor implements BIHonBacnetCustomDescriptor
{
	/**
	 * Point Mode of the source point
	 */
	public static final Property pointMode = newProperty(Flags.READONLY, BHonPointMode.DEFAULT, null);

	public BHonPointMode getPointMode()
	{
		return (BHonPointMode) get(pointMode);
	}
	@Override
	public void setPointMode(BHonPointMode v) 
	{
		set(pointMode,v,null);
	}
	/**
	 * source true only if point belongs to FAL hierarchy
	 */

	public static final Property pointInFAL = newProperty(Flags.READONLY, BBoolean.make( false ).getBoolean(), null);

	/**
	 * Get the pointInFAL property.
	 */
	public boolean getPointInFAL() 
	{
		return getBoolean(pointInFAL);
	} 
	/**
	 * Set the pointInFAL property.
	 */
	@Override
	public void setPointInFAL(boolean v) 
	{
		setBoolean(pointInFAL,v,null); 
	}

	 	@Override
		public Type getType() 
		{
			return TYPE; 
	} 
		public static final Type TYPE = Sys.loadType(BHonBacnetMultiStateInputDescriptor.class);
		
		// Passed as the last argument to each point-mode utility call in this class.
		private static final int NOHOA = 0;

		
		@Override
		public void started() throws Exception
		{
			
			// When the license check returns true, startup stops here and super.started is never
			// called.
			if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
			{
				return;
			}
			
			try
			{
				// The finally block makes the description slot update run even if super.started
				// throws.
				super.started();
			} 
			finally
			{
				HonBacnetUtil.getInstance().updateDescriptionSlot(this, description, getPoint());				
			}
		}
		
		@Override
		public void descendantsStarted() throws Exception
		{
			if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
			{
				return;
			}
			super.descendantsStarted();				
		}
		
		@Override
		public void stationStarted() throws Exception
		{
			if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
			{
				return;
			}
			super.stationStarted();				
		}

		@Override 
		protected void addOptionalProps(Vector v)
		{
			super.addOptionalProps(v);
			// These ids must match the case labels in readOptionalProperty and
			// writeOptionalProperty, which answer them instead of the superclass.
			v.add(BDynamicEnum.make(1105)); // current point mode
			v.add(BDynamicEnum.make( 713 )); // point in FAL
		}
		
		@Override
		protected PropertyValue readOptionalProperty(int pId, int ndx)
		{
			if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
				// The same license-gated error result is returned for reads and writes of every
				// property.
				return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85)); 
			}
			
			switch(pId)
			{
				case 713: // point in FAL
					return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnBoolean( getPointInFAL() ));
				case 1105: // current point mode
					// Encoding of the point mode is delegated to HonBacnetPointModeUtil.
					return HonBacnetPointModeUtil.getInstance().readPointMode(pId, ndx, getPointMode());
				default:
					return super.readOptionalProperty(pId, ndx);
			}
		}
		
	 	@Override
		protected ErrorType writeOptionalProperty( int pId, int ndx, byte[] val, int pri ) throws BacnetException
		{
			if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
			{
				return new NErrorType(2, 85);
			} 
			
			switch (pId)
			{	
	 			// Both added optional properties are read-only over BACnet and return an error on
	 			// any write.
	 			case 713: // point in FAL
	 				return new NErrorType(2, 85);
	 			case 1105: // current point mode
	 				return new NErrorType(2, 85);
	 			default:
	 				return super.writeOptionalProperty(pId, ndx, val, pri);
			}
		}
	 	
	 	@Override
		protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri)
				throws BacnetException
		{	
	 		if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
	 		{
	 			return new NErrorType(2, 85);
	 		}
	 		else
	 		{
	 			switch (pId)
	 			{
	 			// The description is refreshed from the source point on each read, so remote
	 			// writes to it are refused.
	 			case 28: // description
	 				return new NErrorType(2, 85);
	 			default: 
	 				return super.writeProperty(pId, ndx, val, pri);
	 			}
	 		}
		}	 	
		
		@Override
		protected PropertyValue readProperty(int pId, int ndx)
		{	
			if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
	 		{
	 			return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));		
	 		}
	 		
			//Serve the state text from the source point when available
			PropertyValue propValue = HonBacnetUtil.readPropertyStateTextWorkaround(pId, ndx, getPoint());
			// A non-null result means the workaround handled this id, such as state text; null
			// lets the special cases below run.
			if( propValue != null)
			{
				return propValue;
			}
			else 
			{
				//Fault status reports fault; otherwise the event state comes from the alarm extension,
				//or from the remote device for BACnet proxy points
				if (pId == 36) // event state
				{
					// The cast relies on the source point being an EnumPoint, as the agent
					// annotation requires.
					BEnumPoint enumPoint = (BEnumPoint) getPoint();
					BStatusEnum outStatusFromEnumPoint = enumPoint.getOut();
					BStatus status = outStatusFromEnumPoint.getStatus();
					// A fault status on the source out value takes precedence over both the alarm
					// extension and the remote device.
					if (status.isFault())
					{
						return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated( BBacnetEventState.FAULT));
					}
					else
					{
						// With an alarm extension, its alarm state is converted to a BACnet event
						// state.
						BAlarmSourceExt almExt = getAlarmExt();
						if(almExt != null)
						{
							return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated( BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));
						}
						else if( getPoint().getProxyExt() instanceof BProxyExt)
						{
							@SuppressWarnings("deprecation") 
							BProxyExt ext = (BProxyExt)getPoint().getProxyExt(); 
							// Only BACnet proxy points are read remotely; other proxy types and
							// failed reads fall through to super.readProperty at the end of the
							// method.
							if (ext instanceof BBacnetProxyExt)
							{
								BBacnetProxyExt bExt = (BBacnetProxyExt)ext;
								BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm(); 
								try
								{
									AsnInputStream asnIn = new AsnInputStream();
									asnIn.reset();
									// This is a synchronous read of event state from the remote
									// device, made on every local read of this property.
									byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(),
											36);
									asnIn.setBuffer(data);									
									// The remote enumerated value is already a BACnet event state.
									int eventState = asnIn.readEnumerated();
									return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated( eventState));

								} 
								catch (BacnetException e)
								{
									// After a failed remote read, the stack trace is printed and
									// the superclass supplies the event state.
									e.printStackTrace();
								}
							}
						}
					}
				}
				else if (pId == 103) { // reliability
					BAlarmSourceExt almExt = getAlarmExt();
					// The remote reliability is read only when there is no alarm extension and the
					// source is a BACnet proxy. The value read is stored with setReliability. If
					// the read fails, the previously stored reliability is returned.
					if(almExt == null && getPoint().getProxyExt() instanceof BBacnetProxyExt) {
						BBacnetProxyExt bExt = (BBacnetProxyExt)getPoint().getProxyExt(); 
						BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();
						try
						{
							AsnInputStream asnIn = new AsnInputStream();
							asnIn.reset();
							byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(),
									103);
							asnIn.setBuffer(data);									
							int reliability = asnIn.readEnumerated();
							setReliability(BBacnetReliability.make(reliability));

						} 
						catch (BacnetException e)
						{
							e.printStackTrace();
						}
					}
					return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated( getReliability()));
				}
				else if (pId == 28) { // description
					final BControlPoint sourcePoint = getPoint();
					// A null description from the source point leaves the current description slot
					// unchanged.
					final String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
					if (null != desc) {
						setDescription(desc);
					}
					return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(getDescription()));
				}
			}
			return super.readProperty( pId, ndx );
		}

		@Override
		public void changed(Property property, Context context)
		{
			// Changes made with FAULTCAUSE_UPDATE_CTX are processed without running the license
			// check. Every other change is processed only when the check returns false.
			if( 
					(null != context && context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX)) 
					||  
					(!HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
					)
			{
				super.changed(property, context);
				
				// The point mode is recomputed only when bacnetStatusFlags changes.
				if (property.equals(bacnetStatusFlags))
				{
					BControlPoint sourcePoint = getPoint();
					
					// The current mode is compared with the mode computed from the source out
					// status, and the slot is updated only when they differ, which avoids repeated
					// sets of the same value.
					if (null != sourcePoint && !(getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA)))){
						HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), getObjectId(), NOHOA);
					}
				}
			}
		}
		
		   /**
		    * Handle out status changed.
		    */
		  @Override
		public void statusChanged() 
		  {
			  // When the license check returns true, super.statusChanged is skipped as well.
			  if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) return;

			  super.statusChanged();

			  BControlPoint sourcePoint = getPoint();
			  // This runs the same comparison as changed(), after the superclass has handled the
			  // status change.
			  if (null != sourcePoint && !(getPointMode().equals( HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA) ))){
				  HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), getObjectId(), NOHOA);
			  }
		  }
		  
	       public BOutOfServiceExt getOosExt()
           {
	          // getPoint(false) is used here, and a missing point gives null instead of an
	          // extension.
	          BControlPoint point = getPoint(false);
              if( point == null ) 
            	  return null;
              BOutOfServiceExt ext = null;	
              SlotCursor<Property> p = point.getProperties();
              // This finds the first property of the point whose value is a BHonOutOfServiceExt.
              if(p.next(BHonOutOfServiceExt.class))
              {	
            	 ext = (BHonOutOfServiceExt) p.get();
              }
              if( ext == null )
              {	
            	  ext = new BHonOutOfServiceExt();
                  // When the point has no such extension, a new one is added under this slot name,
                  // so later calls find it.
                  point.add("outOfServiceExt?", ext);
              }
              // Each call, even for an existing extension, links it back to this descriptor and
              // copies the current commandable flag.
              ext.setExport(this);
              ext.setCommandable( isCommandable());

              return ext;
           }
	}
