/*
 * build() assembles the BACnet side of a station and keeps the local device in a static field for
 * report(), so build must run before report. It also exports every point and schedule through a
 * local descriptor, links the two schedules into slot in16 of their points, and preloads a remote
 * device with a faulted reliability. report() walks the export table and reads properties through
 * the local device's readProperty, decoding the ASN.1 answers in read(). It then writes a Null at
 * priority 8 to the fan speed object and prints the device extension's addresses. Station.main
 * calls build, starts the station, then calls report.
 */
package example;

import com.honeywell.honbacnethelper.export.BHonBacnetAnalogInputDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetAnalogOutputDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetAnalogValueDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetAnalogValuePrioritizedDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetBinaryInputDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetBinaryOutputDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetBinaryValueDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetBinaryValuePrioritizedDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetBooleanScheduleDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetEnumScheduleDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetMultiStateInputDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetMultiStateOutputDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetMultiStateValueDescriptor;
import com.honeywell.honbacnethelper.export.BHonBacnetMultiStateValuePrioritizedDescriptor;
import com.honeywell.honbacnethelper.export.BHonDeviceExtDescriptor;
import com.honeywell.honbacnethelper.util.HonBacnetScheduleUtil;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnOutputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.server.BBacnetExportTable;
import com.tridium.platform.tcpip.BTcpIpPlatformService;

import java.io.PrintStream;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.bacnet.export.BBacnetScheduleDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.BDriverContainer;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BBooleanSchedule;
import javax.baja.schedule.BEnumSchedule;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLink;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.units.BUnit;
import javax.baja.util.BFolder;

/**
 * The BACnet part of the station: a BACnet network with its local device, control points of
 * each kind exported through the custom descriptors, two schedules driving points, the device
 * extension with the host's IP addresses and the TCP/IP platform service. report() then asks the
 * local device as a BACnet client would.
 */
final class BacnetPart
{
  /**
   * Shared by the four multistate points' facets and the fanModes schedule output, so ordinal 2
   * means "high" on both sides of the link.
   */
  private static final BEnumRange FAN_SPEEDS = BEnumRange.make(new String[]{"off", "low", "high"});
  /**
   * Null until build() runs; report() and read() dereference it, so calling them first throws a
   * NullPointerException.
   */
  private static BLocalBacnetDevice localDevice;

  private BacnetPart()
  {
  }

