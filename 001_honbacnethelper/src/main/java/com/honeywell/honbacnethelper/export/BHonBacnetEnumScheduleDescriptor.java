/*
 * Serves a BEnumSchedule over BACnet and adds read-only slots for the schedule type, the schedule
 * state text and FAL membership. readProperty and writeProperty first require a schedule and
 * reject an array index on a property that is not an array; after that, the custom cases are
 * handled here and all other properties go to the superclass. A read of the object property
 * references builds a temporary descriptor and has HonBacnetScheduleUtil fill it from the local
 * device and export table of the network that utility finds. Writes to the schedule type and the
 * state text are refused, and exceptions from inherited writes are logged and turned into error
 * results.
 */
package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonScheduleType;
import com.honeywell.honbacnethelper.util.HonBacnetPointModeUtil;
import com.honeywell.honbacnethelper.util.HonBacnetScheduleUtil;
import com.tridium.bacnet.asn.AsnOutputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.bacnet.stack.server.BBacnetExportTable;

import java.util.Arrays;
import java.util.logging.Level;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetListOf;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.export.BBacnetEnumScheduleDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.driver.BDriverContainer;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BEnumSchedule;
import javax.baja.security.PermissionException;
import javax.baja.status.BStatus;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BStation;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enum schedule descriptor that additionally serves the list of object property references,
 * the schedule type and the schedule state text over BACnet.
 *
 */

@NiagaraType
@NiagaraProperties
(
		{
				// The property declarations below follow these annotations and must stay in step
				// with them: the same names, types, defaults and READONLY flag.
				@NiagaraProperty(
						name = "scheduleType",
						type = "BHonScheduleType",
						defaultValue = "BHonScheduleType.enumSchedule",
						flags = Flags.READONLY
						),

				@NiagaraProperty(
						name = "scheduleStateText",
						type ="BBacnetArray",
						defaultValue = "new BBacnetArray()",
						flags = Flags.READONLY
						),

				@NiagaraProperty(
						name = "pointInFAL",
						type = "BBoolean",
						defaultValue = "BBoolean.make(false)",
						flags = Flags.READONLY
						),
		}
		)
public class BHonBacnetEnumScheduleDescriptor extends BBacnetEnumScheduleDescriptor implements BIHonBacnetCustomDescriptor
{
	/**
	 * The Schedule Type
	 * 
	 */
	public static final Property scheduleType= newProperty(Flags.READONLY, BHonScheduleType.enumSchedule, null);

	/**
	 * Get the scheduleType property.
	 *
	 * @see BHonBacnetEnumScheduleDescriptor#scheduleType
	 */
	public BHonScheduleType getScheduleType() {
		return (BHonScheduleType)get(scheduleType);
	}

	/**
	 * Set the scheduleType property.
	 *
	 * @see BHonBacnetEnumScheduleDescriptor#scheduleType
	 */
	public void setScheduleType(BHonScheduleType v) {
		set(scheduleType,v,null);
	}


	// Holds the state text array that readProperty returns through
	// HonBacnetScheduleUtil.readScheduleStateText; it starts as an empty array.
	public static final Property scheduleStateText = newProperty(Flags.READONLY, new BBacnetArray(), null);

	public BBacnetArray getScheduleStateText() {
		return (BBacnetArray)get( scheduleStateText );
	}
	public void setScheduleStateText(BBacnetArray v) {
		set(scheduleStateText, v, null);
	}

	/**
	 * source true only if point belongs to FAL hierarchy
	 */
	public static final Property pointInFAL = newProperty(Flags.READONLY, BBoolean.make( false ).getBoolean(), null);

	/**
	 * Get the pointInFAL property.
	 *
	 * @see BHonBacnetEnumScheduleDescriptor#pointInFAL
	 */
	public boolean getPointInFAL() { return getBoolean(pointInFAL); }

	/**
	 * Set the pointInFAL property.
	 *
	 * @see BHonBacnetEnumScheduleDescriptor#pointInFAL
	 */
	@Override
	public void setPointInFAL(boolean v) { setBoolean(pointInFAL,v,null); }

		public Type getType() { return TYPE; }
		public static final Type TYPE = Sys.loadType(BHonBacnetEnumScheduleDescriptor.class);

