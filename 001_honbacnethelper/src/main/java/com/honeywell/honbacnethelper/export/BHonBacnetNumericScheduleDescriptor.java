/*
 * Handles BACnet read and write requests for a numeric schedule export: it answers the object
 * property reference list and the schedule-type property itself and passes every other property to
 * the base descriptor. Both paths first require a numeric schedule to be present, then reject an
 * array index on any property that the schedule util does not treat as an array. The reference
 * list is rebuilt on each read from the local device of a BACnet network found in the station.
 * Writes to the schedule type are refused, and exceptions from the base write are logged and
 * turned into error results instead of being thrown.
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
import javax.baja.bacnet.export.BBacnetNumericScheduleDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.security.PermissionException;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This extended descriptor overrides some of the read and write property behavior for numeric schedule objects.
 */
@NiagaraType
@NiagaraProperties({
	// Read-only in the station; BACnet clients see this value only through the SCHEDULE_TYPE read
	// and cannot write it.
	@NiagaraProperty(name = "scheduleType", type = "BHonScheduleType", flags = Flags.READONLY, defaultValue = "BHonScheduleType.numericSchedule"),
	@NiagaraProperty(name = "pointInFAL", type = "BBoolean", flags = Flags.READONLY, defaultValue = "BBoolean.make(false)")
})
public class BHonBacnetNumericScheduleDescriptor extends BBacnetNumericScheduleDescriptor implements BIHonBacnetCustomDescriptor
{
	/**
     * Slot for the <code>scheduleType</code> property.
     * @see #getScheduleType
     * @see #setScheduleType
     */
	public static final Property scheduleType = newProperty(Flags.READONLY, BHonScheduleType.numericSchedule, null); //@sloc BHonBacnetNumericScheduleDescriptor.Slots.scheduleType  
	/**
	 * Get the <code>scheduleType</code> property.
	 * @see #scheduleType
	 */
	public BHonScheduleType getScheduleType() { return (BHonScheduleType)get(scheduleType); }
	/**
	 * Set the <code>scheduleType</code> property.
	 * @see #scheduleType
	 */
	public void setScheduleType(BHonScheduleType v) { set(scheduleType, v, null); }

	/**
	 * Slot for the <code>pointInFAL</code> property.
	 * @see #getPointInFAL
	 * @see #setPointInFAL
	 */
	public static final Property pointInFAL = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null); //@sloc BHonBacnetNumericScheduleDescriptor.Slots.pointInFAL  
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
    
	/*
	 *------------------------------------------------------------
	 *   Type
	 *-----------------------------------------------------------
	 */  
	@Override
	public Type getType() { return TYPE; } //@sloc BHonBacnetNumericScheduleDescriptor.type
	public static final Type TYPE = Sys.loadType(BHonBacnetNumericScheduleDescriptor.class); //@sloc BHonBacnetNumericScheduleDescriptor.type

	/*
	 *-----------------------------------------------------------
	 *  BACnet property access
	 *----------------------------------------------------------- 
	 */
	@Override
	protected PropertyValue readProperty(int pId, int ndx)
	{
		// The cast assumes the schedule behind this descriptor is always a BNumericSchedule.
		BNumericSchedule sched = (BNumericSchedule) getSchedule();
		if (sched == null)
		{
			return new NReadPropertyResult(pId, ndx, new NErrorType(1, 1000));
		}

		// A non-negative index means the client asked for one element, which is allowed only for
		// array properties. An index on any other property is rejected before the switch runs.
		if (ndx >= 0 && !HonBacnetScheduleUtil.isBacnetArray(pId))
		{
			return new NReadPropertyResult(pId, ndx, new NErrorType(2, 50));
		}

		switch (pId) 
		{
           	/*
           	 *  List of object property references: built on a fresh descriptor using the
           	 *  local device identifier.
           	 */
		case 54:
		{
			// A new scratch descriptor receives the references, so they are built there rather
			// than on this descriptor's own slots. Only its list is read back afterwards.
			BHonBacnetNumericScheduleDescriptor scheduleDescriptor = new BHonBacnetNumericScheduleDescriptor();
			// The network and local device are looked up on every read, so the device identifier
			// and export table are always current.
			BBacnetNetwork bacnetNetwork = HonBacnetScheduleUtil.findBacnetNetworkWithOkStatus(Sys.getStation());
			BLocalBacnetDevice localDevice = bacnetNetwork.getLocalDevice();
			BBacnetObjectIdentifier deviceId = localDevice.getObjectId();
			BBacnetExportTable exportTable = localDevice.getExportTable();
			HonBacnetScheduleUtil.addObjPropRefs(scheduleDescriptor, sched, BNumericSchedule.out, deviceId, TYPE, exportTable);
			BBacnetListOf objPropRefs = scheduleDescriptor.getListOfObjectPropertyReferences();
			return new NReadPropertyResult(pId, ndx, AsnUtil.toAsn(objPropRefs));
		}
		// Answered as an unsigned value from the ordinal of the scheduleType slot, not from the
		// schedule itself.
		case HonBacnetScheduleUtil.SCHEDULE_TYPE : return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnUnsigned(getScheduleType().getOrdinal()));
		default:
			return super.readProperty(pId, ndx);
		}
	}
	
	// Applies the same schedule and index checks as readProperty. Here failures are returned as a
	// bare ErrorType rather than wrapped in a read result.
	@Override
	protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
	{
		BNumericSchedule sched = (BNumericSchedule) getSchedule();
		if (sched == null)
		{
			return new NErrorType(1, 1000);
		}

		if (ndx >= 0 && !HonBacnetScheduleUtil.isBacnetArray(pId))
		{
			return new NErrorType(2, 50);
		}
		
		// Only the call to the base writeProperty can throw here. The specific catches come before
		// the general one so that decoding and permission failures each get their own error code.
		try 
		{
			switch (pId) 
			{
				// The schedule type is read-only over BACnet, so every write is refused whatever
				// data it carries.
				case HonBacnetScheduleUtil.SCHEDULE_TYPE : return new NErrorType(2, 85);
				default :
				{
					return super.writeProperty(pId, ndx, val, pri);
				}
				
			}
		}
		catch (AsnException ae)
		{
			// Decoding failures in the client's data are logged with only the exception text, then
			// answered with an error.
			HonBacnetPointModeUtil.logger.info("[BHonBacnetNumericScheduleDescriptor.writeProperty] " + "AsnException writing property " +
					pId + " in object " + getObjectId() + ":" + ae);
			return new NErrorType(2, 9);
		}
		catch (PermissionException pe)
		{
			// Permission failures from the base write are logged the same way and reported to the
			// client as an error.
			HonBacnetPointModeUtil.logger.info("[BHonBacnetNumericScheduleDescriptor.writeProperty] " + "PermissionException writing property " +
					pId + " in object " + getObjectId() + ":" + pe);
			return new NErrorType(2, 40);
		}
		catch (Exception e)
		{
			// Any other exception is logged together with its stack trace and turned into an error
			// result, so it is never thrown back to the caller.
			HonBacnetPointModeUtil.logger.log(Level.INFO, "[BHonBacnetNumericScheduleDescriptor.writeProperty] " + "Exception writing property " +
					pId + " in object " + getObjectId(),e);
			return new NErrorType(2, 0);
		}
	}
}
