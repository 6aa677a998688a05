/*
 * Exposes a Niagara string schedule as a BACnet schedule object that adds a read-only proprietary
 * schedule-type property and computes list-of-object-property-references on demand. Reads and
 * writes first check that a schedule is attached and that an index is only given for array
 * properties (checked through HonBacnetScheduleUtil.isBacnetArray), then handle the custom
 * property IDs and pass every other ID to the base descriptor. Writes to the schedule type are
 * refused. Exceptions thrown by the base write are logged and turned into error results.
 */
package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonScheduleType;
import com.honeywell.honbacnethelper.util.HonBacnetPointModeUtil;
import com.honeywell.honbacnethelper.util.HonBacnetScheduleUtil;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.bacnet.stack.server.BBacnetExportTable;

import java.util.logging.Level;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetListOf;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.export.BBacnetStringScheduleDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BStringSchedule;
import javax.baja.security.PermissionException;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
    @NiagaraProperty(
        name = "scheduleType",
        type = "BHonScheduleType",
        defaultValue = "BHonScheduleType.stringSchedule",
        flags = Flags.READONLY
    ),
    @NiagaraProperty(
            name = "pointInFAL",
            type = "BBoolean",
            defaultValue = "BBoolean.make(false)",
            flags = Flags.READONLY
        )
})
public class BHonBacnetStringScheduleDescriptor extends BBacnetStringScheduleDescriptor implements BIHonBacnetCustomDescriptor {
	
	    /*
	     Schedule type reported through the proprietary
	     schedule type property (1107)
	     */
	    public BHonScheduleType getScheduleType() {
	      return (BHonScheduleType) get(scheduleType);
	    }
	
	    public void setScheduleType(BHonScheduleType v) {
	      set(scheduleType, v, null);
	    }
	
	    // Defaults to stringSchedule and is READONLY, so its ordinal is what BACnet reads of
	    // property 1107 return unless code changes it.
	    public static final Property scheduleType = newProperty(Flags.READONLY, BHonScheduleType.stringSchedule, null);

		public boolean getPointInFAL() {
			return getBoolean(pointInFAL);
		}
	
		public void setPointInFAL(boolean v) {
			setBoolean(pointInFAL, v, null);
		}

	    // Read-only flag, false by default; nothing in this class sets it.
	    public static final Property pointInFAL = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);



    //region Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBacnetStringScheduleDescriptor.class);
  //endregion Type



  //region Object read/write property
  protected PropertyValue readProperty(int pId, int ndx)
  {
	  // The cast assumes the descriptor always points at a string schedule; a missing schedule
	  // yields an error result instead of an exception.
	  BStringSchedule sched = (BStringSchedule)getSchedule();
      if (sched == null)
      {
         return new NReadPropertyResult(pId, ndx, new NErrorType(1, 1000));
      }

      // An index of zero or more asks for one array element; -1 means the whole value. Indexing a
      // scalar property is rejected before any dispatch.
      if (ndx >= 0 && !HonBacnetScheduleUtil.isBacnetArray(pId))
      {
         return new NReadPropertyResult(pId, ndx, new NErrorType(2, 50));
      }

      switch (pId)
      {
	        case HonBacnetScheduleUtil.SCHEDULE_TYPE:
	        {
	        	// The enum ordinal is sent as a BACnet unsigned.
	        	return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnUnsigned(getScheduleType().getOrdinal()));
	        }
	        case 54: // list-of-object-property-references
	        {
	        	// A new descriptor collects the references, so each read builds a fresh list
	        	// instead of adding to this object's own list every time.
	        	BHonBacnetStringScheduleDescriptor scheduleDescriptor =new BHonBacnetStringScheduleDescriptor(); 
	        	// The first BACnet network with ok status supplies the local device ID and the
	        	// export table used to resolve each linked point's object ID.
	        	BBacnetNetwork bacnetNetwork = HonBacnetScheduleUtil.findBacnetNetworkWithOkStatus(Sys.getStation());
				BLocalBacnetDevice localDevice = bacnetNetwork.getLocalDevice();
				BBacnetObjectIdentifier deviceId = localDevice.getObjectId();
				BBacnetExportTable exportTable = localDevice.getExportTable();
	        	// Walks the links from the schedule's out slot and adds one reference for each
	        	// linked control point that has an out-of-service extension.
	        	HonBacnetScheduleUtil.addObjPropRefs(scheduleDescriptor, sched, BStringSchedule.out, deviceId, BHonBacnetNumericScheduleDescriptor.TYPE, exportTable);
	        	BBacnetListOf objPropRefs=scheduleDescriptor.getListOfObjectPropertyReferences();
	        	return new NReadPropertyResult(pId, ndx,AsnUtil.toAsn(objPropRefs));
	        	
	        }
	      default:
	         {
	        	 // All other properties, including the standard schedule ones, use the base
	        	 // implementation.
	        	 return super.readProperty(pId, ndx);
	         }
      }
   }


	@Override
	protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException 
	{
		BStringSchedule sched = (BStringSchedule)getSchedule();
		if (sched == null)
	      {
	         return new NErrorType(1, 1000);
	      }

	      if (ndx >= 0 && !HonBacnetScheduleUtil.isBacnetArray(pId))
	      {
	         return new NErrorType(2, 50);
	      }
	      try
	      {
	    	  switch (pId)
	    	  {
	    	  // Rejected outright so the type can only be changed locally.
	    	  case HonBacnetScheduleUtil.SCHEDULE_TYPE: // scheduleType cannot be written over BACnet
	    	  {
	    		  return new NErrorType(2, 85); 
	    	  }
	    	  default:
	    	  {
	    		  break;
	    	  }

	    	  }        	  
	    	  // The schedule-type check runs first so the base class never sees a write to ID
	    	  // 1107.
	    	  return  super.writeProperty(pId, ndx, val, pri);
	      }
		 catch (AsnException asnException)
		 {
			 // Each exception class maps to its own error result. The generic Exception handler
			 // comes last so that it catches only what the two handlers above do not.
			 HonBacnetPointModeUtil.logger.info("[BHonBacnetStringScheduleDescriptor.writeProperty] AsnException writing property " + pId + " in object " + this.getObjectId()+":"+asnException);
		  return new NErrorType(2, 9);
		 }
		 catch (PermissionException permissionException)
		 {
			 HonBacnetPointModeUtil.logger.info("[BHonBacnetStringScheduleDescriptor.writeProperty] PermissionException writing property " + pId + " in object " + this.getObjectId()+":"+permissionException);
		  return new NErrorType(2, 40);
		 }
		 catch (Exception exception)
		 {
			 HonBacnetPointModeUtil.logger.log(Level.INFO,"[BHonBacnetStringScheduleDescriptor.writeProperty] Exception writing property " + pId + " in object " + this.getObjectId(), exception);
		  return new NErrorType(2, 0);
		 }

	}
  //endregion Object read/write property
}
