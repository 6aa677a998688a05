/*
 * Exposes a Niagara numeric point as a BACnet analog value object, extending the standard analog
 * value export with three read-only vendor properties and its own handling of relinquishDefault,
 * eventState, units, reliability, description and presentValue. Each lifecycle hook and each read
 * or write path first calls HonBacnetUtil's license check. When that check returns true, lifecycle
 * calls return early and reads or writes answer with error class 2, code 85. Present value writes,
 * and relinquishDefault writes to non-writable points, go through an out-of-service extension that
 * getOosExt finds or creates on the source point. pointMode is recomputed from the source point's
 * out status when status flags change or statusChanged runs.
 */
package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonBacnetEngineeringUnits;
import com.honeywell.honbacnethelper.export.enums.BHonPointMode;
import com.honeywell.honbacnethelper.util.BHonOutOfServiceExt;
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
import javax.baja.bacnet.export.BBacnetAnalogValueDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.export.BOutOfServiceExt;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.PermissionException;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * BHonBacnetAnalogValueDescriptor is used to represent a Niagara/BACnet NumericPoint(control:NumericPoint).
 */
@NiagaraType(
		  agent = @AgentOn(
		               types = {"control:NumericPoint"},
		               requiredPermissions = "w"
		           )
		)
@NiagaraProperties({
	// All three properties are READONLY in Niagara, and writeOptionalProperty rejects BACnet
	// writes to them, so their values change only through their setters or code holding the
	// Property slot.
	@NiagaraProperty(name = "pointMode", type = "BHonPointMode", defaultValue = "BHonPointMode.DEFAULT", flags = Flags.READONLY),
	@NiagaraProperty(name = "pointInFAL", type = "BBoolean", defaultValue = "BBoolean.make(false)", flags = Flags.READONLY),
	@NiagaraProperty(name = "pointPrecision", type = "baja:Integer", defaultValue = "BInteger.make(2)", flags = Flags.READONLY),
})
public class BHonBacnetAnalogValueDescriptor extends BBacnetAnalogValueDescriptor implements BIHonBacnetCustomDescriptor
{
/*+ ------------ BEGIN BajaScript GENERATED CODE ------------ +*/
  // properties
  public static final Property pointMode=newProperty(Flags.READONLY,BHonPointMode.DEFAULT,null);
  public BHonPointMode getPointMode()                            { return (BHonPointMode)get(pointMode); }
  @Override
  public void setPointMode(BHonPointMode v)                { set(pointMode,v,null); }
  
  // The default is stored as a primitive boolean, which is why getPointInFAL reads it with
  // getBoolean; readOptionalProperty reports it under property id 713.
  public static final Property pointInFAL=newProperty(Flags.READONLY,BBoolean.make(false).getBoolean(),null);
  public boolean getPointInFAL()                            { return getBoolean(pointInFAL); }
  @Override
  public void setPointInFAL(boolean v)                { setBoolean(pointInFAL,v,null); }
  
  // Defaults to 2; readOptionalProperty reports it as a BACnet unsigned under property id 1110.
  public static final Property pointPrecision=newProperty(Flags.READONLY,BInteger.make(2).getInt(),null);
  public int getPointPrecision()                            { return getInt(pointPrecision); }
  @Override
  public void setPointPrecision(int v)                    { setInt(pointPrecision,v,null); }