  static void build(BStation station)
  {
    station.getServices().add("TcpIpPlatformService", new BTcpIpPlatformService());
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    BBacnetNetwork network = new BBacnetNetwork();
    drivers.add("BacnetNetwork", network);
    localDevice = network.getLocalDevice();
    // Object type 8 is the BACnet device type; report() prints this id in its heading line.
    localDevice.set(BLocalBacnetDevice.objectId, BBacnetObjectIdentifier.make(8, 1001));
    localDevice.add("honDeviceExt", new BHonDeviceExtDescriptor());

    // A remote controller whose supply air sensor reports an open loop.
    BBacnetDevice ahu = new BBacnetDevice();
    ahu.set(BBacnetDevice.address, BBacnetAddress.make("2:17"));
    BBacnetObjectIdentifier remoteSensor = BBacnetObjectIdentifier.make(0, 4);
    // Stores, for remote object 0:4, the enumerated encoding of openLoop under property 103
    // (reliability). The supplyTemp proxy below points at the same object id.
    ahu.setValue(remoteSensor, 103, AsnUtil.toAsnEnumerated(BBacnetReliability.openLoop));
    network.add("ahuController", ahu);
    BBacnetProxyExt proxy = new BBacnetProxyExt();
    proxy.set(BBacnetProxyExt.objectId, remoteSensor);
    BNumericPoint supplyTemp = new BNumericPoint();
    supplyTemp.set(BControlPoint.proxyExt, proxy);
    supplyTemp.set(BControlPoint.facets, BFacets.make(BFacets.UNITS, BUnit.getUnit("degreesCelsius")));
    // The fault status is set before export, so the analog input descriptor starts from a faulted
    // point.
    supplyTemp.getOut().setStatus(BStatus.fault);
    ahu.add("supplyTemp", supplyTemp);

    BFolder points = new BFolder();
    station.add("Points", points);
    BNumericWritable fanSpeed = new BNumericWritable();
    BNumericPoint roomTemp = new BNumericPoint();
    roomTemp.getOut().setValue(21.5);
    roomTemp.add("description", BString.make("Room temperature"));
    BNumericWritable setpoint = new BNumericWritable();
    setpoint.set(BDouble.make(22.0));
    BBooleanPoint filterAlarm = new BBooleanPoint();
    BBooleanWritable pump = new BBooleanWritable();
    pump.add("HOA", BInteger.make(2));
    BBooleanWritable occupied = new BBooleanWritable();
    BBooleanWritable lights = new BBooleanWritable();
    BEnumPoint fanState = new BEnumPoint();
    BEnumWritable fanCommand = new BEnumWritable();
    BEnumWritable fanMode = new BEnumWritable();
    BEnumWritable fanLimit = new BEnumWritable();
    // All four enum points get the same three-state range, so ordinals 0..2 read as off, low,
    // high.
    for (BControlPoint p : new BControlPoint[]{fanState, fanCommand, fanMode, fanLimit})
    {
      p.set(BControlPoint.facets, BFacets.make(BFacets.RANGE, FAN_SPEEDS));
    }
    // all and names are parallel arrays: index i of names is the slot name of all[i]. If names is
    // shorter, the loop throws ArrayIndexOutOfBoundsException; if it is longer, the extra names
    // are ignored.
    BControlPoint[] all = {fanSpeed, roomTemp, setpoint, filterAlarm, pump, occupied, lights, fanState, fanCommand, fanMode, fanLimit};
    String[] names = {"fanSpeed", "roomTemp", "setpoint", "filterAlarm", "pump", "occupied", "lights", "fanState", "fanCommand", "fanMode", "fanLimit"};
    for (int i = 0; i < all.length; i++)
    {
      points.add(names[i], all[i]);
    }

    // The station saved an operator override (priority 8) of the fan speed before its restart.
    BHonBacnetAnalogOutputDescriptor fanSpeedAo = new BHonBacnetAnalogOutputDescriptor();
    // The saved value is 55 with status OVERRIDDEN and an activeLevel facet of 8. report() later
    // relinquishes priority 8 on this object.
    fanSpeedAo.setNiagaraOverrideValueSave(new BStatusNumeric(55,
      BStatus.make(BStatus.OVERRIDDEN, BFacets.make("activeLevel", BDynamicEnum.make(8)))));

    BBacnetExportTable table = localDevice.getExportTable();
    // Every point is already mounted under the station at this point, so export can take a handle
    // ord from it. Prioritized descriptors take instance 2, their plain counterparts instance 1,
    // which keeps ids distinct if both variants report the same object type.
    export(table, "supplyTempAi", new BHonBacnetAnalogInputDescriptor(), supplyTemp, 1);
    export(table, "fanSpeedAo", fanSpeedAo, fanSpeed, 1);
    export(table, "roomTempAv", new BHonBacnetAnalogValueDescriptor(), roomTemp, 1);
    export(table, "setpointAv", new BHonBacnetAnalogValuePrioritizedDescriptor(), setpoint, 2);
    export(table, "filterAlarmBi", new BHonBacnetBinaryInputDescriptor(), filterAlarm, 1);
    export(table, "pumpBo", new BHonBacnetBinaryOutputDescriptor(), pump, 1);
    export(table, "occupiedBv", new BHonBacnetBinaryValueDescriptor(), occupied, 1);
    export(table, "lightsBv", new BHonBacnetBinaryValuePrioritizedDescriptor(), lights, 2);
    export(table, "fanStateMsi", new BHonBacnetMultiStateInputDescriptor(), fanState, 1);
    export(table, "fanCommandMso", new BHonBacnetMultiStateOutputDescriptor(), fanCommand, 1);
    export(table, "fanModeMsv", new BHonBacnetMultiStateValueDescriptor(), fanMode, 1);
    export(table, "fanLimitMsv", new BHonBacnetMultiStateValuePrioritizedDescriptor(), fanLimit, 2);

    // Schedules drive the occupied and fan mode points at priority 16.
    BFolder schedules = new BFolder();
    station.add("Schedules", schedules);
    BBooleanSchedule occupancy = new BBooleanSchedule();
    occupancy.set(BBooleanSchedule.out, new BStatusBoolean(true, BStatus.ok));
    schedules.add("occupancy", occupancy);
    link(occupancy, BBooleanSchedule.out, occupied);
    BEnumSchedule fanModes = new BEnumSchedule();
    fanModes.set(BEnumSchedule.out, new BStatusEnum(BDynamicEnum.make(2, FAN_SPEEDS), BStatus.ok));
    schedules.add("fanModes", fanModes);
    link(fanModes, BEnumSchedule.out, fanMode);

    BHonBacnetBooleanScheduleDescriptor occupancyDescriptor = new BHonBacnetBooleanScheduleDescriptor();
    // The codes and texts are parallel arrays: 0 maps to "Unoccupied", 1 to "Occupied". report()
    // reads them back as property 1108.
    occupancyDescriptor.setScheduleStateText(HonBacnetScheduleUtil.makeScheduleStateText(
      new int[]{0, 1}, new String[]{"Unoccupied", "Occupied"}));
    exportSchedule(table, "occupancySchedule", occupancyDescriptor, occupancy, 1);
    BHonBacnetEnumScheduleDescriptor fanModesDescriptor = new BHonBacnetEnumScheduleDescriptor();
    fanModesDescriptor.setScheduleStateText(HonBacnetScheduleUtil.makeScheduleStateText(
      new int[]{0, 1, 2}, new String[]{"Off", "Low", "High"}));
    // Both schedules get object type 17 from exportSchedule, so only the instances 1 and 2 tell
    // them apart.
    exportSchedule(table, "fanModesSchedule", fanModesDescriptor, fanModes, 2);
  }