		/**
		 * Override readProperty to serve the object property references, schedule type and schedule state text.
		 *
		 */
		@Override
		protected PropertyValue readProperty(int pId, int ndx)
		{
			// Both readProperty and writeProperty start from the bound schedule and answer with an
			// error result when none is bound, before any index or property check.
			BEnumSchedule s = (BEnumSchedule)getSchedule();
			if (s == null) return new NReadPropertyResult(pId, ndx, new NErrorType(1, 1000));

			// special handling cases
			if (ndx >= 0 && !HonBacnetScheduleUtil.isBacnetArray(pId))
			{
				// non-array property found
				return new NReadPropertyResult(pId, ndx, new NErrorType(2, 50));
			}
			// Only the three custom ids are answered here; every other id, including standard
			// schedule properties, falls to super.readProperty.
			switch (pId)
			{
			case 54: // list of object property references
				// A fresh descriptor only collects the reference list, so this descriptor's own
				// listOfObjectPropertyReferences slot is left unchanged by the read.
				BHonBacnetEnumScheduleDescriptor customDescriptor = new BHonBacnetEnumScheduleDescriptor();
				// The network comes from the utility, not from the local method of the same name;
				// the local device, its object id and its export table are then taken from that
				// network.
				BBacnetNetwork bacnetNetwork = HonBacnetScheduleUtil.findBacnetNetworkWithOkStatus(Sys.getStation());
				BLocalBacnetDevice device = bacnetNetwork.getLocalDevice();
				BBacnetObjectIdentifier deviceId = device.getObjectId();
				BBacnetExportTable exportTable = device.getExportTable();
				// The references are built from the schedule's out slot together with the device
				// id, a descriptor type and the export table, and are then read back from the
				// temporary descriptor.
				HonBacnetScheduleUtil.addObjPropRefs(customDescriptor, s, BEnumSchedule.out, deviceId, BHonBacnetNumericScheduleDescriptor.TYPE, exportTable);
				BBacnetListOf list = customDescriptor.getListOfObjectPropertyReferences();
				return new NReadPropertyResult(pId, ndx, AsnUtil.toAsn(list));				

			case HonBacnetScheduleUtil.SCHEDULE_TYPE:
				// The ordinal of the scheduleType enum is sent as a BACnet unsigned value.
				return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnUnsigned(getScheduleType().getOrdinal()));

			case HonBacnetScheduleUtil.SCHEDULE_STATE_TEXT:
				// Encoding goes through the static asnOut stream, which every instance of this
				// class shares.
				return HonBacnetScheduleUtil.readScheduleStateText(this.getScheduleStateText(), ndx, asnOut);

			default:
				//Standard properties
				return super.readProperty(pId, ndx);			
			}			
		}

		// Looks only at the first BDriverContainer child of the station and returns its first
		// BBacnetNetwork child whose status equals ok. For example, a disabled network followed by
		// an ok one yields the second. A null station, no container, or no ok network gives null.
		public BBacnetNetwork findBacnetNetworkWithOkStatus(BStation station) {
			if (station == null) { 
				return null; }

			BDriverContainer[] driverContainer = station.getChildren(BDriverContainer.class);

			if (null != driverContainer && driverContainer.length > 0) {		
				return Arrays.stream(driverContainer[0].getChildComponents())
						.filter(BBacnetNetwork.class::isInstance).map(BBacnetNetwork.class::cast)
						.filter((network) -> {return network.getStatus().equals(BStatus.ok);})
						.findFirst().orElse(null);
			}

			return null;
		}

		// Runs the same schedule and array-index checks as readProperty, so a bad request returns
		// an error before any write is attempted.
		@Override
		protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri)
				throws BacnetException
		{
			BEnumSchedule s = (BEnumSchedule)getSchedule();
			if (s == null) return new NErrorType(1, 1000);

			// special handling cases
			if (ndx >= 0 && !HonBacnetScheduleUtil.isBacnetArray(pId))
			{
				// non-array property found
				return new NErrorType(2, 50);
			}

			try
			{
				switch (pId)
				{
				// Both custom properties are read-only over BACnet, so a write to either gets an
				// error result instead of reaching the superclass.
				case HonBacnetScheduleUtil.SCHEDULE_TYPE:
				case HonBacnetScheduleUtil.SCHEDULE_STATE_TEXT:
					return new NErrorType(2, 85);

				default:
					return super.writeProperty(pId, ndx, val, pri);

				}
			}
			catch (AsnException e)
			{
				HonBacnetPointModeUtil.logger.info("[BHonBacnetEnumScheduleDescriptor.writeProperty] AsnException writing property "
						+ pId + " in object " + getObjectId() + ":" + e);
				return new NErrorType(2, 9);
			}
			catch (PermissionException e)
			{
				HonBacnetPointModeUtil.logger.info("[BHonBacnetEnumScheduleDescriptor.writeProperty] PermissionException writing property "
						+ pId + " in object " + getObjectId() + ":" + e);
				return new NErrorType(2, 40);
			}
			catch (Exception e)
			{
				HonBacnetPointModeUtil.logger.log(Level.INFO, "[BHonBacnetEnumScheduleDescriptor.writeProperty] Exception writing property "
						+ pId + " in object " + getObjectId(), e);
				return new NErrorType(2, 0);
			}
		}

		// Both static instances are shared by all descriptors of this class.
		final static HonBacnetScheduleUtil bacnetScheduleUtil = new HonBacnetScheduleUtil();
		final static AsnOutputStream asnOut = new AsnOutputStream();
	}
