/*
 * Builds one station in a static setup with a BACnet network, a writable boolean fed by a boolean
 * schedule, and custom binary-value and schedule descriptors for them. It also adds an
 * analog-output descriptor holding a saved override and the device extension, then starts the
 * station once. Each test reads or writes through the local device as a client would, then decodes
 * the ASN.1 reply by hand or checks the error. All tests share that started station, so none may
 * change state that another test depends on.
 */
package com.honeywell.honbacnethelper.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.honbacnethelper.export.enums.BHonPointMode;
import com.honeywell.honbacnethelper.util.HonBacnetScheduleUtil;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.bacnet.export.BBacnetScheduleDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import com.tridium.platform.tcpip.BTcpIpPlatformService;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.BDriverContainer;
import javax.baja.schedule.BBooleanSchedule;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A started station that exports a boolean value driven by a schedule, read as a BACnet client. */
class HonBacnetExportTest
{
  /**
   * Object ids are given as (type, instance); the schedule's reference list must name POINT, so
   * the two constants stay tied.
   */
  private static final BBacnetObjectIdentifier POINT = BBacnetObjectIdentifier.make(5, 7);
  private static final BBacnetObjectIdentifier SCHEDULE = BBacnetObjectIdentifier.make(17, 3);
  private static BLocalBacnetDevice device;
  private static BHonBacnetBinaryValueDescriptor occupiedBv;
  private static BNumericWritable fanSpeed;
  private static BHonBacnetAnalogOutputDescriptor fanSpeedAo;
  private static BHonDeviceExtDescriptor deviceExt;

  @BeforeAll
  static void startStation()
  {
    BStation station = new BStation();
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    BBacnetNetwork network = new BBacnetNetwork();
    drivers.add("BacnetNetwork", network);
    // The local device serves every read and write below; its id (8, 1) comes back as the device
    // part of each schedule reference.
    device = network.getLocalDevice();
    device.set(BLocalBacnetDevice.objectId, BBacnetObjectIdentifier.make(8, 1));

    BBooleanWritable occupied = new BBooleanWritable();
    station.add("occupied", occupied);
    BBooleanSchedule schedule = new BBooleanSchedule();
    // The schedule output is set to true with ok status before linking, so the writable gets a
    // value on in16 from the start.
    schedule.set(BBooleanSchedule.out, new BStatusBoolean(true, BStatus.ok));
    station.add("schedule", schedule);
    // This link from the schedule output to in16 makes the writable a point the schedule drives;
    // the test expects the schedule descriptor to report it as a reference.
    BLink link = occupied.makeLink(schedule, BBooleanSchedule.out, BBooleanWritable.in16, null);
    occupied.add(null, link);
    link.activate();

    occupiedBv = new BHonBacnetBinaryValueDescriptor();
    occupiedBv.set(BBacnetPointDescriptor.pointOrd, occupied.getHandleOrd());
    occupiedBv.set(BBacnetPointDescriptor.objectId, POINT);
    device.getExportTable().add("occupiedBv", occupiedBv);
    BHonBacnetBooleanScheduleDescriptor scheduleDescriptor = new BHonBacnetBooleanScheduleDescriptor();
    scheduleDescriptor.set(BBacnetScheduleDescriptor.scheduleOrd, schedule.getHandleOrd());
    scheduleDescriptor.set(BBacnetScheduleDescriptor.objectId, SCHEDULE);
    // Indexes {0, 1} pair with the texts Off and On; the schedule test reads them back in that
    // order.
    scheduleDescriptor.setScheduleStateText(HonBacnetScheduleUtil.makeScheduleStateText(new int[]{0, 1}, new String[]{"Off", "On"}));
    device.getExportTable().add("occupancySchedule", scheduleDescriptor);
    // Boot jobs that run before the licence gate: description copy and the restore of a saved override.
    fanSpeed = new BNumericWritable();
    fanSpeed.add("description", BString.make("Fan speed"));
    station.add("fanSpeed", fanSpeed);
    fanSpeedAo = new BHonBacnetAnalogOutputDescriptor();
    fanSpeedAo.set(BBacnetPointDescriptor.pointOrd, fanSpeed.getHandleOrd());
    fanSpeedAo.set(BBacnetPointDescriptor.objectId, BBacnetObjectIdentifier.make(1, 7));
    // The saved override is 55 with overridden status and active level 8. After start, the point
    // must show 55 overridden and the descriptor must report mode manual.
    fanSpeedAo.setNiagaraOverrideValueSave(new BStatusNumeric(55,
      BStatus.make(BStatus.OVERRIDDEN, BFacets.make("activeLevel", BDynamicEnum.make(8)))));
    device.getExportTable().add("fanSpeedAo", fanSpeedAo);
    // The TCP/IP platform service has to be among the services before start, because the device
    // extension reads the adapters from it when started.
    station.getServices().add("TcpIpPlatformService", new BTcpIpPlatformService());
    deviceExt = new BHonDeviceExtDescriptor();
    device.add("deviceExt", deviceExt);
    // Starting the station runs started() on every component added above, which triggers the boot
    // jobs and the address update.
    station.start();
  }