  //type
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBacnetAnalogValueDescriptor.class);
/*+ ------------ END BajaScript GENERATED CODE ------------ +*/
  
  @Override
  public void started() throws Exception
  {
      // When the license check returns true, the method returns before the try, so none of the
      // base start-up runs and the description update in the finally block is skipped as well.
      if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ){
  		return;
  	  }
	  try
	  {
		super.started();
	  }
      finally
      {
		// Runs even if super.started() throws, so the description slot is refreshed from the
		// source point before the exception propagates.
		HonBacnetUtil.getInstance().updateDescriptionSlot(this, description, getPoint());
      }
  }

  // Uses the same license gate as started(): when the check returns true, the base handling of
  // started descendants is skipped.
  @Override
      public void descendantsStarted() throws Exception{
          if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ){
          	return;
          }
          super.descendantsStarted();
      }

  // When the license check returns true, the base station-start handling is skipped.
  @Override
  public void stationStarted() throws Exception
  {
	  if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ){
	     return;
	  }
      super.stationStarted();
  }

   // Appends the vendor ids 1105, 713 and 1110 plus relinquishDefault to the optional property
   // list, so this object lists them as optional properties.
   @Override
   protected void addOptionalProps(Vector v)
   {
       super.addOptionalProps(v);
       // point mode
       v.add(BDynamicEnum.make(1105));
       v.add(BBacnetPropertyIdentifier.relinquishDefault);
      // point in FAL
      v.add(BDynamicEnum.make(713));
      // point precision
      v.add(BDynamicEnum.make(1110));
   }

   @Override
   protected PropertyValue readOptionalProperty(int pId, int ndx)
   {
      if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) )
      {
         // The check comes before the switch, so when it returns true even the vendor properties
         // answer with error class 2, code 85 instead of their values.
         return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
      }
      switch(pId)
      {
          // relinquishDefault is listed by addOptionalProps and answered here as a BACnet REAL.
          case 104: // relinquishDefault
          {
              BNumericPoint pt = (BNumericPoint)getPoint();
              // A writable point reports its fallback, which a write of relinquishDefault sets; any
              // other point reports its current out value.
              return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnReal(pt instanceof BNumericWritable
                  ? ((BNumericWritable)pt).getFallback().getValue() : pt.getOut().getValue()));
          }
          case 713: // point in FAL
          {
              return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnBoolean(getPointInFAL()));
          }
          case 1105: // point mode
          {
              // HonBacnetPointModeUtil builds the complete read result, including the encoding of
              // the enum.
              return HonBacnetPointModeUtil.getInstance().readPointMode(pId, ndx, getPointMode());
          }
          case 1110: // point precision
          {
              return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnUnsigned(getPointPrecision()));
          }
      }
      // Any other id, including unknown ones, goes to the standard analog value handling.
      return super.readOptionalProperty(pId, ndx);
  }

   @Override
   protected ErrorType writeOptionalProperty(int pId, int ndx, byte[] val, int pri)
   throws BacnetException
   {
	  if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) )
      {
         return new NErrorType(2, 85);
      }

      switch(pId)
      {
          case 104: // relinquishDefault
          {
              // Writable points receive the decoded REAL through their set action. Other numeric
              // points get it as the out-of-service present value, without out-of-service being
              // turned on. Any other point type breaks out to the base handling.
              if (getPoint() instanceof BNumericWritable)
              {
                 BNumericWritable pt = (BNumericWritable)getPoint(); 
                 pt.set(BDouble.make(AsnUtil.fromAsnReal(val)));
                 return null;
              }
              else if (getPoint() instanceof BNumericPoint)
              {
                 getOosExt().setPresentValue(BDouble.make(AsnUtil.fromAsnReal(val)));
                 return null;
              }
              else
                  break;
          }
          // Writes to any of the three vendor properties return error class 2, code 85, the same
          // answer as when the license check returns true.
          case 713: // point in FAL
          case 1110: // point precision
             return new NErrorType(2, 85);
          case 1105: // point mode
             return new NErrorType(2, 85);
          default:
              break;
      }
      // Only reached for ids not handled above, and for relinquishDefault on a point that is not
      // numeric.
      return super.writeOptionalProperty(pId, ndx, val, pri);
   }
   
   @Override
   protected PropertyValue readProperty(int pId, int ndx)
   {
      if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) )
      {
          return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
      }
      // eventState is resolved in this order. A fault status on the source point's out value wins
      // first, then the alarm extension's state, then a live read of eventState (id 36) from the
      // remote device behind a BACnet proxy. If that read throws, or the proxy is not a BACnet
      // one, control falls through to super.readProperty at the end.
      if (pId == 36) // eventState
      {
    	  BStatusNumeric sn = ((BNumericPoint)getPoint()).getOut();
	      BStatus s = sn.getStatus();
	      if (s.isFault())
	      {
	    	  // event state fault
	    	  return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT));
	      }
          BAlarmSourceExt almExt = getAlarmExt();
          if (almExt != null)
          {
              return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));
          }
          else if (getPoint().getProxyExt() instanceof BProxyExt)
          {
             BProxyExt ext = (BProxyExt)getPoint().getProxyExt();
            if (ext instanceof BBacnetProxyExt)
            {
               BBacnetProxyExt bExt = (BBacnetProxyExt)ext;
               BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();
               try
               {
                  AsnInputStream asnIn = new AsnInputStream();
                  asnIn.reset();
                  // This request is synchronous: it returns the raw encoded property bytes or
                  // throws, so the reply waits on the remote device.
                  byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(),
                     bExt.getObjectId(),36);
                  asnIn.setBuffer(data);
                  // The decoded enumeration is passed on as is, without mapping through
                  // BBacnetEventState.
                  int eventState = asnIn.readEnumerated();
                  return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(eventState));
               }
               catch(BacnetException e) {e.printStackTrace();}
            }
         }
      }
      else if(pId == 117) // units
      {
    	  BNumericPoint pt = (BNumericPoint)getPoint();
	      if (pt == null)
	      {
	         // A missing source point answers error class 1, code 1000 rather than a units value.
	         return new NReadPropertyResult(pId, ndx, new NErrorType(1, 1000));
	      }
	      // A unit that BHonBacnetEngineeringUnits maps to anything other than noUnits is reported
	      // with the vendor enumeration. Every other unit goes through the standard
	      // BBacnetEngineeringUnits mapping, and a point without a units facet reports NO_UNITS.
	      BUnit u = (BUnit)pt.getFacets().getFacet("units");
	      if (u != null)
	      {
	    	  if(BHonBacnetEngineeringUnits.make(u) != BHonBacnetEngineeringUnits.noUnits)
	    	  {
	    		  return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BHonBacnetEngineeringUnits.make(u)));
	    	  }
	    	  else
	    	  return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEngineeringUnits.make(u)));
	      }
	      else
	      {
	         return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEngineeringUnits.NO_UNITS));
	      }
    	 
      }
      else if(pId == 103){ // reliability
    	  // Reliability is refreshed from the remote device only when the point has no alarm
    	  // extension and is proxied over BACnet; the value read is stored with setReliability. In
    	  // every case the reply is the stored reliability, so a failed remote read returns the
    	  // previous value.
    	  BAlarmSourceExt almExt = getAlarmExt(); 
    	  if(almExt == null && getPoint().getProxyExt() instanceof BBacnetProxyExt){
    		  BBacnetProxyExt bExt = (BBacnetProxyExt)getPoint().getProxyExt(); 
    		  BBacnetComm comm =  ((BBacnetNetwork)(bExt.getNetwork())).getBacnetComm(); 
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
          return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(getReliability()));
         
      }
      else if(pId == 28) // description
     {
	      //Read the updated description directly from the source point instead of the custom descriptor
	      BControlPoint sourcePoint = getPoint();
	      // A null description from the source point keeps the existing one, and the reply then
	      // echoes the stored description.
	      String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
	      if(desc != null){
	    	  setDescription(desc);
	      }
	      return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(getDescription()));
     }
      return super.readProperty(pId, ndx);
   }

   // One stream is shared by all instances of this class. Only writeProperty uses it, pointing it
   // at each incoming buffer with setBuffer.
   private static final AsnInputStream asnIn = new AsnInputStream();
   // HOA value passed to the point mode helpers, as this point has no HOA.
   private static final int NOHOA = 0;
   @Override
   protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri)
   throws BacnetException
   {
	  if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) )
      {
         return new NErrorType(2, 85);
      }
      try
      {
         switch(pId)
         {
             // BACnet writes to description are refused with error class 2, code 85; readProperty
             // takes the description from the source point instead.
             case 28: // description
            	 return new NErrorType(2, 85);
                 
             // A non-Null write puts the point out of service first, then stores the decoded value
             // in the out-of-service extension under the BACnet context. Example: writing REAL
             // 21.5 leaves out-of-service true and presentValue 21.5; a later Null write only
             // turns out-of-service off.
             case 85: // presentValue
                 asnIn.setBuffer(val);
                 int tag = asnIn.peekTag();
                 // Tag 0 is the application tag Null. A Null write only clears out-of-service. The
                 // stored present value is left as it was.
                 if (tag == 0)
                 {
                     getOosExt().setOutOfService(false);
                     return null;
                 }
                 getOosExt().setOutOfService(true);
                 getOosExt().set(BOutOfServiceExt.presentValue, 
                 BDouble.make(convertFromAsn(val)), 
                 BLocalBacnetDevice.getBacnetContext());
                 return null;
                 
             default:
                 break;
         }
      }
      catch(AsnException ex)
      {
         // A malformed value answers error class 2, code 9, and a permission failure answers class
         // 2, code 40; neither falls back to the base write.
         return new NErrorType(2, 9);
      }
      catch(PermissionException ex)
      {
         return new NErrorType(2, 40);
      }
      // Only ids other than description and presentValue reach the base handling.
      return super.writeProperty(pId, ndx, val, pri);
   }

   @Override
   public void changed(Property property, Context context)
   {
      // Because && binds tighter than ||, a change made under FAULTCAUSE_UPDATE_CTX is always
      // processed, and the license check is not evaluated for it. Any other change is processed
      // only when the check returns false; otherwise the base changed handling is skipped
      // entirely.
      if(context != null && context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX) || 
         HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) == false ){
      super.changed(property, context);
      // Point mode is recomputed only on status flag changes. It is written only when the value
      // derived from the source point's out status differs from the stored one.
      if(property.equals(bacnetStatusFlags)){
	      BControlPoint sourcePoint = getPoint();
	      if (null != sourcePoint && !getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(),NOHOA)) )
	      {
	    	  HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(),getObjectId(),NOHOA);
	      }
      }
   }
   }
   
   @Override
   public void statusChanged()
   {
	   // When the license check returns true, neither the base status handling nor the point mode
	   // refresh runs.
	   if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) ){
        	return;
        }
	   
	   super.statusChanged();
	   
	   BControlPoint sourcePoint = getPoint();
	   
	   // Mirrors the status flag branch of changed(): the mode is derived from the source point's
	   // current out status and written only when it differs.
	   if (null != sourcePoint && !getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(),NOHOA)) )
	      {
	    	  HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(),getObjectId(),NOHOA);
	      }
   }
   
   // Returns null when the descriptor has no source point. Otherwise it returns the first
   // BHonOutOfServiceExt among the point's properties, creating and adding one if there is none.
   // The export link and commandable flag are reapplied on every call, so the extension follows
   // the current descriptor settings.
   public BOutOfServiceExt getOosExt()
   {
      BControlPoint point = getPoint(false);
      if (point == null)
      {
         return null;
      }
      BOutOfServiceExt outOfServiceExt = null;
      SlotCursor<Property> c = point.getProperties();
      // next(Class) stops at the first property whose value is a BHonOutOfServiceExt; a plain
      // BOutOfServiceExt on the point is not picked up.
      if (c.next(BHonOutOfServiceExt.class))
      {
         outOfServiceExt = (BHonOutOfServiceExt)c.get();
      }

      if (outOfServiceExt == null)
      {
         outOfServiceExt = new BHonOutOfServiceExt();
         // Added as a child of the source point, so later calls find it instead of creating
         // another.
         point.add("outOfServiceExt?", outOfServiceExt);
      }

      outOfServiceExt.setExport(this);
      outOfServiceExt.setCommandable(isCommandable());
      return outOfServiceExt;
   }
   
   // With a fault status on the out value, reliability first comes from the remote device. It is
   // replaced by a range check only if that gave noFaultDetected or no read happened, and the
   // point's first alarm extension uses an out-of-range fault algorithm. Example: with limits 0
   // and 100, an out value of -5 gives underRange, 120 gives overRange, and 50 leaves the
   // reliability as already set. A status without fault uses only the base validation.
   @Override
   protected void validate()
   {
	   BStatusNumeric sn = ((BNumericPoint)getPoint()).getOut();
	   BStatus s = sn.getStatus();
	   if (s.isFault())
	   {
		   boolean isNoCustomFaultDetected = updateReliabilityAndCheckNoCustomFault();
		   BAlarmSourceExt[] alarmExts = getPoint().getChildren(BAlarmSourceExt.class);
	        if (alarmExts.length > 0 && isNoCustomFaultDetected)
	        {
	        	
	        	// Only the first alarm extension's fault algorithm is consulted.
	        	BFaultAlgorithm faultAlgo = alarmExts[0].getFaultAlgorithm();
	        	if(faultAlgo instanceof BOutOfRangeFaultAlgorithm){
	        		BOutOfRangeFaultAlgorithm outOfRangeFaultAlgo = (BOutOfRangeFaultAlgorithm)faultAlgo;
	        		double min = outOfRangeFaultAlgo.getLowLimit();        		
		        	double max = outOfRangeFaultAlgo.getHighLimit();
		        	double pv = ((BNumericPoint)getPoint()).getOut().getValue();
		        	if(pv < min) {
		        		this.setReliability(BBacnetReliability.underRange);
		        	}
		        	else if(pv > max){
		        		this.setReliability(BBacnetReliability.overRange);
		        	}
	        	}
	        } 
	    } 
	   else
	   {
		  super.validate();
	   }
	   
   }

	// Reads reliability (id 103) from the remote device only when the proxy is a BACnet proxy
	// whose status is neither down nor fault, and stores it. Returns false only when that read
	// succeeds with a value other than noFaultDetected. When no read happens, or the read throws
	// and is logged, it returns true.
	private boolean updateReliabilityAndCheckNoCustomFault() {
		boolean isNoCustomFaultDetected = true;
		if(getPoint().getProxyExt() instanceof BBacnetProxyExt &&
				!((BBacnetProxyExt)getPoint().getProxyExt()).getStatus().isDown() &&
				!((BBacnetProxyExt)getPoint().getProxyExt()).getStatus().isFault()) {
			BBacnetProxyExt bExt = (BBacnetProxyExt)getPoint().getProxyExt(); 
			BBacnetComm comm =  ((BBacnetNetwork)(bExt.getNetwork())).getBacnetComm(); 
			try
			{
				  AsnInputStream asnIn = new AsnInputStream();
				  asnIn.reset();
				  byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), 103);
				  asnIn.setBuffer(data);
				  int reliability = asnIn.readEnumerated();
				  setReliability(BBacnetReliability.make(reliability));
				  if(!getReliability().equals(BBacnetReliability.noFaultDetected)) {
					  isNoCustomFaultDetected = false;
				  }
			} 
			catch (BacnetException e) 
			{
				HonBacnetUtil.LOG.log(Level.SEVERE, "Failed to read RELIABILITY from Bacnet point.",e);
			}
		}
		return isNoCustomFaultDetected;
	}
}
