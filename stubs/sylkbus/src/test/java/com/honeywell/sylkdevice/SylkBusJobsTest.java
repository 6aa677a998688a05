package com.honeywell.sylkdevice;

import static org.junit.jupiter.api.Assertions.*;

import com.honeywell.sylkdevice.compiler.TR40Compiler;
import com.honeywell.sylkdevice.compiler.validation.TR4XSylkDeviceValidation;
import com.honeywell.sylkdevice.configuration.*;
import com.honeywell.sylkdevice.configuration.parameters.organize.*;
import com.honeywell.sylkdevice.enums.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.sylkbus.BSylkBus;

/** The Sylk jobs on a started station whose Sylk bus holds the wall modules, as the example joins them. */
class SylkBusJobsTest
{
  private static final BSylkBus bus = new BSylkBus();
  private static int address;

  @BeforeAll
  static void startStation()
  {
    BStation station = new BStation();
    station.add("SylkBus", bus);
    station.start();
  }

  /** A wall module on the bus, its configuration downloaded. */
  private static <T extends BSylkDevice> T device(String name, T d)
  {
    d.setAddress(BDynamicEnum.make(++address));
    d.setIsConfigurationDownloaded(true);
    bus.add(name, d);
    return d;
  }

  /** A param on the bus assigned to the device; started on the running station, it marks the device not downloaded. */
  private static <T extends BSylkParam> T param(String name, T p, BSylkDevice d)
  {
    p.setSylkDevice(BDynamicEnum.make(1, BEnumRange.make(new String[] { "None", d.getName() })));
    bus.add(name, p);
    return p;
  }

  /** Whether the error comes from the method, given as Class.method. */
  private static boolean stopsIn(Throwable e, String method)
  {
    return Arrays.stream(e.getStackTrace()).anyMatch(s -> method.equals(s.getClassName().replaceAll(".*\\.", "") + "." + s.getMethodName()));
  }

  @Test
  void tr4xOffsetIsWrittenToTheWallModuleAndReadBack()
  {
    BTR40SylkDevice d = device("tr40offset", new BTR40SylkDevice());
    BTemperatureParam t = param("roomTemp", new BTemperatureParam(), d);
    BTR4XTempParamAdditionalConfig c = t.getTR4XConfig();
    d.setIsConfigurationDownloaded(true);
    c.setDefaultSensorOffsetValue(3);
    assertFalse(d.getIsConfigurationDownloaded(), "an edit needs a new download");
    d.setIsConfigurationDownloaded(true);
    c.writeSylkParameterValueToOnlineSylkDevice();
    Map<Integer, Float> table = bus.getPvidTable(d.getAddress().getOrdinal());
    assertEquals(1, table.size());
    int pvid = table.keySet().iterator().next();
    assertEquals(3f, table.get(pvid));
    assertTrue(c.getWriteFlag());
    table.put(pvid, 2f);
    c.readAndUpdateParameterValueFromOnlineSylkDevice(bus);
    assertEquals(3f, c.getDefaultSensorOffsetValue(), "a read that differs from a pending write is ignored");
    table.put(pvid, 3f);
    c.readAndUpdateParameterValueFromOnlineSylkDevice(bus);
    assertFalse(c.getWriteFlag(), "the echo of the write clears the flag");
    table.put(pvid, 2f);
    c.readAndUpdateParameterValueFromOnlineSylkDevice(bus);
    assertEquals(2f, c.getDefaultSensorOffsetValue(), "a change made on the wall module comes back");
    assertTrue(d.getIsConfigurationDownloaded(), "a polled value is no edit");
    table.remove(pvid);
    c.readAndUpdateParameterValueFromOnlineSylkDevice(bus);
    assertTrue(t.getStatus().isFault());
    assertEquals(2f, c.getDefaultSensorOffsetValue());
    d.setIsConfigurationDownloaded(false);
    table.put(pvid, 1f);
    c.readAndUpdateParameterValueFromOnlineSylkDevice(bus);
    assertEquals(2f, c.getDefaultSensorOffsetValue(), "answers for a modified device are ignored");
  }