  private static AsnInputStream read(BBacnetObjectIdentifier id, int pId) throws Exception
  {
    AsnInputStream in = new AsnInputStream();
    // Index -1 reads the whole property; the refusal tests pass 0 or 3 to ask for one element.
    in.setBuffer(device.readProperty(id, pId, -1).getPropertyValue());
    return in;
  }

  private static void assertError(int code, ErrorType error)
  {
    // Every refusal here has error class 2; only the code tells them apart.
    assertEquals(2, error.getErrorClass());
    assertEquals(code, error.getErrorCode());
  }

  @Test
  void scheduleDescriptorServesItsPointsTypeAndStateTexts() throws Exception
  {
    AsnInputStream refs = read(SCHEDULE, 54);
    assertEquals(POINT, refs.readObjectIdentifier());
    assertEquals(85, refs.readEnumerated());
    assertEquals(device.getObjectId(), refs.readObjectIdentifier());
    assertEquals(0, refs.available());
    // 0 is the ordinal of booleanSchedule.
    assertEquals(0, read(SCHEDULE, 1107).readUnsigned());
    AsnInputStream texts = read(SCHEDULE, 1108);
    assertEquals(0, texts.readUnsigned());
    assertEquals("Off", texts.readCharacterString());
    assertEquals(1, texts.readUnsigned());
    assertEquals("On", texts.readCharacterString());
  }

  @Test
  void bootCopiesTheDescriptionAndRestoresTheSavedOverride()
  {
    assertEquals("Fan speed", fanSpeedAo.getDescription());
    assertEquals(55, fanSpeed.getOut().getValue());
    assertTrue(fanSpeed.getOut().getStatus().isOverridden());
    assertEquals(BHonPointMode.manual, fanSpeedAo.getPointMode());
  }

  @Test
  void deviceExtPublishesTheAdapterAddresses()
  {
    assertEquals("127.0.0.1", deviceExt.getIpAddress1());
    assertEquals("127.0.0.1", deviceExt.getIpAddress2());
  }

  @Test
  void arrayIndexOnScalarPropertyIsRefused()
  {
    // The schedule type is scalar, so any array index, even 0, is refused.
    assertError(50, device.readProperty(SCHEDULE, 1107, 0).getPropertyAccessError());
  }

  @Test
  void stateTextIndexBeyondTheArrayIsRefused()
  {
    // Only two state texts exist, so index 3 is past the end.
    assertError(42, device.readProperty(SCHEDULE, 1108, 3).getPropertyAccessError());
  }

  @Test
  void scheduleTypeIsReadOnly()
  {
    // Writing 2, the numericSchedule ordinal, is refused; the served type stays 0.
    assertError(85, device.writeProperty(SCHEDULE, 1107, -1, AsnUtil.toAsnUnsigned(2), 16));
  }

  @Test
  void unlicensedPointDescriptorIsFaultedAndRefusesBacnet()
  {
    // Without a licence, the binary-value descriptor refuses the read and puts itself in fault
    // with this cause text.
    PropertyValue pv = device.readProperty(POINT, 85, -1);
    assertError(85, pv.getPropertyAccessError());
    assertTrue(occupiedBv.getStatus().isFault());
    assertEquals("The BACnet helper feature is not licensed", occupiedBv.get("faultCause").toString());
  }
}
