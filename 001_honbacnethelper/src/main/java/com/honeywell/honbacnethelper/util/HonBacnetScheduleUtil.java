package com.honeywell.honbacnethelper.util;

import com.honeywell.honbacnethelper.export.datatypes.BHonBacnetScheduleStateText;
import com.tridium.bacnet.asn.AsnOutputStream;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.bacnet.stack.server.BBacnetExportTable;

import java.util.Arrays;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetDeviceObjectPropertyReference;
import javax.baja.bacnet.datatypes.BBacnetListOf;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.export.BBacnetScheduleDescriptor;
import javax.baja.bacnet.export.BOutOfServiceExt;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.control.BControlPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.Knob;
import javax.baja.sys.Property;
import javax.baja.sys.Type;

public class HonBacnetScheduleUtil 
{
	/**
	 * Proprietary property ids: 0x453 is 1107 and 0x454 is 1108.
	 */
	public final static int SCHEDULE_TYPE = 0x453; // 1107
	public final static int SCHEDULE_STATE_TEXT = 0x454; //1108
	/**
	   * Test if the property is an array or not.
	   */
	  public static boolean isBacnetArray(int pId)
	  {
	    // Only these properties accept an array index; the descriptors reject an index on any
	    // other property.
	    switch (pId)
	    {
	    case 38: // exception-schedule
	    case 123: // weekly-schedule
	    case 371: // property-list
	    case HonBacnetScheduleUtil.SCHEDULE_STATE_TEXT:
	      return true;
	    default:
	      return false;
	    }
	  }
	  /**
	   * Builds a schedule state text array from the given indexes and texts.
	   * Returns null when either input is missing, empty or the lengths differ.
	   */
	  public static BBacnetArray makeScheduleStateText(int[] indexes, String[] stateTexts)
	  {
			if (null == indexes || null == stateTexts) {
				return null;
			}

			if(indexes.length <= 0 || stateTexts.length <= 0)
			{
				return null;
			}
			
			if(indexes.length != stateTexts.length) {
				return null;
			}

			int size = indexes.length;
			// BACnet arrays are 1-based, so input i goes to element i+1; indexes {5,7} with two
			// texts fill elements 1 and 2.
			BBacnetArray bacnetArray = new BBacnetArray(BHonBacnetScheduleStateText.TYPE, size);
			for ( int i = 0; i < stateTexts.length; i ++) {
				bacnetArray.setElement(i+1, new BHonBacnetScheduleStateText(indexes[i], stateTexts[i]));
			} 
		  return bacnetArray;
	  }

	  
	  public static PropertyValue readScheduleStateText(BBacnetArray  scheduleStateTextArray,int ndx, AsnOutputStream asnOut)
	  {
		  // The caller's output stream is reset and reused, so encoding is serialized on it to
		  // keep concurrent reads from mixing bytes.
		  synchronized (asnOut)
		    {
			  
			  NReadPropertyResult result = null;
			  	asnOut.reset();
			    switch (ndx)
		        {
		          // Index -1 means no index was given, so the whole array is encoded.
		          case -1: // whole array
		          {
		        	  scheduleStateTextArray.writeAsn(asnOut);
		            result  = new NReadPropertyResult(SCHEDULE_STATE_TEXT, ndx, asnOut.toByteArray());
		            break;
		          }
		          // only indexes 1 to 3 are readable
		          case 1:
		          case 2:
		          case 3:
		          {
		            // An index within 1 to 3 but with no state text element at that position
		            // returns the same error as an out-of-range index.
		            if (scheduleStateTextArray.getElement(ndx) instanceof BHonBacnetScheduleStateText)
		            {
		              BHonBacnetScheduleStateText elem = ((BHonBacnetScheduleStateText) scheduleStateTextArray.getElement(ndx));
		              elem.writeAsn(asnOut);
		              result  = new NReadPropertyResult(SCHEDULE_STATE_TEXT, ndx, asnOut.toByteArray());
		            }
		            else
		            {
		              result = new NReadPropertyResult(SCHEDULE_STATE_TEXT, ndx, new NErrorType(2, 42));
		            }
		            break;
		          }
		          // Any other index, including 0, gets an error.
		          default:
		          {
		            result = new NReadPropertyResult(SCHEDULE_STATE_TEXT, ndx, new NErrorType(2, 42));
		            break;
		          }
		        }
			    return result;
			}
		}
	  
	  
		/**
		 * Utility method to add ObjectPropertyReferences from monitored points of
		 * the schedule.
		 *
		 * @param descriptor schedule object descriptor
		 * @param schedule Actual schedule
		 * @param outSlot slot to get reference from
		 * @param localDevId local device id
		 * @param supportedTypes supported Niagara component type (currently not checked)
		 * @param pxtable export table to retrieve object references
		 */
		public static void addObjPropRefs(
			BBacnetScheduleDescriptor descriptor,
			BAbstractSchedule schedule,
			Property outSlot,
			BBacnetObjectIdentifier localDevId,
			Type supportedTypes,
			BBacnetExportTable pxtable) 
		{
			BBacnetListOf propRefList = descriptor.getListOfObjectPropertyReferences();
			// Knobs are the outgoing links from the given slot, so only components linked from the
			// schedule output are considered.
			Knob[] kn = schedule.getKnobs(outSlot);
			for (Knob k : kn) 
			{
				BComponent tc = k.getTargetComponent();
				if ((tc != null) && (tc instanceof BControlPoint)) 
				{
					// only points with an out of service extension are referenced
					BOutOfServiceExt[] outOfServiceExts=((BControlPoint)tc).getChildren(BOutOfServiceExt.class);
					if(outOfServiceExts.length > 0){
						// The BACnet object id is taken from the export table by the point's
						// handle ord.
						BBacnetObjectIdentifier objId = pxtable.getExports().byObjectOrd(tc.getHandleOrd());
	
						BBacnetDeviceObjectPropertyReference devObjPropRef =
								new BBacnetDeviceObjectPropertyReference(objId);
						// Every reference names the local device, since the referenced points are
						// exported from this station.
						devObjPropRef.setDeviceId(localDevId);
						propRefList.addListElement(devObjPropRef,null);
					}
	
				}
			}
		}

		/**
		 * Returns the first BACnet network with ok status in the first driver container, or null.
		 */
		public static BBacnetNetwork findBacnetNetworkWithOkStatus(BStation station) {
			if (station == null) {
				return null;
			}
			
			// Only the first driver container is searched, and the first BACnet network in it with
			// ok status is returned.
			BDriverContainer[] driverContainer = station.getChildren(BDriverContainer.class);
		    if(null != driverContainer && driverContainer.length > 0) {
		    	return Arrays.stream(driverContainer[0].getChildComponents()).filter(BBacnetNetwork.class::isInstance)
						.map(BBacnetNetwork.class::cast).filter(network -> network.getStatus().equals(BStatus.ok)).findFirst().orElse(null);
		    }
			return null;
		}
}
