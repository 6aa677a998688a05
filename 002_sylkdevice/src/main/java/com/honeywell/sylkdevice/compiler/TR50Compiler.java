/*
 * Builds the compiled store for TR50 smart sensors on top of the TR40 compiler, adding the tables
 * and files these models need. compile runs the parent build, adds one alarm-limit row per
 * alarm-capable parameter and one display entry chosen by model, and recomputes the file offsets
 * last, because those offsets depend on the final table sizes. The parent's hooks are overridden
 * so that sensor, unit, config, offset and hardware tables get TR50 rows, and host send-table and
 * mapping entries are registered on the container. All slot and table names come from the shared
 * decodedStrings array, which is filled once in the static initializer.
 */
package com.honeywell.sylkdevice.compiler;

import com.honeywell.sylkdevice.BISylkComponentWrapper;
import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR4XSylkDevice;
import com.honeywell.sylkdevice.BTR50SylkDevice3D;
import com.honeywell.sylkdevice.BTR50SylkDevice3N;
import com.honeywell.sylkdevice.BTR50SylkDevice5D;
import com.honeywell.sylkdevice.compiler.stores.BHardwareTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSylkCOVTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceDescriptor;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileData;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileDescriptor;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;
import com.honeywell.sylkdevice.compiler.stores.tr4x.BTR4XTable_1_3_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr4x.BTR4XTable_1_5_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr4x.BTR4XTable_2_0_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr5x.BTR5XTable_3_0_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr5x.BTR5XTable_3_1_Entry;
import com.honeywell.sylkdevice.configuration.BAirQualityIndexParam;
import com.honeywell.sylkdevice.configuration.BCO2Param;
import com.honeywell.sylkdevice.configuration.BControllerAlarmParam;
import com.honeywell.sylkdevice.configuration.BHumidityParam;
import com.honeywell.sylkdevice.configuration.BPM10Param;
import com.honeywell.sylkdevice.configuration.BPM1Param;
import com.honeywell.sylkdevice.configuration.BPM25Param;
import com.honeywell.sylkdevice.configuration.BSensorAlarmParam;
import com.honeywell.sylkdevice.configuration.BSensorFailureParam;
import com.honeywell.sylkdevice.configuration.BSylkInputParam;
import com.honeywell.sylkdevice.configuration.BSylkOutputParam;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.configuration.BSylkSensorParam;
import com.honeywell.sylkdevice.configuration.BTR5XTempParamAdditionalConfig;
import com.honeywell.sylkdevice.configuration.BTVOCParam;
import com.honeywell.sylkdevice.configuration.BTemperatureParam;
import com.honeywell.sylkdevice.configuration.ISylkAlarmSupport;
import com.honeywell.sylkdevice.configuration.ITr50DynamicOffsetOffsetSupport;
import com.honeywell.sylkdevice.configuration.tr50.BParametersDisplayConfig3D;
import com.honeywell.sylkdevice.configuration.tr50.BParametersDisplayConfig5D;
import com.honeywell.sylkdevice.configuration.tr50.BSmartSensorDeviceConfig;
import com.honeywell.sylkdevice.configuration.tr50.BSmartSensorDeviceConfig3D;
import com.honeywell.sylkdevice.configuration.tr50.BSmartSensorDeviceConfig5D;
import com.honeywell.sylkdevice.enums.BParamSendIntervalEnum;
import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;
import com.honeywell.sylkdevice.enums.BTVOCUnitsEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.Iterator;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;

public class TR50Compiler extends TR40Compiler {

  /**
   * Order matters: the parent compile creates the file stores and tables that later steps look up
   * by name, and updateFileOffsets must run after every row is added, because it sums the table
   * sizes. The casts require a BTR50SylkDevice3N device. The parameter list comes from the
   * device's one-argument getSylkParams, not from the two-argument override below.
   */
  @Override
  public BSylkDeviceStore compile(BISylkContainer sylkContainer, BSylkDevice sylkDevice) {

    BSylkDeviceStore store = super.compile(sylkContainer, sylkDevice);
    BTR50SylkDevice3N smartSensor = (BTR50SylkDevice3N) sylkDevice;
    List params = sylkDevice.getSylkParams(sylkContainer);
    addAlarmLimitRows(store, params);
    addModelSpecificTables(store, smartSensor, params);
    updateFileOffsets(store);
    return store;
  }


  /**
   * Returns the device's parameters from its two-argument lookup with the second argument false;
   * the parent compiler uses this when it needs the parameter list.
   */
  @Override
  public List<BSylkParam> getSylkParams(BISylkContainer sylkContainer, BSylkDevice sylkDevice) {
    return sylkDevice.getSylkParams(sylkContainer, false);
  }


  /**
   * Adds the device display table entry.
   */
  private void addModelSpecificTables(BSylkDeviceStore store, BTR50SylkDevice3N smartSensor, List paramList) {
    
    // Looks up the display table inside a named file store; both names must already exist in the
    // store or the chained get fails.
    BSylkDeviceTableData deviceDisplay = (BSylkDeviceTableData)((BSylkDeviceFileStore)store.get(decodedStrings[2]))
        .getFileData().get(decodedStrings[3]);

    // The 5D check has to come first. A BTR50SylkDevice5D is passed where a BTR50SylkDevice3D is
    // expected, so every 5D device is also a 3D device and would otherwise take the 3D branch.
    if (smartSensor instanceof BTR50SylkDevice5D) {
      add5DDisplayEntry(smartSensor, paramList, deviceDisplay);
    }

    else if (smartSensor instanceof BTR50SylkDevice3D) {
      add3DDisplayEntry(smartSensor, paramList, deviceDisplay);
    }

    else {
      addBaseDisplayEntry(smartSensor, paramList, deviceDisplay);
    }

  }

  /**
   * Fills only the LED ring fields, the alarm-detection flag and the display units; the LCD fields
   * keep the entry's defaults.
   */
  private void addBaseDisplayEntry(BTR50SylkDevice3N smartSensor, List paramList,
                                   BSylkDeviceTableData deviceDisplay) {
    
    BSmartSensorDeviceConfig config = smartSensor.getDeviceConfiguration();
    BTR5XTable_3_1_Entry entry = new BTR5XTable_3_1_Entry();
    deviceDisplay.add(decodedStrings[36], entry);
    // Local detection is 1 when at least one parameter has its alarm enabled and 0 otherwise,
    // including for an empty list.
    entry.setLocalDetectionEn(hasAlarmEnabled(paramList) ? 1 : 0);
    entry.setLedAndLcdEn(config.getRingEnable() ? 1 : 0);
    entry.setLedRingBrightness(config.getLedBrightness());
    entry.setLedRingColorOption(config.getLedColorMode().getOrdinal());
    applyDisplayUnits(paramList, entry);
  }