  @Test
  void setpointChangeGoesToOutAndToTheWallModuleOnlyWhenDownloaded()
  {
    BTR40SylkDevice d = device("tr40setpoint", new BTR40SylkDevice());
    BNetworkSetpointParam sp = param("setpoint", new BNetworkSetpointParam(), d);
    d.setIsConfigurationDownloaded(false);
    sp.setIn(new BStatusNumeric(21, BStatus.ok));
    assertEquals(21, sp.getOUT().getValue());
    assertTrue(bus.getPvidTable(d.getAddress().getOrdinal()).isEmpty());
    assertFalse(sp.getWriteFlag());
    d.setIsConfigurationDownloaded(true);
    // the write looks the host PVID up in the slot facets by a hidden key (SylkUtil.getHostPVIDsForSlot) and stops there
    NumberFormatException e = assertThrows(NumberFormatException.class, () -> sp.setIn(new BStatusNumeric(22, BStatus.ok)));
    assertTrue(stopsIn(e, "SylkUtil.getHostPVIDsForSlot"));
    assertEquals(22, sp.getOUT().getValue());
  }

  @Test
  void linkMarksItsTargetSlotNonCriticalUntilRemoved()
  {
    BTR40SylkDevice d = device("tr40link", new BTR40SylkDevice());
    BNetworkSetpointParam sp = param("linkedSetpoint", new BNetworkSetpointParam(), d);
    BTemperatureParam source = param("linkSource", new BTemperatureParam(), d);
    sp.add("link", sp.makeLink(source, BSylkOutputParam.OUT, BSylkInputOutputParam.in, null));
    assertEquals(0x10000, sp.getFlags(BSylkInputOutputParam.in) & 0x10000);
    sp.remove("link");
    assertEquals(0, sp.getFlags(BSylkInputOutputParam.in) & 0x10000);
  }

  @Test
  void readsComeBackThroughNotify()
  {
    BTR40SylkDevice d = device("tr40read", new BTR40SylkDevice());
    BNetworkSetpointParam sp = param("readSetpoint", new BNetworkSetpointParam(), d);
    Property out = BSylkInputOutputParam.OUT;
    sp.notify(sp, out, BStatus.ok, "", 20);
    for (int i = 0; i < bus.getRetryCountToIgnoreInvalidReadSylkValues(); i++)
    {
      sp.notify(sp, out, BStatus.ok, "", Float.MAX_VALUE);
      assertEquals(20, sp.getOUT().getValue(), "invalid readings are ignored up to the retry count");
    }
    sp.notify(sp, out, BStatus.ok, "", Float.MAX_VALUE);
    assertTrue(Double.isNaN(sp.getOUT().getValue()));
    sp.notify(sp, out, BStatus.ok, "", 20);
    sp.notify(sp, out, BStatus.ok, "", Float.MAX_VALUE);
    assertEquals(20, sp.getOUT().getValue(), "a valid reading restores the retry count");
    sp.setWriteFlag(true);
    sp.notify(sp, out, BStatus.ok, "", 19);
    assertEquals(20, sp.getOUT().getValue());
    assertTrue(sp.getWriteFlag());
    sp.notify(sp, out, BStatus.ok, "", 20);
    assertFalse(sp.getWriteFlag());
    sp.notify(sp, out, BStatus.fault, "offline", 5);
    assertTrue(sp.getStatus().isFault());
    assertEquals("offline", sp.getFaultCause());
    assertEquals(20, sp.getOUT().getValue());

    BTemperatureParam t = param("readTemp", new BTemperatureParam(), d);
    d.setIsConfigurationDownloaded(true);
    t.notify(t, BSylkOutputParam.OUT, BStatus.ok, "", 21.5f);
    assertEquals(21.5, t.getOUT().getValue());
    t.notify(t, BSylkOutputParam.OUT, BStatus.ok, "", Float.MAX_VALUE);
    assertTrue(Double.isNaN(t.getOUT().getValue()), "an invalid reading of a sensor shows at once as NaN");
    d.setIsConfigurationDownloaded(false);
    t.notify(t, BSylkOutputParam.OUT, BStatus.ok, "", 22);
    sp.notify(sp, out, BStatus.ok, "", 22);
    assertTrue(Double.isNaN(t.getOUT().getValue()) && sp.getStatus().isFault(), "answers for a modified device are ignored");
  }