  /**
   * Keeps the object type the descriptor already carries and replaces only the instance. For
   * example, fanSpeedAo keeps its own type and gets instance 1.
   */
  private static void export(BBacnetExportTable table, String name, BBacnetPointDescriptor d, BControlPoint p, int instance)
  {
    d.set(BBacnetPointDescriptor.pointOrd, p.getHandleOrd());
    d.set(BBacnetPointDescriptor.objectId, BBacnetObjectIdentifier.make(d.getObjectId().getObjectType(), instance));
    table.add(name, d);
  }

  /**
   * Unlike export(), this fixes the object type at 17 (the BACnet schedule type) whatever the
   * descriptor held before.
   */
  private static void exportSchedule(BBacnetExportTable table, String name, BBacnetScheduleDescriptor d, BAbstractSchedule s, int instance)
  {
    d.set(BBacnetScheduleDescriptor.scheduleOrd, s.getHandleOrd());
    d.set(BBacnetScheduleDescriptor.objectId, BBacnetObjectIdentifier.make(17, instance));
    table.add(name, d);
  }

  private static void link(BComponent source, Property out, BControlPoint target)
  {
    // Links the source's output property to the target's in16 slot. The link is added under a null
    // name and then activated, so the schedule value reaches the point.
    BLink link = target.makeLink(source, out, target.getSlot("in16"), null);
    target.add(null, link);
    link.activate();
  }