  /**
   * If the device's configuration is not a BSmartSensorDeviceConfig3D, no display entry is added
   * at all, and the table stays without this row.
   */
  private void add3DDisplayEntry(BTR50SylkDevice3N smartSensor, List paramList,
                                 BSylkDeviceTableData deviceDisplay) {
    
    if (smartSensor.getDeviceConfiguration() instanceof BSmartSensorDeviceConfig3D) {
      BSmartSensorDeviceConfig3D config = (BSmartSensorDeviceConfig3D) smartSensor
          .getDeviceConfiguration();

      BTR5XTable_3_1_Entry entry = new BTR5XTable_3_1_Entry();
      deviceDisplay.add(decodedStrings[45], entry);
      entry.setLocalDetectionEn(hasAlarmEnabled(paramList) ? 1 : 0);
      entry.setLedRingBrightness(config.getLedBrightness());
      entry.setLedRingColorOption(config.getLedColorMode().getOrdinal());
      entry.setLedDimBrightness(config.getLedDimBrightness());
      applyDisplayUnits(paramList, entry);
      // Ordinals of the enum settings are written as raw integers, so reordering those enums
      // changes the compiled values.
      entry.setOutOfRangeSensorFailAlarmIndicatorEn(config.getAlarmIndicatorEnable().getOrdinal());
      entry.setLcdAutoCycleTime(config.getDisplayCycle());
      entry.setLedAndLcdEn(config.getRingEnable() ? 1 : 0);
      entry.setLcdOffTime(config.getTurnOffTime());
      entry.setLcdDimTime(config.getDimTime());
      entry.setLcdBacklightBrightness(config.getLcdBacklightBrightness());
      entry.setLcdDimBrightness(config.getLcdDimBrightness());
      entry.setLcdParameterSwitchAutoEn(config.getParameterSwitch().getOrdinal());
      // The cast is safe because this method is reached only when the device passed the
      // BTR50SylkDevice3D check in addModelSpecificTables.
      entry.setSensorReadingDisplayEn(getDisplayFlags((BTR50SylkDevice3D) smartSensor));
    }
  }

  /**
   * Same fields as the 3D entry, but read from a BSmartSensorDeviceConfig5D; with a configuration
   * of any other type, nothing is added.
   */
  private void add5DDisplayEntry(BTR50SylkDevice3N smartSensor, List paramList,
                                 BSylkDeviceTableData deviceDisplay) {
    
    if (smartSensor.getDeviceConfiguration() instanceof BSmartSensorDeviceConfig5D) {
      BSmartSensorDeviceConfig5D config = (BSmartSensorDeviceConfig5D) smartSensor
          .getDeviceConfiguration();

      BTR5XTable_3_1_Entry entry = new BTR5XTable_3_1_Entry();
      deviceDisplay.add(decodedStrings[12], entry);
      entry.setLocalDetectionEn(hasAlarmEnabled(paramList) ? 1 : 0);
      entry.setLedRingBrightness(config.getLedBrightness());
      entry.setLedRingColorOption(config.getLedColorMode().getOrdinal());
      entry.setLedDimBrightness(config.getLedDimBrightness());
      applyDisplayUnits(paramList, entry);
      entry.setOutOfRangeSensorFailAlarmIndicatorEn(config.getAlarmIndicatorEnable().getOrdinal());
      entry.setLcdAutoCycleTime(config.getDisplayCycle());
      entry.setLedAndLcdEn(config.getRingEnable() ? 1 : 0);
      entry.setLcdOffTime(config.getTurnOffTime());
      entry.setLcdDimTime(config.getDimTime());
      entry.setLcdBacklightBrightness(config.getLcdBacklightBrightness());
      entry.setLcdDimBrightness(config.getLcdDimBrightness());
      entry.setLcdParameterSwitchAutoEn(config.getParameterSwitch().getOrdinal());
      // getDisplayFlags sees the 5D type and adds the PM2.5 and TVOC bits, which the 3D layout
      // lacks.
      entry.setSensorReadingDisplayEn(getDisplayFlags((BTR50SylkDevice5D) smartSensor));
    }
  }

  /**
   * Inorder to give the reading display configuration the displayable parameters has to given a
   * view bitmap
   */
  private static int getDisplayFlags(BTR50SylkDevice3D smartSensor) {
    
    // Bit layout: bit 0 air score, bit 1 temperature, bit 2 humidity, bit 3 CO2, and on 5D also
    // bit 4 PM2.5 and bit 5 TVOC. For example, temperature and CO2 enabled give 2 | 8 = 10.
    int result = 0;
    // The configuration casts assume a 5D device carries a 5D configuration and a 3D device a 3D
    // one; both callers check this before calling.
    if (smartSensor instanceof BTR50SylkDevice5D) {
      BParametersDisplayConfig5D config = ((BSmartSensorDeviceConfig5D) smartSensor
          .getDeviceConfiguration()).getParametersDisplayConfig();
      if (config.getTVOCEnabled()) {
        result = result | (1 << 5);
      }
      if (config.getPM25Enabled()) {
        result = result | (1 << 4);
      }
      if (config.getCO2Enabled()) {
        result = result | (1 << 3);
      }
      if (config.getHumidityEnabled()) {
        result = result | (1 << 2);
      }
      if (config.getTemperatureEnabled()) {
        result = result | (1 << 1);
      }
      if (config.getAirScoreEnabled()) {
        // Adding 1 works like setting bit 0, since nothing has set that bit before this line.
        result += 1;
      }
      return result;
    }

    else {
      // Only four bits are possible here, so the 3D result ranges from 0 to 15.
      BParametersDisplayConfig3D config = ((BSmartSensorDeviceConfig3D) smartSensor
          .getDeviceConfiguration()).getParametersDisplayConfig();

      if (config.getCO2Enabled()) {
        result = result | (1 << 3);
      }
      if (config.getHumidityEnabled()) {
        result = result | (1 << 2);
      }
      if (config.getTemperatureEnabled()) {
        result = result | (1 << 1);
      }
      if (config.getAirScoreEnabled()) {
        result += 1;
      }
      return result;
    }
  }