  @Test
  void clockFollowsItsDeviceAndLoadsTheHostTime()
  {
    BTR75XSylkDevice d = device("tr75clock", new BTR75XSylkDevice());
    BSylkTime time = new BSylkTime();
    d.add("time", time); // started() stops at the device names looked up by a blank key (BSylkTime.refreshSylkDeviceNames)
    time.set(BSylkTime.sylkDevice, BDynamicEnum.make(0, BEnumRange.make(new String[] { "gone" })));
    assertTrue(time.getStatus().isFault(), "no such device");
    d.setIsConfigurationDownloaded(true);
    time.setTimeEditableFromZio(true);
    assertEquals("tr75clock", time.getSylkDevice().getTag());
    assertEquals("tr75clock", time.getMinute().getSylkDevice().getTag());
    assertEquals(BStatus.ok, time.getStatus());
    assertFalse(d.getIsConfigurationDownloaded());

    BAbsTime host = BAbsTime.make(2024, BMonth.make(2), 15, 9, 45);
    bus.setSylkHostTime(host);
    // the batch write then looks the PVIDs of the fields up by a hidden facet key and stops there
    assertTrue(stopsIn(assertThrows(NullPointerException.class, time::writeSylkTimeToOnlineSylkDevice), "SylkUtil.getHostPVIDsForSlot"));
    assertEquals(host, time.getOUT());
    assertEquals(2024, time.getYear().getOUT().getValue());
    assertEquals(3, time.getMonth().getOUT().getValue());
    assertEquals(15, time.getDay().getOUT().getValue());
    assertEquals(9, time.getHour().getOUT().getValue());
    assertEquals(45, time.getMinute().getOUT().getValue());
    assertEquals(9 * 60 + 45, time.getTodParam().getIn().getValue());
    assertTrue(time.getWriteFlag());
  }

  @Test
  void validationBeforeDownloadStopsTheCompile()
  {
    BTR40SylkDevice d = device("tr40valid", new BTR40SylkDevice());
    param("valve", new BNetworkSetpointParam(), d);
    assertTrue(stopsIn(assertThrows(IllegalArgumentException.class, () -> d.compile(bus)), "TR40Compiler.createFile1Data"), "a valid device goes on to its compiler");
    param("valve2", new BNetworkSetpointParam(), d);
    assertNull(d.compile(bus), "a second network setpoint on a TR4X fails before the compiler");

    BTR40SylkDevice k = device("tr40kinds", new BTR40SylkDevice());
    List<Supplier<BSylkParam>> kinds = List.of(BOccupancyOverrideCommand::new, BFanCommand::new, BOccupancyStatus::new, BNetworkSetpointParam::new);
    List<BSylkParam> ones = new ArrayList<>();
    kinds.forEach(kind -> ones.add(param("one?", kind.get(), k)));
    for (Supplier<BSylkParam> kind : kinds)
    {
      TR4XSylkDeviceValidation v = new TR4XSylkDeviceValidation();
      for (BSylkParam p : ones)
        assertFalse(v.validateTR4XDeviceParams(bus, p, k), "one of each kind is fine");
      BSylkParam second = param("second", kind.get(), k);
      assertTrue(v.validateTR4XDeviceParams(bus, second, k), second.getType() + " twice");
      bus.remove("second");
    }

    BTR7XSylkDevice p = device("tr71valid", new BTR7XSylkDevice());
    BPasswordConfig password = new BPasswordConfig();
    p.add("password", password);
    assertNull(p.compile(bus));
    password.setEnablePasswordProtection(true);
    assertThrows(LocalizableRuntimeException.class, () -> p.compile(bus), "an enabled password without a label");
    password.setEnablePasswordProtection(false);
    BTR7XHomeScreenDetailsConfig home = new BTR7XHomeScreenDetailsConfig();
    home.setSetAsDefault(true);
    p.getHomeScreenOptions().add("home1", home);
    assertNull(p.compile(bus));
    p.getHomeScreenOptions().add("home2", new BTR7XHomeScreenDetailsConfig());
    BTR7XHomeScreenDetailsConfig third = new BTR7XHomeScreenDetailsConfig();
    third.setSetAsDefault(true);
    p.getHomeScreenOptions().add("home3", third);
    assertThrows(LocalizableRuntimeException.class, () -> p.compile(bus), "two default home screens, not next to each other");
  }