  /**
   * Every child of the export table that is not a point descriptor is cast to a schedule
   * descriptor; build() puts only those two kinds in the table.
   */
  static void report(PrintStream out)
  {
    out.println("BACnet device " + localDevice.getObjectId() + " answers as a BACnet client reads (object ids are type:instance):");
    for (BComponent c : localDevice.getExportTable().getChildComponents())
    {
      if (c instanceof BBacnetPointDescriptor)
      {
        BBacnetPointDescriptor d = (BBacnetPointDescriptor) c;
        BControlPoint p = d.getPoint();
        // Index -1 asks for the whole property rather than one array element. 85 is present value
        // and 1105 point mode, both read through the device as a client would.
        out.println("  " + d.getName() + " " + d.getObjectId() + ": present value " + read(d.getObjectId(), 85, -1)
          + ", point mode " + read(d.getObjectId(), 1105, -1) + "; fault " + d.getStatus().isFault()
          + ", faultCause \"" + d.get("faultCause") + "\"");
        // These values come straight from the descriptor and point slots rather than through
        // readProperty, so the two lines can be compared.
        out.println("    from the boot: pointMode " + d.get("pointMode") + ", reliability " + d.getReliability()
          + (d.getDescription().isEmpty() ? "" : ", description \"" + d.getDescription() + "\"")
          + "; point " + p.getName() + " out " + show(p.getOutStatusValue()));
      }
      else
      {
        BBacnetObjectIdentifier id = ((BBacnetScheduleDescriptor) c).getObjectId();
        // Besides the whole lists, 1108[2] and 1108[4] probe single entries. occupancy has two
        // state texts and fanModes three, so index 4 lies past the end of both lists.
        out.println("  " + c.getName() + " " + id + ": objects (54) " + read(id, 54, -1) + ", schedule type (1107) "
          + read(id, 1107, -1) + ", state texts (1108) " + read(id, 1108, -1) + ", 1108[2] " + read(id, 1108, 2)
          + ", 1108[4] " + read(id, 1108, 4));
      }
    }
    // An encoded Null written at a priority is the BACnet way to relinquish that priority slot.
    AsnOutputStream relinquish = new AsnOutputStream();
    relinquish.writeNull();
    // Instance 1 matches the fanSpeedAo export in build(); type 1 is the BACnet analog-output
    // type.
    BBacnetObjectIdentifier fanSpeedAo = BBacnetObjectIdentifier.make(1, 1);
    out.println("  write Null to the present value of " + fanSpeedAo + " at priority 8 (relinquish the override): "
      + localDevice.writeProperty(fanSpeedAo, 85, -1, relinquish.toByteArray(), 8));
    // Looked up by the slot name build() used for the device extension.
    BHonDeviceExtDescriptor ext = (BHonDeviceExtDescriptor) localDevice.get("honDeviceExt");
    out.println("  honDeviceExt: ipAddress1 " + ext.getIpAddress1() + ", ipAddress2 " + ext.getIpAddress2());
  }

  private static String show(BStatusValue v)
  {
    BStatus s = v.getStatus();
    Object level = s.getFacets().get("activeLevel");
    // Prints the value of the status value's own value property, then fault, null and overridden
    // flags, then the activeLevel facet if present. For example, the saved fan speed override
    // would end in " overridden (priority 8)".
    return v.get(v.getValueProperty()) + (s.isFault() ? " fault" : "") + (s.isNull() ? " null" : "")
      + (s.isOverridden() ? " overridden" : "") + (level == null ? "" : " (priority " + level + ")");
  }

  /** Reads the property and decodes the answer: the error, or the values one after the other. */
  private static String read(BBacnetObjectIdentifier id, int pId, int ndx)
  {
    PropertyValue v = localDevice.readProperty(id, pId, ndx);
    // An access error short-circuits decoding, and the error itself becomes the printed answer.
    if (v.getPropertyAccessError() != null)
    {
      return "error " + v.getPropertyAccessError();
    }
    AsnInputStream in = new AsnInputStream();
    in.setBuffer(v.getPropertyValue());
    StringBuilder sb = new StringBuilder("[");
    try
    {
      // Only properties 54 and 1108 are decoded as lists; every other property is one value
      // decoded in full by AsnUtil.asnToValue.
      if (pId != 54 && pId != 1108)
      {
        return String.valueOf(AsnUtil.asnToValue(v.getPropertyValue()));
      }
      // Reads entries until the buffer is empty. The sb.length() > 1 test adds ", " before every
      // entry except the first, because sb starts as "[". A 54 entry is object id, property,
      // device id; a 1108 entry is an unsigned code and a string.
      while (in.available() > 0)
      {
        sb.append(sb.length() > 1 ? ", " : "");
        if (pId == 54)
        {
          sb.append("object ").append(in.readObjectIdentifier()).append(" property ").append(in.readEnumerated())
            .append(" of device ").append(in.readObjectIdentifier());
        }
        else
        {
          sb.append(in.readUnsigned()).append(" '").append(in.readCharacterString()).append("'");
        }
      }
    }
    catch (AsnException e)
    {
      // Entries decoded before the failure stay in the output, followed by the decoder's message.
      sb.append("undecodable: ").append(e.getMessage());
    }
    return sb.append("]").toString();
  }
}