  /**
   * Stops at the first parameter that supports alarms and reports them enabled; parameters without
   * alarm support are ignored.
   */
  private boolean hasAlarmEnabled(List paramList) {
    
    for (Iterator it = paramList.iterator(); it.hasNext();) {
      BSylkParam param = (BSylkParam) it.next();
      if (param instanceof ISylkAlarmSupport) {
        if (((ISylkAlarmSupport) param).isAlarmEnable()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Each matching parameter overwrites the unit, so with several temperature or TVOC parameters
   * the last one in the list wins. With none, the entry keeps its default units.
   */
  private void applyDisplayUnits(List paramList, BTR5XTable_3_1_Entry entry) {
    
    for (Iterator it = paramList.iterator(); it.hasNext();) {
      BSylkParam param = (BSylkParam) it.next();
      if (param instanceof BTemperatureParam) {
        entry.setTemperatureDisplayUnit(((BTemperatureParam) param).getTemperatureUnit()
            .getOrdinal());
      }

      else if (param instanceof BTVOCParam) {
        entry.setTvocDisplayUnit(((BTVOCParam) param).getUnit().getOrdinal());
      }
    }
  }


  /**
   * Rows are named with a fixed prefix plus a running count starting at 0, so the first three
   * alarm-capable parameters give suffixes 0, 1 and 2. Parameters without alarm support do not use
   * up a number.
   */
  private void addAlarmLimitRows(BSylkDeviceStore store, List paramList) {
    
    BSylkDeviceFileData fileData = ((BSylkDeviceFileStore) store.get(decodedStrings[43])).getFileData();
    BSylkDeviceTableData alarmDeviceLimit = (BSylkDeviceTableData) fileData.get(decodedStrings[44]);
    int alarmRow = 0;
    Iterator it = paramList.iterator();
    while (it.hasNext()) {
      BSylkParam param = (BSylkParam) it.next();

      if (param instanceof ISylkAlarmSupport) {
        ISylkAlarmSupport alarmSensor = (ISylkAlarmSupport) param;
        BTR5XTable_3_0_Entry entry = new BTR5XTable_3_0_Entry();
        entry.setIndex(alarmSensor.getSensorIndex());
        // A limit equal to SylkConstants.DEFAULT_VALUE means it is not set; the entry then keeps
        // its own default for that field instead of receiving the placeholder.
        if (alarmSensor.getAlarmHighLimit() != SylkConstants.DEFAULT_VALUE) {
          entry.setHighLimit(alarmSensor.getAlarmHighLimit());
        }
        if (alarmSensor.getAlarmHighHighLimit() != SylkConstants.DEFAULT_VALUE) {
          entry.setHighHighLimit(alarmSensor.getAlarmHighHighLimit());
        }
        // A null limit-enable value is skipped in the same way, so the entry's default applies.
        if (alarmSensor.getAlarmLimitEnable() != null) {
          entry.setLimitEnable(alarmSensor.getAlarmLimitEnable().getOrdinal());
        }
        if (alarmSensor.getAlarmTimeDelay() != SylkConstants.DEFAULT_VALUE) {
          entry.setTimeDelay(alarmSensor.getAlarmTimeDelay());
        }
        if (alarmSensor.getAlarmDeadband() != SylkConstants.DEFAULT_VALUE) {
          entry.setDeadBand(alarmSensor.getAlarmDeadband());
        }
        if (alarmSensor.getAlarmLowLimit() != SylkConstants.DEFAULT_VALUE) {
          entry.setLowLimit(alarmSensor.getAlarmLowLimit());
        }
        if (alarmSensor.getAlarmLowLowLimit() != SylkConstants.DEFAULT_VALUE) {
          entry.setLowLowLimit(alarmSensor.getAlarmLowLowLimit());
        }

        alarmDeviceLimit.add(decodedStrings[42] + alarmRow, entry);
        alarmRow++;
      }

    }
  }

  /**
   * Runs the parent first, so the parent's conversion rows already exist. New rows are numbered
   * after them, and the four tables used here must already be present under their names.
   */
  @Override
  protected void addSensorParameters(BGroupIDGenerator groupIDGenerator, BSylkDeviceStore sylkDeviceStore,
                                     List<BSylkParam> sensorParameters, BISylkContainer sylkContainer, BSylkDevice smartSensor) {
    
    super.addSensorParameters(groupIDGenerator, sylkDeviceStore, sensorParameters, sylkContainer,
                              smartSensor);

    BSylkDeviceFileData sendFileData = ((BSylkDeviceFileStore) sylkDeviceStore.get(decodedStrings[20]))
        .getFileData();
    BSylkDeviceTableData sendTable = (BSylkDeviceTableData) sendFileData.get(decodedStrings[21]);
    BSylkDeviceFileData sensorParamFileData = ((BSylkDeviceFileStore) sylkDeviceStore.get(decodedStrings[18]))
        .getFileData();
    BSylkDeviceTableData sensorParamTable = (BSylkDeviceTableData) sensorParamFileData.get(decodedStrings[23]);
    BSylkDeviceFileData sensorConfigFileData = ((BSylkDeviceFileStore) sylkDeviceStore.get(decodedStrings[16]))
        .getFileData();
    BSylkDeviceTableData sensorConfig = (BSylkDeviceTableData) sensorConfigFileData.get(decodedStrings[24]);
    BSylkDeviceFileData sensorOffsetFileData = ((BSylkDeviceFileStore) sylkDeviceStore.get(decodedStrings[17]))
        .getFileData();
    BSylkDeviceTableData sensorOffset = (BSylkDeviceTableData) sensorOffsetFileData.get(decodedStrings[19]);
    int convertIndex = 0;

    // convertIndex starts at the count of existing conversion rows, for example 3 if the parent
    // added three, so each new parameter id continues that sequence.
    BTR4XTable_1_3_Entry[] sensorParamRows = sensorParamTable.getChildren(BTR4XTable_1_3_Entry.class);
    if (sensorParamRows != null) {
      convertIndex = sensorParamRows.length;
    }
    boolean addedToList;
    Iterator it = sensorParameters.iterator();
    // Only PM10, PM2.5, TVOC, PM1 and air-quality parameters get a conversion row. Alarm, failure
    // and controller-alarm parameters add only send, COV or host entries and leave convertIndex
    // unchanged.
    while (it.hasNext()) {
      BSylkParam param = (BSylkParam) it.next();
      addedToList = false;
      BTR4XTable_1_3_Entry convert = new BTR4XTable_1_3_Entry();

      if (param instanceof BPM10Param) {
        addedToList = true;
        addPM10Param(sendTable, sensorConfig, sensorOffset, convert, (BPM10Param) param,
                     convertIndex, groupIDGenerator);
        // The add method has already received the value before this increment, so the parameter id
        // in the config row is one less than the number used in the row name below.
        convertIndex++;
      }

      else if (param instanceof BPM25Param) {
        addedToList = true;
        addPM25Param(sendTable, sensorConfig, sensorOffset, convert, (BPM25Param) param,
                     convertIndex, groupIDGenerator);
        convertIndex++;
      }

      else if (param instanceof BTVOCParam) {
        addedToList = true;
        addTvocParam(sendTable, sensorConfig, sensorOffset, convert, (BTVOCParam) param,
                     convertIndex, groupIDGenerator);
        convertIndex++;
      }

      else if (param instanceof BPM1Param) {
        addedToList = true;
        addPM1Param(sendTable, sensorConfig, sensorOffset, convert, (BPM1Param) param,
                    convertIndex, groupIDGenerator);
        convertIndex++;
      }

      else if (param instanceof BAirQualityIndexParam) {
        addedToList = true;
        addAQIParam(sendTable, sensorConfig, convert, (BAirQualityIndexParam) param, convertIndex,
                    groupIDGenerator);
        convertIndex++;
      }

      else if (param instanceof BSensorAlarmParam) {
        // Sensor alarm parameters only need a send-table row; they have no unit conversion or
        // offset.
        addSensorAlarmParam(sendTable, (BSensorAlarmParam) param, groupIDGenerator);
      }
      else if (param instanceof BSensorFailureParam) {
        addSensorFailureParam(sendTable, (BSensorFailureParam) param, groupIDGenerator, sylkDeviceStore, sylkContainer);
      }
      else if (param instanceof BControllerAlarmParam) {
        // Controller alarms flow from the container to the device, so they go to the container's
        // host send table instead of the device send table.
        addControllerAlarmParam(sylkContainer, smartSensor, (BControllerAlarmParam) param);
      }

      if (addedToList) {
        // The row name uses the incremented index. With three existing rows, the first PM10
        // parameter gets parameter id 3 and row suffix 4.
        sensorParamTable.add(decodedStrings[22] + convertIndex, convert);
      }
    }
  }

  /**
   * Temperature, humidity and CO2 keep their offset in the TR5X configuration object, while the
   * particulate and TVOC parameters hold it directly; any other parameter type gives 0.
   */
  @Override
  protected float getOffsetValue(BSylkSensorParam sensorParam) {
    
    if (sensorParam instanceof BTemperatureParam) {
      return (((BTemperatureParam) sensorParam).getTR5XConfig()).getSensorOffset();
    }

    if (sensorParam instanceof BHumidityParam) {
      return (((BHumidityParam) sensorParam).getTR5XConfig()).getSensorOffset();
    }

    if (sensorParam instanceof BCO2Param) {
      return (((BCO2Param) sensorParam).getTR5XConfig()).getSensorOffset();
    }

    if (sensorParam instanceof BPM10Param) {
      return ((BPM10Param) sensorParam).getSensorOffset();
    }

    if (sensorParam instanceof BPM25Param) {
      return ((BPM25Param) sensorParam).getSensorOffset();
    }

    if (sensorParam instanceof BTVOCParam) {
      return ((BTVOCParam) sensorParam).getSensorOffset();
    }

    if (sensorParam instanceof BPM1Param) {
      return ((BPM1Param) sensorParam).getSensorOffset();
    }
    return 0.0f;
  }

  /**
   * Unit index 5 is used for parts per billion, 6 for any other TVOC unit.
   */
  protected void addTvocParam(BSylkDeviceTableData sendTable, BSylkDeviceTableData sensorConfig,
                              BSylkDeviceTableData sensorOffset, BTR4XTable_1_3_Entry convert, BTVOCParam tvocParam,
                              int convertIndex, BGroupIDGenerator groupIDGenerator) {
    
    // The device-side PVID of the output is both the conversion row's id and the source of the
    // send row to the host PVID.
    int sylkPvid = tvocParam.getSylkPVID(BSylkOutputParam.OUT);
    convert.setPvid(sylkPvid);
    addRowToSendTable(groupIDGenerator, sendTable, sylkPvid, tvocParam.getHostPVID(BSylkOutputParam.OUT), 0);

    if (tvocParam.getUnit().equals(BTVOCUnitsEnum.partsPerBillion)) {
      convert.setSylkUnitIndex(5);
    }

    else {
      convert.setSylkUnitIndex(6);
    }

    // Looks up a sensor-config row by name; it has to exist already. Such rows are created with a
    // placeholder id in addSensorConfig, and this call replaces that id with the conversion index.
    BTR4XTable_1_5_Entry configEntry = (BTR4XTable_1_5_Entry) sensorConfig.get(decodedStrings[46]);
    configEntry.setParameterId(convertIndex);

    // Writes the parameter's offset into its pre-created offset row, overwriting the 0 set in
    // addSensorOffset.
    BTR4XTable_2_0_Entry offsetEntry = (BTR4XTable_2_0_Entry) sensorOffset.get(decodedStrings[47]);
    offsetEntry.setSensorOffset(tvocParam.getSensorOffset());

  }

  /**
   * Same steps as the TVOC method, with the fixed unit index 7 and its own config and offset rows.
   */
  protected void addPM1Param(BSylkDeviceTableData sendTable, BSylkDeviceTableData sensorConfig,
                             BSylkDeviceTableData sensorOffset, BTR4XTable_1_3_Entry convert, BPM1Param pm1Param,
                             int convertIndex, BGroupIDGenerator groupIDGenerator) {
    
    int sylkPvid = pm1Param.getSylkPVID(BSylkOutputParam.OUT);
    convert.setPvid(sylkPvid);
    addRowToSendTable(groupIDGenerator, sendTable, sylkPvid, pm1Param.getHostPVID(BSylkOutputParam.OUT), 0);
    convert.setSylkUnitIndex(7);

    BTR4XTable_1_5_Entry configEntry = (BTR4XTable_1_5_Entry) sensorConfig.get(decodedStrings[41]);
    configEntry.setParameterId(convertIndex);

    BTR4XTable_2_0_Entry offsetEntry = (BTR4XTable_2_0_Entry) sensorOffset.get(decodedStrings[40]);
    offsetEntry.setSensorOffset(pm1Param.getSensorOffset());

  }

  /**
   * Same pattern, with unit index 8 and the rows named by decodedStrings entries 26 and 27.
   */
  protected void addPM10Param(BSylkDeviceTableData sendTable, BSylkDeviceTableData sensorConfig,
                              BSylkDeviceTableData sensorOffset, BTR4XTable_1_3_Entry convert,
                              BPM10Param pm10Param, int convertIndex, BGroupIDGenerator groupIDGenerator) {
    
    int sylkPvid = pm10Param.getSylkPVID(BSylkOutputParam.OUT);
    convert.setPvid(sylkPvid);
    addRowToSendTable(groupIDGenerator, sendTable, sylkPvid, pm10Param.getHostPVID(BSylkOutputParam.OUT), 0);
    convert.setSylkUnitIndex(8);

    BTR4XTable_1_5_Entry configEntry = (BTR4XTable_1_5_Entry) sensorConfig.get(decodedStrings[26]);
    configEntry.setParameterId(convertIndex);

    BTR4XTable_2_0_Entry offsetEntry = (BTR4XTable_2_0_Entry) sensorOffset.get(decodedStrings[27]);
    offsetEntry.setSensorOffset(pm10Param.getSensorOffset());
  }

  /**
   * Same pattern, with unit index 4 and the rows named by decodedStrings entries 38 and 39.
   */
  protected void addPM25Param(BSylkDeviceTableData sendTable, BSylkDeviceTableData sensorConfig,
                              BSylkDeviceTableData sensorOffset, BTR4XTable_1_3_Entry convert,
                              BPM25Param pm25Param, int convertIndex, BGroupIDGenerator groupIDGenerator) {
    
    int sylkPvid = pm25Param.getSylkPVID(BSylkOutputParam.OUT);
    convert.setPvid(sylkPvid);
    addRowToSendTable(groupIDGenerator, sendTable, sylkPvid, pm25Param.getHostPVID(BSylkOutputParam.OUT), 0);
    convert.setSylkUnitIndex(4);

    BTR4XTable_1_5_Entry configEntry = (BTR4XTable_1_5_Entry) sensorConfig.get(decodedStrings[38]);
    configEntry.setParameterId(convertIndex);

    BTR4XTable_2_0_Entry offsetEntry = (BTR4XTable_2_0_Entry) sensorOffset.get(decodedStrings[39]);
    offsetEntry.setSensorOffset(pm25Param.getSensorOffset());
  }

  
  /**
   * The last argument 1 is the row type passed for alarm rows; sensor value rows pass 0.
   */
  protected void addSensorAlarmParam(BSylkDeviceTableData sendTable, BSensorAlarmParam alarmParam,
                                     BGroupIDGenerator groupIDGenerator) {
    addRowToSendTable(groupIDGenerator, sendTable, alarmParam.getSylkPVID(BSylkOutputParam.OUT),
                      alarmParam.getHostPVID(BSylkOutputParam.OUT), 1);
  }

  /**
   * Registers the container-to-device direction: the host PVID is the source and the device input
   * PVID the target, sent on change with a 0.0 threshold.
   */
  protected void addControllerAlarmParam(BISylkContainer container, BSylkDevice smartSensor,
                                         BControllerAlarmParam param) {
    int sylkPvid = param.getSylkPVID(BSylkInputParam.in);
    int omsPvid = param.getHostPVID(BSylkOutputParam.OUT);
    container.addEntryToHostSendTable(smartSensor.getAddress().getOrdinal(), omsPvid, sylkPvid, BParamSendIntervalEnum.cov, 0.0, true);
  }

  /**
   * Adds a send row of type 2, then a COV row with a zero threshold that refers to the most recent
   * send row by the counter value, and registers the host PVID in the container's mapping table.
   */
  protected void addSensorFailureParam(BSylkDeviceTableData sendTable, BSensorFailureParam sensorFailureParam,
                                       BGroupIDGenerator groupIDGenerator, BSylkDeviceStore sylkDeviceStore, BISylkContainer container) {

    int pvId = sensorFailureParam.getSylkPVID(BSylkOutputParam.OUT);
    int hostPVID = sensorFailureParam.getHostPVID(BSylkOutputParam.OUT);
    addRowToSendTable(groupIDGenerator, sendTable, pvId, hostPVID, 2);
    // The COV row must be added straight after addRowToSendTable, because it points at the counter
    // value minus one; any send row added in between would shift which row it refers to.
    addCovTableRow(sylkDeviceStore, 0f, getSendTableRowCounter() - 1);
    container.addEntryToHostMappingTable(hostPVID);
  }

  /**
   * @see com.honeywell.sylkdevice.compiler.TR40Compiler#createFileStores
   * 
   * Adds the device display file contents.
   */
  @Override
  protected void createFileStores(BSylkDeviceStore store, BTR4XSylkDevice sylkDevice) {
    
    // After the parent's stores, a display file is added with its descriptor and initial data. The
    // device descriptor is rebuilt here as well, so it carries the TR50 type codes.
    super.createFileStores(store, sylkDevice);
    int nodeAddress = sylkDevice.getAddress().getOrdinal();
    BSylkDeviceFileStore deviceDisplayFileStore = new BSylkDeviceFileStore();
    // create device display file descriptor
    deviceDisplayFileStore.setFileDescriptor(createFileDescriptor(nodeAddress));
    // create device display file data
    deviceDisplayFileStore.setFileData(createFileData());
    // add the device display file store to device store
    store.setSylkDeviceDescriptor(buildDeviceDescriptor(store, sylkDevice));
    store.add(decodedStrings[37], deviceDisplayFileStore);

  }

  /**
   * Five u16 integer fields, all starting at 0, then three empty tables. updateFileOffsets later
   * overwrites these integers positionally: count, first offset, then one end offset per table,
   * which with three tables uses all five.
   */
  private BSylkDeviceFileData createFileData() {
    BSylkDeviceFileData fileData = new BSylkDeviceFileData();
    fileData.add(decodedStrings[34], BInteger.make(0), 0,
                 CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    fileData.add(decodedStrings[31], BInteger.make(0), 0,
                 CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    fileData.add(decodedStrings[29], BInteger.make(0), 0,
                 CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    fileData.add(decodedStrings[33], BInteger.make(0), 0,
                 CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    fileData.add(decodedStrings[28], BInteger.make(0), 0,
                 CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    fileData.add(decodedStrings[32], new BSylkDeviceTableData());
    fileData.add(decodedStrings[35], new BSylkDeviceTableData());
    fileData.add(decodedStrings[30], new BSylkDeviceTableData());
    return fileData;
  }

  /**
   * The file id 3, the interval 6 and the two zero flags are fixed for every TR50 model; only the
   * device address varies.
   */
  private BSylkDeviceFileDescriptor createFileDescriptor(int nodeAddress) {
    BSylkDeviceFileDescriptor descriptor = new BSylkDeviceFileDescriptor();
    descriptor.setDeviceAddress(nodeAddress);
    descriptor.setInterval(6);
    descriptor.setFileId(3);
    descriptor.setReadOnly(0);
    descriptor.setWriteOnly(0);
    return descriptor;
  }

  /**
   * Edits the descriptor object already held by the store rather than creating a new one. A model
   * outside the four TR50 values keeps whatever minor type the descriptor had.
   */
  private BSylkDeviceDescriptor buildDeviceDescriptor(BSylkDeviceStore store,
                                                      BSylkDevice sylkDevice) {
    
    BSylkDeviceDescriptor deviceDescriptor = store.getSylkDeviceDescriptor();
    deviceDescriptor.setDeviceDisable(0);
    deviceDescriptor.setIsOptional(0);
    deviceDescriptor.setDeviceAddress(sylkDevice.getAddress().getOrdinal());
    BSylkDeviceTypeEnum typeEnum = (BSylkDeviceTypeEnum) sylkDevice.getModel();
    deviceDescriptor.setDeviceTypeMajor(14);
    if (typeEnum.equals(BSylkDeviceTypeEnum.tr50_3N)) {
      deviceDescriptor.setDeviceTypeMinor(15);
    }

    else if (typeEnum.equals(BSylkDeviceTypeEnum.tr50_5N)) {
      deviceDescriptor.setDeviceTypeMinor(25);
    }

    else if (typeEnum.equals(BSylkDeviceTypeEnum.tr50_3D)) {
      deviceDescriptor.setDeviceTypeMinor(20);
    }

    else if (typeEnum.equals(BSylkDeviceTypeEnum.tr50_5D)) {
      deviceDescriptor.setDeviceTypeMinor(30);
    }

    return deviceDescriptor;
  }

  /**
   * Adds unit items 4 through 8 after the parent's items. Indices 4, 7 and 8 share one range, and
   * 5 and 6 have their own; these match the unit indices set for PM2.5, PM1, PM10 and the two TVOC
   * cases.
   */
  @Override
  protected void addUnitItemsTable(BSylkDeviceStore sylkDeviceStore) {
    
    super.addUnitItemsTable(sylkDeviceStore);
    BSylkDeviceFileData fileData = ((BSylkDeviceFileStore) sylkDeviceStore.get(decodedStrings[7])).getFileData();
    BSylkDeviceTableData unitItems = (BSylkDeviceTableData) fileData.get(decodedStrings[8]);
    // unit item entries for indices 4 to 8
    for (int i = 4; i < 9; i++) {
      switch (i) {
      case 4:
      case 7:
      case 8:
        addUnitItem(unitItems, i, 0.0f, 5000.0f, 0.0f, 5000.0f);
        break;

      case 5:
        addUnitItem(unitItems, i, 0.0f, 10000.0f, 8.0f, 9999.0f);
        break;

      case 6:
        addUnitItem(unitItems, i, 0.0f, 20000.0f, 16.0f, 19998.0f);
        break;

      // Never reached, because the loop only visits 4 through 8.
      default:
        break;
      }

    }
  }

  /**
   * Adds five sensor-config rows, suffixed 3 to 7, each with 4095 as a placeholder parameter id.
   * The add*Param methods later set a real conversion index on the rows they use, and the others
   * keep 4095.
   */
  @Override
  protected void addSensorConfig(BSylkDeviceStore sylkDeviceStore) {
    
    super.addSensorConfig(sylkDeviceStore);
    BSylkDeviceFileData fileData = ((BSylkDeviceFileStore) sylkDeviceStore.get(decodedStrings[15])).getFileData();
    BSylkDeviceTableData sensorConfig = (BSylkDeviceTableData) fileData.get(decodedStrings[13]);

    for (int i = 3; i < 8; i++) {
      BTR4XTable_1_5_Entry config = new BTR4XTable_1_5_Entry();
      config.setParameterId(4095);
      sensorConfig.add(decodedStrings[14] + i, config);
    }
  }

  /**
   * Adds four offset rows, suffixed 3 to 6, starting at 0; the PM, TVOC and PM1 add methods later
   * write their parameter's offset into their own rows.
   */
  @Override
  protected void addSensorOffset(BSylkDeviceStore sylkDeviceStore) {
    
    super.addSensorOffset(sylkDeviceStore);
    BSylkDeviceFileData fileData = ((BSylkDeviceFileStore) sylkDeviceStore.get(decodedStrings[9])).getFileData();
    BSylkDeviceTableData sensorOffset = (BSylkDeviceTableData) fileData.get(decodedStrings[10]);

    for (int i = 3; i < 7; i++) {
      BTR4XTable_2_0_Entry offset = new BTR4XTable_2_0_Entry();
      offset.setSensorOffset(0);
      sensorOffset.add(decodedStrings[11] + i, offset);
    }
  }

  /**
   * Every dynamic entry goes to the container's host send table, so the group id generator and the
   * device store are not used here.
   */
  @Override
  protected void updateSendTableForSylkDynamicParams(BISylkContainer container, BSylkDevice device, BGroupIDGenerator groupIDGenerator,
                                                     BSylkDeviceStore deviceStore, List<BSylkParam> parameters) {
    
    for (Iterator it = parameters.iterator(); it.hasNext();) {
      addDynamicParamSendEntries(container, (BSylkParam) it.next(), device);
    }
  }

  /**
   * Checks whether the ord held in the given property of the parameter is resolved.
   */
  private boolean isDynamicOffsetResolved(Property prop, ITr50DynamicOffsetOffsetSupport dynamicParam) {
    
    // Returns false for null arguments and for parameter types not listed. For temperature,
    // humidity and CO2 the ord is read from the TR5X configuration, and for the others from the
    // parameter itself.
    if (null != dynamicParam && null != prop) {
      if (dynamicParam instanceof BTemperatureParam) {
        BOrd ord = (BOrd) ((BTemperatureParam) dynamicParam).getTR5XConfig().get(prop);
        return SylkUtil.isOrdResolved(ord);
      } else if (dynamicParam instanceof BHumidityParam) {
        BOrd ord = (BOrd) ((BHumidityParam) dynamicParam).getTR5XConfig().get(prop);
        return SylkUtil.isOrdResolved(ord);
      } else if (dynamicParam instanceof BCO2Param) {
        BOrd ord = (BOrd) ((BCO2Param) dynamicParam).getTR5XConfig().get(prop);
        return SylkUtil.isOrdResolved(ord);
      } else if (dynamicParam instanceof BTVOCParam) {
        BTVOCParam tParam = (BTVOCParam)dynamicParam;
        BOrd ord = (BOrd) tParam.get(prop);
        return SylkUtil.isOrdResolved(ord);
      } else if (dynamicParam instanceof BPM25Param) {
        BPM25Param pm25Param = (BPM25Param)dynamicParam;
        BOrd ord = (BOrd) pm25Param.get(prop);
        return SylkUtil.isOrdResolved(ord);
      } else if (dynamicParam instanceof BPM10Param) {
        BPM10Param pm10Param = (BPM10Param)dynamicParam;
        BOrd ord = (BOrd) pm10Param.get(prop);
        return SylkUtil.isOrdResolved(ord);
      } else if (dynamicParam instanceof BPM1Param) {
        BPM1Param pm1Param = (BPM1Param)dynamicParam;
        BOrd ord = (BOrd) pm1Param.get(prop);
        return SylkUtil.isOrdResolved(ord);
      }
    }
    return false;
  }

  /**
   * TR50 SYLK support, dynamic alarming limits and/or dynamic offset Add send table entries.
   * Currently only inputs can be used as the input.
   */
  private void addDynamicParamSendEntries(BISylkContainer container, BSylkParam param, BSylkDevice device) {
    // Each resolved boundary ord and each enabled dynamic deadband, time delay or offset adds one
    // host send entry, so one parameter can add up to five entries.
    if (param instanceof ITr50DynamicOffsetOffsetSupport) {
      ITr50DynamicOffsetOffsetSupport dynamicParam = (ITr50DynamicOffsetOffsetSupport) param;

      if (isDynamicOffsetResolved(dynamicParam.getAlarmLowerBoundary(), dynamicParam)) {
        addDynamicOffsetSendEntry(container, dynamicParam, device, dynamicParam.getAlarmLowerBoundary());
      }

      if (isDynamicOffsetResolved(dynamicParam.getAlarmHighBoundary(), dynamicParam)) {
        addDynamicOffsetSendEntry(container, dynamicParam, device, dynamicParam.getAlarmHighBoundary());
      }

      if (dynamicParam.tr50DynamicAlarmDeadbandEnabled()) {
        // The deadband and time-delay slots come from BTR5XTempParamAdditionalConfig whatever the
        // parameter type; the parameter maps the slot to its own PVIDs.
        addDynamicOffsetSendEntry(container, dynamicParam, device, BTR5XTempParamAdditionalConfig.alarmDeadbandFromSylkParam);
      }

      if (dynamicParam.tr50DynamicAlarmTimeDelayEnabled()) {
        addDynamicOffsetSendEntry(container, dynamicParam, device, BTR5XTempParamAdditionalConfig.alarmTimeDelayFromSylkParam);
      }

      if (dynamicParam.tr50DynamicOffsetEnabled()) {
        // input slot
        BComponent child = (BComponent) dynamicParam.getTr50DynamicOffset().get(param);
        BSylkInputParam inputParam = null;
        if (child instanceof BISylkComponentWrapper) {
          BISylkComponentWrapper wrapper = (BISylkComponentWrapper) child;
          // Assumes the wrapped parameter is a BSylkInputParam; the cast fails for any other
          // wrapped type.
          inputParam = (BSylkInputParam) wrapper.getSylkParam();
        } else if (child instanceof BSylkInputParam) {
          inputParam = (BSylkInputParam) child;
        }

        if (null != inputParam) {
          addInputSendEntry(container, inputParam, device);
        }
      }
    }

  }
  

  /**
   * With custom send intervals enabled, the entry is sent on change with a 0.0 threshold;
   * otherwise the four-argument form with 2 is used.
   */
  private void addInputSendEntry(BISylkContainer container, BSylkInputParam paramInput, BSylkDevice device) {
    if (container.isCustomDefinedSendIntervalEnabled()) {
      container.addEntryToHostSendTable(device.getAddress().getOrdinal(),
            paramInput.getHostPVID(BSylkInputParam.in),
            paramInput.getSylkPVID(BSylkInputParam.in),
            BParamSendIntervalEnum.cov, 0.0, true);
    } else {
      container.addEntryToHostSendTable(device.getAddress().getOrdinal(),
          paramInput.getHostPVID(BSylkInputParam.in),
          paramInput.getSylkPVID(BSylkInputParam.in),
          2);
    }
    
  }

  /**
   * Same interval choice as addInputSendEntry, but the host and device PVIDs come from the dynamic
   * parameter for the given config slot.
   */
  private void addDynamicOffsetSendEntry(BISylkContainer container, ITr50DynamicOffsetOffsetSupport dynamicParam, BSylkDevice device, Slot configPropToChange) {
    if (container.isCustomDefinedSendIntervalEnabled()) {
      container.addEntryToHostSendTable(device.getAddress().getOrdinal(),
            dynamicParam.getTr50HostParamPvid(configPropToChange),
            dynamicParam.getTr50SylkParamPvid(configPropToChange),
            BParamSendIntervalEnum.cov, 0.0, true);
    } else {
      container.addEntryToHostSendTable(device.getAddress().getOrdinal(),
          dynamicParam.getTr50HostParamPvid(configPropToChange),
          dynamicParam.getTr50SylkParamPvid(configPropToChange),
          2);
    }
    
  }

  /**
   * Builds the hardware table used as file 0. For a model outside the four TR50 values, the entry
   * gets only its major type, and minor type and model number keep their defaults.
   */
  @Override
  protected BSylkDeviceFileData createFile0Data(BEnum model) {
    
    BSylkDeviceFileData file0Data = new BSylkDeviceFileData();
    BHardwareTableEntry entry = new BHardwareTableEntry();
    entry.setDeviceTypeMajor(14);

    if (model.equals(BSylkDeviceTypeEnum.tr50_3N)) {
      entry.setDeviceTypeMinor(15);
      entry.setModelNumber(5);

    }
    else if (model.equals(BSylkDeviceTypeEnum.tr50_3D)) {
      entry.setDeviceTypeMinor(20);
      entry.setModelNumber(6);

    }
    else if (model.equals(BSylkDeviceTypeEnum.tr50_5N)) {
      entry.setDeviceTypeMinor(25);
      entry.setModelNumber(7);

    }
    else if (model.equals(BSylkDeviceTypeEnum.tr50_5D)) {
      entry.setDeviceTypeMinor(30);
      entry.setModelNumber(8);

    }

    BSylkDeviceTableData hardwareTable = new BSylkDeviceTableData();
    // The hardware table holds one entry and is added to the file data under its name.
    hardwareTable.add(decodedStrings[49], entry);
    file0Data.add(decodedStrings[48], hardwareTable);
    return file0Data;
  }

  /**
   * Recomputes the layout of the file store at child position 3, so it relies on the order in
   * which stores were added to the device store. Its first dynamic properties are read
   * positionally as table count, first table offset and one end offset per table.
   */
  private void updateFileOffsets(BSylkDeviceStore store) {
    // calculate the file data offsets and update them in the file
    int tableEnd = 0;
    BSylkDeviceFileStore[] fileStores = store.getChildren(BSylkDeviceFileStore.class);

    // The index is fixed, so adding or reordering file stores before this one changes which file
    // gets these offsets.
    BSylkDeviceFileData file = fileStores[3].getFileData();
    BSylkDeviceTableData[] tables = file.getChildren(BSylkDeviceTableData.class);

    Property[] dynamicProps = file.getDynamicPropertiesArray();

    file.set(dynamicProps[0], BInteger.make(tables.length));

    // The first table starts after a 6-unit header, two units per table entry and a further 2.
    // With three tables: 6 + 6 + 2 = 14.
    int firstTableOffset = 6 + (tables.length * 2) + 2;

    file.set(dynamicProps[1], BInteger.make(firstTableOffset));

    tableEnd = ((BInteger) file.get(dynamicProps[1])).getInt();

    // now populate each table offset
    for (int cnt = 0; cnt < tables.length; cnt++) {
      // Each slot holds the running end of a table. With table sizes 10, 20 and 4 starting at 14,
      // the values written are 24, 44 and 48.
      tableEnd += tables[cnt].getSize();
      file.set(dynamicProps[2 + cnt], BInteger.make(tableEnd));
    }

    // The length written is the final end minus 6; in the example above, 48 - 6 = 42.
    int fileDataLength = tableEnd - 2 - 2 - 2;

    file.setLength(fileDataLength);
  }

  /**
   * The air-quality parameter gets a conversion row with unit index 9 and a config row, but no
   * offset row, unlike the PM and TVOC parameters.
   */
  protected void addAQIParam(BSylkDeviceTableData sendTable, BSylkDeviceTableData sensorConfig,
                             BTR4XTable_1_3_Entry convert, BAirQualityIndexParam param, int convertIndex,
                             BGroupIDGenerator groupIDGenerator) {
    
    int sylkPvid = param.getSylkPVID(BSylkOutputParam.OUT);
    convert.setPvid(sylkPvid);
    addRowToSendTable(groupIDGenerator, sendTable, sylkPvid, param.getHostPVID(BSylkOutputParam.OUT), 0);
    convert.setSylkUnitIndex(9);

    BTR4XTable_1_5_Entry configEntry = (BTR4XTable_1_5_Entry) sensorConfig.get(decodedStrings[25]);
    configEntry.setParameterId(convertIndex);

  }

  @Override
  protected void updateSendTableForFirmwareFixedPVIDs(BISylkContainer container, BSylkDevice sylkDevice, BGroupIDGenerator groupIDGenerator,
                                                      BSylkDeviceStore store) {
    
    // After the parent's rows, six fixed PVIDs are added. Five go to the device send table and the
    // sixth goes the other way through the container.
    super.updateSendTableForFirmwareFixedPVIDs(container, sylkDevice, groupIDGenerator, store);
    BSylkDeviceFileData fileData = ((BSylkDeviceFileStore) store.get(decodedStrings[1])).getFileData();
    BSylkDeviceTableData sendTable = (BSylkDeviceTableData) fileData.get(decodedStrings[0]);
    int addr = sylkDevice.getAddress().getOrdinal();

    // host pvids are offset by 0x100 per device address
    int hostPvid0 = 0xD100 + (addr - 1) * 0x100;
    // Only the host side depends on the address. For address 3, the host PVIDs become 0xD300 to
    // 0xD304 and 0xD30A, while the device PVIDs stay 0xD100 to 0xD104 and 0xD10A.
    int devPvid0 = 0xD100;
    int hostPvid1 = 0xD101 + (addr - 1) * 0x100;
    int devPvid1 = 0xD101;
    int hostPvid2 = 0xD102 + (addr - 1) * 0x100;
    int devPvid2 = 0xD102;
    int hostPvid3 = 0xD103 + (addr - 1) * 0x100;
    int devPvid3 = 0xD103;
    int hostPvid4 = 0xD104 + (addr - 1) * 0x100;
    int devPvid4 = 0xD104;
    int hostPvid5 = 0xD10a + (addr - 1) * 0x100;
    int devPvid5 = 0xD10a;

    addRowToSendTable(groupIDGenerator, sendTable, devPvid0, hostPvid0, 3);
    addRowToSendTable(groupIDGenerator, sendTable, devPvid1, hostPvid1, 3);
    addRowToSendTable(groupIDGenerator, sendTable, devPvid2, hostPvid2, 3);
    addRowToSendTable(groupIDGenerator, sendTable, devPvid3, hostPvid3, 3);
    // The fifth row uses type 4 instead of 3, and it alone gets a COV row, which refers to it by
    // the counter value minus one.
    addRowToSendTable(groupIDGenerator, sendTable, devPvid4, hostPvid4, 4);
    addCovTableRow(store, 0f, getSendTableRowCounter() - 1);
    // The argument order here is host then device, so this PVID flows from the host to the device
    // and is sent on change.
    container.addEntryToHostSendTable(addr, hostPvid5, devPvid5, BParamSendIntervalEnum.cov, 0.0, true);
    // All six host PVIDs are registered in the mapping table, including the one sent from host to
    // device.
    container.addEntryToHostMappingTable(hostPvid0);
    container.addEntryToHostMappingTable(hostPvid1);
    container.addEntryToHostMappingTable(hostPvid2);
    container.addEntryToHostMappingTable(hostPvid3);
    container.addEntryToHostMappingTable(hostPvid4);
    container.addEntryToHostMappingTable(hostPvid5);
  }

  /**
   * Adds one COV row to the named COV table, linking a send-table index to a change threshold.
   * Every row uses the same name from decodedStrings, so callers cannot tell rows apart by name.
   */
  private void addCovTableRow(BSylkDeviceStore sylkDeviceStore, float threshold, int sendIndex) {
    BSylkDeviceFileData fileData = ((BSylkDeviceFileStore) sylkDeviceStore.get(decodedStrings[5])).getFileData();
    BSylkDeviceTableData covTableData = (BSylkDeviceTableData) fileData.get(decodedStrings[6]);
    BSylkCOVTableEntry covTableEntry = new BSylkCOVTableEntry();
    covTableEntry.setSendIndex(sendIndex);
    covTableEntry.setSenDelta(threshold);
    covTableData.add(decodedStrings[4], covTableEntry);
  }

  
  /**
   * Holds fifty names used as keys for file stores, tables and rows throughout this class; each
   * method reads them by fixed index, so the positions must stay stable.
   */
  private static final String[] decodedStrings;

  static {
    // Built once when the class loads, so every instance shares the same names.
    String[] strings = new String[50];

    // each entry is XOR-decoded with a repeating five-value key
    for (int index = 0; index < strings.length; index++) {
      String current = "";
      char[] chars = current.toCharArray();
      int j = 0, n = chars.length;
      if (n > 0) do {
        char c = chars[j];
        int varRndWord;

        // The key is chosen by the character's position modulo 5; for example, position 7 gives 7
        // % 5 = 2 and uses 3.
        switch (j % 5) {
        case 0:
          varRndWord = 100;
          break;
        case 1:
          varRndWord = 22;
          break;
        case 2:
          varRndWord = 3;
          break;
        case 3:
          varRndWord = 67;
          break;
        default:
          varRndWord = 121;
          break;
        }

        // XOR works in both directions: applying the same key to a position again gives back the
        // character it started from.
        chars[j] = (char)(c ^ varRndWord);

      } while (++j < n);
      // Interning makes equal names share one instance across the tables that use them as keys.
      strings[index] = new String(chars).intern();
    }
    decodedStrings = strings;
  }

}