  @Test
  void enumDefinitionIsNormalisedOnEdit()
  {
    BTR75XSylkDevice d = device("tr75enum", new BTR75XSylkDevice());
    BValueFromWallModuleParam mode = param("mode", new BValueFromWallModuleParam(), d);
    mode.setEnumerated(true);
    String key = mode.getEnumDefinition().list()[0];
    mode.setEnumDefinition(BFacets.make(key, BEnumRange.make(new int[] { 2, 5 }, new String[] { "lo", "hi" })));
    BEnumRange range = (BEnumRange) mode.getEnumDefinition().get(key);
    assertEquals("LO", range.getTag(2));
    assertEquals("HI", range.getTag(5));
    assertEquals(2, mode.getDefaultEnumValue().getOrdinal(), "a default outside the range moves to the first ordinal");
    assertEquals(BStatus.ok, mode.getStatus());
    mode.setDefaultEnumValue(BDynamicEnum.make(5, range));
    mode.setEnumDefinition(BFacets.make(key, BEnumRange.make(new int[] { 5, 6 }, new String[] { "on", "off" })));
    assertEquals(5, mode.getDefaultEnumValue().getOrdinal(), "a default inside the range is kept");
    mode.setEnumDefinition(BFacets.make(key, BEnumRange.make(new int[] { 1 }, new String[] { "toolong" })));
    assertEquals("toolong", ((BEnumRange) mode.getEnumDefinition().get(key)).getTag(1), "an invalid range is left as it is");
  }

  @Test
  void alarmLimitFieldsAreReadOnlyByTheAlarmLimitChoice()
  {
    BTR50SylkDevice3N d = device("tr50alarm", new BTR50SylkDevice3N());
    BPM25Param pm = param("pm25", new BPM25Param(), d);
    BTR5XCO2ParamAdditionalConfig co2 = param("co2", new BCO2Param(), d).getTR5XConfig();
    BTR5XHumidityParamAdditionalConfig hum = ((BHumidityParam) param("humidity", new BHumidityParam(), d)).getTR5XConfig();
    BEnum[] choices = { BAlarmLimitEnableEnum.highLimit, BAlarmLimitEnableEnum.highHighLimit, BAlarmLimitEnableEnum.highAndHighHighLimit, BAlarmLimitEnableEnum.disable };
    BEnum[] humidityChoices = { BParamAlarmLimitEnableEnum.lowLimit, BParamAlarmLimitEnableEnum.highLimit, BParamAlarmLimitEnableEnum.lowHighLimit, BParamAlarmLimitEnableEnum.disable };
    for (int i = 0; i < choices.length; i++)
    {
      pm.set(BPM25Param.alarmLimitEnable, choices[i]);
      co2.set(BTR5XCO2ParamAdditionalConfig.alarmLimitEnable, choices[i]);
      hum.set(BTR5XHumidityParamAdditionalConfig.alarmLimitEnable, humidityChoices[i]);
      int o = choices[i].getOrdinal();
      String expected = new String[] { "", "RR", "ER", "RE", "EE" }[o];
      assertEquals(expected, readOnly(pm, BPM25Param.alarmHighLimit, BPM25Param.alarmHighHighLimit), "PM2.5, choice " + o);
      assertEquals(expected, readOnly(co2, BTR5XCO2ParamAdditionalConfig.alarmHighLimit, BTR5XCO2ParamAdditionalConfig.alarmHighHighLimit), "CO2, choice " + o);
      assertEquals(expected, readOnly(hum, BTR5XHumidityParamAdditionalConfig.alarmLowLimit, BTR5XHumidityParamAdditionalConfig.alarmHighLimit), "humidity, choice " + o);
    }
  }

  private static String readOnly(BComponent c, Property first, Property second)
  {
    return ((c.getFlags(first) & Flags.READONLY) != 0 ? "R" : "E") + ((c.getFlags(second) & Flags.READONLY) != 0 ? "R" : "E");
  }

  @Test
  void tr42UnitIsKeptInStepWithItsTemperatureParams()
  {
    BTR42SylkDevice d = device("tr42unit", new BTR42SylkDevice());
    BTR40SylkDevice other = device("tr40unit", new BTR40SylkDevice());
    BTemperatureParam t42 = param("t42", new BTemperatureParam(), d);
    BTemperatureParam t40 = param("t40", new BTemperatureParam(), other);
    BTR42NWSetpointAdditionalConfig c = param("sp42", new BNetworkSetpointParam(), d).getTR42Config();
    c.setWiresheetUnit(BParameterTempUnitsEnum.celsius);
    assertEquals(BParameterTempUnitsEnum.celsius, t42.getTemperatureUnit());
    assertEquals(BParameterTempUnitsEnum.fahrenheit, t40.getTemperatureUnit());
    BTR42NWSetpointAdditionalConfig added = param("sp42b", new BNetworkSetpointParam(), d).getTR42Config();
    assertEquals(BParameterTempUnitsEnum.celsius, added.getWiresheetUnit(), "a started config takes the unit of the params");
  }

  @Test
  void tr7xParamsAreOrganisedIntoCategories()
  {
    BTR75XSylkDevice d = device("tr75organise", new BTR75XSylkDevice());
    BNetworkSetpointParam fan = param("fanSpeed", new BNetworkSetpointParam(), d);
    BCategoriesAndParametersNode root = d.getCategoriesAndParametersNode();
    BCategoryNode comfort = new BCategoryNode();
    BCategoryNode other = new BCategoryNode();
    root.add("Comfort", comfort);
    root.add("Other", other);
    comfort.add("fanSpeed", node(fan));
    assertEquals("Comfort", fan.getCategory());
    assertFalse(((BParameterNode) comfort.get("fanSpeed")).getIsParameterMovePending());

    BParameterNode moved = node(fan);
    other.add("fanSpeed", moved);
    moved.setIsParameterMovePending(true);
    assertThrows(LocalizableRuntimeException.class, () -> comfort.checkAdd("fanSpeed", moved, 0, null, null), "a category takes a param once");
    assertFalse(moved.getIsParameterMovePending());
    other.remove("fanSpeed", new BCategoryAndParamterOrganizeContext());

    root.rename(root.getProperty("Comfort"), "Cozy");
    assertEquals("Cozy", fan.getCategory());
    comfort.rename(comfort.getProperty("fanSpeed"), "fan");
    assertSame(fan, bus.get("fan"), "renaming the node renames the param");
    assertEquals(1, fan.getSylkDevice().getOrdinal());
    comfort.remove("fan");
    assertEquals(0, fan.getSylkDevice().getOrdinal(), "a param taken out of the categories is unassigned");
  }

  private static BParameterNode node(BSylkParam p)
  {
    BParameterNode n = new BParameterNode();
    n.setParameterOrd(p.getHandleOrd());
    n.setIsParameterMovePending(true);
    return n;
  }

  @Test
  void compileRunsUpToTheFirstBlankHiddenName()
  {
    BTR40SylkDevice tr40 = device("tr40compile", new BTR40SylkDevice());
    BTR50SylkDevice3N tr50 = device("tr50compile", new BTR50SylkDevice3N());
    BTR75XSylkDevice tr75 = device("tr75compile", new BTR75XSylkDevice());
    param("temp40", new BTemperatureParam(), tr40);
    param("temp50", new BTemperatureParam(), tr50);
    param("temp75", new BTemperatureParam(), tr75);
    // the header fields of file 1 are added under one blank hidden name
    assertTrue(stopsIn(assertThrows(IllegalArgumentException.class, () -> tr40.compile(bus)), "TR40Compiler.createFile1Data"));
    assertTrue(stopsIn(assertThrows(IllegalArgumentException.class, () -> tr50.compile(bus)), "TR40Compiler.createFile1Data"));
    // the TR75 files are added under the blank hidden names its compiler reads them by; without a store there is no resource meter
    assertTrue(stopsIn(assertThrows(IllegalArgumentException.class, () -> tr75.compile(bus)), "TR71Compiler.compileTR71XSylkDevice"));
    assertNull(tr75.getSylkDeviceStore());
    assertNull(tr75.getResourceUsageMeter());
    assertNull(new TR40Compiler().compile(bus, tr75), "the TR40 compiler takes TR40 devices only");
  }
}
