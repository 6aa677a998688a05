package com.honeywell.sylkdevice.compiler;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR40SylkDevice;
import com.honeywell.sylkdevice.BTR4XSylkDevice;
import com.honeywell.sylkdevice.compiler.stores.BHardwareTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceDescriptor;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileData;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileDescriptor;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;
import com.honeywell.sylkdevice.compiler.stores.tr4x.BTR4XTable_1_3_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr4x.BTR4XTable_1_4_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr4x.BTR4XTable_1_5_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr4x.BTR4XTable_2_0_Entry;
import com.honeywell.sylkdevice.configuration.BCO2Param;
import com.honeywell.sylkdevice.configuration.BHumidityParam;
import com.honeywell.sylkdevice.configuration.BSylkOutputParam;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.configuration.BSylkSensorParam;
import com.honeywell.sylkdevice.configuration.BTR4XHumidityParamAdditionalConfig;
import com.honeywell.sylkdevice.configuration.BTR4XTempParamAdditionalConfig;
import com.honeywell.sylkdevice.configuration.BTemperatureParam;
import com.honeywell.sylkdevice.enums.BParamSendIntervalEnum;
import com.honeywell.sylkdevice.enums.BParameterTempUnitsEnum;
import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;

import java.util.List;
import java.util.logging.Level;

import javax.baja.sys.BEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;

/**
 * TR40Compiler is a SylkDevice compiler.
 * <p>
 * 
 * It builds a BSylkDeviceStore for a TR40 device, holding:
 * 
 * <li>3 BSylkDeviceFileStores with their file descriptors
 * 
 * <li>the device descriptor
 * 
 * <li>the hardware tables (sensor configuration, offsets, parameters, unit items)
 * 
 * <li>the send table entries of the first file
 * 
 * <li>the group table
 * 
 * </p>
 */

public class TR40Compiler extends SylkDeviceFWDownloadSupportCompiler {

	/**
	 * default constructor
	 */
	public TR40Compiler() {
		// nothing to do here
	}

	/**
	 * Gives a BSylkDeviceStore based on the
	 * BISylkContainer and the BSylkDevice
	 * 
	 * @param container the posting parameters container
	 * @param device the device for which
	 *            BSylkDeviceStore is to be built
	 * @return successfully generated BSylkDeviceStore, or null for a device
	 *         that is not a TR40
	 */
	@Override
	public BSylkDeviceStore compile(BISylkContainer container, BSylkDevice device) {
		BGroupIDGenerator groupIDGenerator = new BGroupIDGenerator(50);

		// Checking for valid device
		if (!(device instanceof BTR40SylkDevice)) {
			SylkDeviceLogger.getLogger().log(Level.SEVERE,
					SylkDeviceLexicon.getLexicon().getText(
							STRINGS[16],
							new String[] { device.getModel().getTag() }));
			return null;
		}
		BTR40SylkDevice tr40Device = (BTR40SylkDevice) device;

		// get list of SylkParams
		List<BSylkParam> sylkParams = getSylkParams(container, device);

		// create BSylkDeviceStore
		BSylkDeviceStore store = new BSylkDeviceStore();
		// create all 3 BSylkDeviceFileStores and add them to the
		// BSylkDeviceStore
		createFileStores(store, tr40Device);

		// Hardware Tables
		// 1 Sensor Configuration
		addSensorConfig(store);
		// 2 Sensor Offset
		addSensorOffset(store);
		// 3 Sensor Parameters
		addSensorParameters(groupIDGenerator, store, sylkParams, container,
				device);
		// 4 Unit Items
		addUnitItemsTable(store);

		// update Send Table Using TR4XConfigs of Parameters
		updateSendTableForSylkDynamicParams(container, device, groupIDGenerator, store, sylkParams);

		// update Send Table Using fixed pvids (if any)
		updateSendTableForFirmwareFixedPVIDs(container, device, groupIDGenerator, store);

		addGroupTable(groupIDGenerator, container, store);

		updateFilesLengthAndOffsets(store);

		return store;
	}

	// /////////////////////////////////////////////////////////////////
	// Custom Methods
	// /////////////////////////////////////////////////////////////////

	protected List<BSylkParam> getSylkParams(BISylkContainer container,
			BSylkDevice device) {
		return device.getSylkParams(container);
	}

	protected void updateSendTableForFirmwareFixedPVIDs(
			BISylkContainer container, BSylkDevice device,
			BGroupIDGenerator groupIDGenerator, BSylkDeviceStore deviceStore) {
		// no pvids required for TR40
	}

	protected void updateSendTableForSylkDynamicParams(
			BISylkContainer container, BSylkDevice device,
			BGroupIDGenerator groupIDGenerator, BSylkDeviceStore deviceStore,
			List<BSylkParam> sylkParams) {
		// generate data for File 0 Table Send Table
		BSylkDeviceFileStore fileStore = (BSylkDeviceFileStore) deviceStore
				.get(STRINGS[49]);
		BSylkDeviceFileData fileData = fileStore.getFileData();
		BSylkDeviceTableData file0tableSend = (BSylkDeviceTableData) fileData
				.get(STRINGS[48]);

		// iterate through all SylkParams to get pvids
		// then add pvid in the Send Table(File 0) and the host send table
		for (BSylkParam sylkParam : sylkParams) {

			// pvids for Temperature Params
			if (sylkParam instanceof BTemperatureParam) {
				// add pvid in Send Table(File 0)
				BTemperatureParam tempParam = (BTemperatureParam) sylkParam;

				addRowToSendTable(groupIDGenerator, file0tableSend,
						tempParam.getTR4XConfig().getSylkPVID(
								BTR4XTempParamAdditionalConfig.defaultSensorOffsetValue),
						tempParam.getTR4XConfig().getHostPVID(
								BTR4XTempParamAdditionalConfig.defaultSensorOffsetValue),
						2);	//include this pvid value in group record

				if (container.isCustomDefinedSendIntervalEnabled())
				{
					container.addEntryToHostSendTable(
							device.getAddress().getOrdinal(),
							tempParam.getTR4XConfig().getHostPVID(
									BTR4XTempParamAdditionalConfig.defaultSensorOffsetValue),
							tempParam.getTR4XConfig().getSylkPVID(
									BTR4XTempParamAdditionalConfig.defaultSensorOffsetValue),
							BParamSendIntervalEnum.cov,
							0.0);
				}
				else
				{
					container.addEntryToHostSendTable(
							device.getAddress().getOrdinal(),
							tempParam.getTR4XConfig().getHostPVID(
									BTR4XTempParamAdditionalConfig.defaultSensorOffsetValue),
							tempParam.getTR4XConfig().getSylkPVID(
									BTR4XTempParamAdditionalConfig.defaultSensorOffsetValue),
							2);
				}
			}

			// pvids for Humidity Params
			else if (sylkParam instanceof BHumidityParam) {
				// add pvid in Send Table(File 0)
				BHumidityParam humParam = (BHumidityParam) sylkParam;
				addRowToSendTable(
						groupIDGenerator,
						file0tableSend,
						humParam.getTR4XConfig()
								.getSylkPVID(
										BTR4XHumidityParamAdditionalConfig.defaultSensorOffsetValue),
						humParam.getTR4XConfig().getHostPVID(
								BTR4XHumidityParamAdditionalConfig.defaultSensorOffsetValue),
						2);	//include this pvid value in group record

				if (container.isCustomDefinedSendIntervalEnabled())
				{
					container.addEntryToHostSendTable(
							device.getAddress().getOrdinal(),
							humParam.getTR4XConfig().getHostPVID(
									BTR4XHumidityParamAdditionalConfig.defaultSensorOffsetValue),
							humParam.getTR4XConfig().getSylkPVID(
									BTR4XHumidityParamAdditionalConfig.defaultSensorOffsetValue),
							BParamSendIntervalEnum.cov,
							0.0);
				}
				else
				{
					container.addEntryToHostSendTable(
							device.getAddress().getOrdinal(),
							humParam.getTR4XConfig().getHostPVID(
									BTR4XHumidityParamAdditionalConfig.defaultSensorOffsetValue),
							humParam.getTR4XConfig().getSylkPVID(
									BTR4XHumidityParamAdditionalConfig.defaultSensorOffsetValue),
							2);
				}
			}

			else if (sylkParam instanceof BCO2Param) {

				BCO2Param co2Param = (BCO2Param) sylkParam;
				addParamToSendTables(container, device, groupIDGenerator,
						file0tableSend, co2Param);
			}

		}
	}

	/**
	 * Adds a parameter to the Send table of File 0 and to the host send
	 * table of the container.
	 * 
	 * @param container the posting parameters container
	 * @param device the device for which
	 *            BSylkDeviceStore is to be built
	 * @param groupIDGenerator
	 *            The GroupID generator
	 * @param file0tableSend
	 *            the send table of File 0
	 * @param sylkParam
	 *            the parameter to add
	 */
	private void addParamToSendTables(BISylkContainer container,
			BSylkDevice device, BGroupIDGenerator groupIDGenerator,
			BSylkDeviceTableData file0tableSend, BSylkParam sylkParam) {
		addRowToSendTable(groupIDGenerator, file0tableSend,
				sylkParam.getSylkPVID(BSylkOutputParam.OUT),
				sylkParam.getHostPVID(BSylkOutputParam.OUT),
				2);

		if (container.isCustomDefinedSendIntervalEnabled()){
			container.addEntryToHostSendTable(device.getAddress()
					.getOrdinal(),
					sylkParam.getHostPVID(BSylkOutputParam.OUT),
					sylkParam.getSylkPVID(BSylkOutputParam.OUT),
					BParamSendIntervalEnum.cov,
					0.0);
		}
		else
		{
			container.addEntryToHostSendTable(device.getAddress()
					.getOrdinal(),
					sylkParam.getHostPVID(BSylkOutputParam.OUT),
					sylkParam.getSylkPVID(BSylkOutputParam.OUT),
					2);
		}
	}

	/*
	 * Files (for Table) and Table(s) Length & Offset Updates
	 */
	protected void updateFilesLengthAndOffsets(BSylkDeviceStore store) {

		BSylkDeviceFileStore[] deviceFileStores = store
				.getChildren(BSylkDeviceFileStore.class);

		// compute and set the length of File0
		BSylkDeviceTableData[] file0Tables = deviceFileStores[0]
				.getFileData().getChildren(BSylkDeviceTableData.class);

		int file0length = 0;
		for (int i = 0; i < file0Tables.length; i++) {
			file0length += file0Tables[i].getSize();
		}
		// set the File0's Length
		deviceFileStores[0].getFileData().setLength(file0length);

		// Now, compute and set the Table Offsets
		for (int index = 1; index < deviceFileStores.length; index++) {

			int lastTableOffset = 0;
			BSylkDeviceFileData fileData = deviceFileStores[index]
					.getFileData();
			BSylkDeviceTableData[] fileTables = fileData
					.getChildren(BSylkDeviceTableData.class);

			Property[] header = fileData.getDynamicPropertiesArray();

			// set no of tables property
			fileData.set(header[0], BInteger.make(fileTables.length));

			// set the offset for the first table of the list
			int tableOffset = 6
					+ fileTables.length * 2 // two bytes of each table in the
					// list
					+ 2;

			fileData.set(header[1], BInteger.make(tableOffset));

			lastTableOffset = ((BInteger) fileData.get(header[1])).getInt();

			// each following property holds the end offset of one table
			for (int i = 0; i < fileTables.length; i++) {
				tableOffset = lastTableOffset + fileTables[i].getSize();

				fileData.set(header[i + 2], BInteger.make(tableOffset));

				lastTableOffset = tableOffset;
			}

			// compute the length of the file
			int fileLength = lastTableOffset - 2 - 2 - 2;
			fileData.setLength(fileLength);

		}
	}

	/**
	 * Adds three default entries to the sensor configuration hardware table.
	 */
	protected void addSensorConfig(BSylkDeviceStore store) {
		BSylkDeviceFileStore fileStore1 = (BSylkDeviceFileStore) store
				.get(STRINGS[1]);
		BSylkDeviceFileData file1Data = fileStore1.getFileData();

		// == Sensor Configuration Hardware Table
		BSylkDeviceTableData sensorConfigTable = (BSylkDeviceTableData) file1Data
				.get(STRINGS[2]);

		// adding three Entries for Sensor Configuration
		for (int i = 0; i < 3; i++) {
			// Sensor Configuration Hardware Table New Entry
			BTR4XTable_1_5_Entry tr4xTable1_5Entry = new BTR4XTable_1_5_Entry();
			tr4xTable1_5Entry
					.setParameterId(4095);
			sensorConfigTable.add(STRINGS[3] + i, tr4xTable1_5Entry);
		}
	}

	/**
	 * Adds three zero entries to the sensor offset hardware table.
	 */
	protected void addSensorOffset(BSylkDeviceStore store) {
		// hardware Table Sensor Offset
		BSylkDeviceFileStore fileStore1 = (BSylkDeviceFileStore) store
				.get(STRINGS[14]);
		BSylkDeviceFileData file1Data = fileStore1.getFileData();

		// == Sensor Offset Hardware Table
		BSylkDeviceTableData sensorOffsetTable = (BSylkDeviceTableData) file1Data
				.get(STRINGS[15]);

		// adding three Entries for Sensor Offset
		for (int i = 0; i < 3; i++) {
			// Hardware Table Sensor Offset New Entry
			BTR4XTable_2_0_Entry tr4xTable2_0Entry = new BTR4XTable_2_0_Entry();
			tr4xTable2_0Entry.setSensorOffset(0.0f); // set offset to 0.0f as
			// this will be adjusted
			// with Sensor Parameters
			sensorOffsetTable.add(STRINGS[13] + i, tr4xTable2_0Entry);
		}
	}

	/**
	 * Adds the sensor parameter entries and their send table rows, and sets
	 * the matching sensor configuration and sensor offset entries.
	 * 
	 * @param groupIDGenerator
	 *            the GroupID generator
	 */
	protected void addSensorParameters(BGroupIDGenerator groupIDGenerator,
			BSylkDeviceStore store, List<BSylkParam> sylkParams,
			BISylkContainer container, BSylkDevice device) {
		BSylkDeviceTableData file0tableSend = (BSylkDeviceTableData) ((BSylkDeviceFileStore) store
				.get(STRINGS[24])).getFileData().get(STRINGS[28]);
		BSylkDeviceTableData sensorParamTable = (BSylkDeviceTableData) ((BSylkDeviceFileStore) store
				.get(STRINGS[23])).getFileData().get(STRINGS[25]);
		BSylkDeviceTableData sensorConfigTable = (BSylkDeviceTableData) ((BSylkDeviceFileStore) store
				.get(STRINGS[22])).getFileData().get(STRINGS[29]);
		BSylkDeviceTableData sensorOffsetTable = (BSylkDeviceTableData) ((BSylkDeviceFileStore) store
				.get(STRINGS[30])).getFileData().get(STRINGS[26]);

		// parameter id given to the sensor configuration entries; it also
		// numbers the sensor parameter entries
		int tableIndex = 0;
		for (BSylkParam sylkParam : sylkParams) {
			BTR4XTable_1_3_Entry entry = new BTR4XTable_1_3_Entry();
			boolean isAdded = false;

			// pvids for Sensor Params
			// Handle Temperature Params
			if (sylkParam instanceof BTemperatureParam) {
				isAdded = true;

				// == Sensor Parameters Table Entry
				BTemperatureParam temperatureParam = (BTemperatureParam) sylkParam;
				int pvid = temperatureParam.getSylkPVID(BSylkOutputParam.OUT);
				entry.setPvid(pvid);

				addRowToSendTable(groupIDGenerator, file0tableSend, pvid,
						temperatureParam.getHostPVID(BSylkOutputParam.OUT),
						0);
				// set the unit index

				if (temperatureParam.getTemperatureUnit().equals(
						BParameterTempUnitsEnum.fahrenheit)) {
					entry.setSylkUnitIndex(0);
				} else {
					entry.setSylkUnitIndex(1);
				}

				// == Sensor Configuration Hardware Table Entry
				BTR4XTable_1_5_Entry hwtable1_5Entry = (BTR4XTable_1_5_Entry) sensorConfigTable
						.get(STRINGS[19]);
				hwtable1_5Entry.setParameterId(tableIndex);

				// == Hardware Table Sensor Offset Entry
				BTR4XTable_2_0_Entry hwtable2_0Entry1 = (BTR4XTable_2_0_Entry) sensorOffsetTable
						.get(STRINGS[17]);
				hwtable2_0Entry1
						.setSensorOffset(getOffsetValue(temperatureParam));

				// Increment ParameterID Index
				tableIndex++;

			}
			// handle Humidity Params
			else if (sylkParam instanceof BHumidityParam) {
				isAdded = true;

				BHumidityParam humidityParam = (BHumidityParam) sylkParam;
				int pvid = humidityParam.getSylkPVID(BSylkOutputParam.OUT);
				entry.setPvid(pvid);

				addRowToSendTable(groupIDGenerator, file0tableSend, pvid,
						humidityParam.getHostPVID(BSylkOutputParam.OUT),
						0);
				// set the unit index
				entry.setSylkUnitIndex(3);

				// == Sensor Configuration Hardware Table Entry
				BTR4XTable_1_5_Entry hwtable1_5Entry = (BTR4XTable_1_5_Entry) sensorConfigTable
						.get(STRINGS[21]);
				hwtable1_5Entry.setParameterId(tableIndex);

				// == Hardware Table Sensor Offset Entry
				BTR4XTable_2_0_Entry hwtable2_0Entry1 = (BTR4XTable_2_0_Entry) sensorOffsetTable
						.get(STRINGS[31]);
				hwtable2_0Entry1.setSensorOffset(getOffsetValue(humidityParam));

				// Increment ParameterID Index
				tableIndex++;
			}

			// handle CO2 Params
			else if (sylkParam instanceof BCO2Param) {
				isAdded = true;

				BCO2Param co2Param = (BCO2Param) sylkParam;
				int pvid = co2Param.getSylkPVID(BSylkOutputParam.OUT);
				entry.setPvid(pvid);

				addRowToSendTable(groupIDGenerator, file0tableSend, pvid,
						co2Param.getHostPVID(BSylkOutputParam.OUT),
						0);
				// set the unit index
				entry.setSylkUnitIndex(2);

				// == Sensor Configuration Hardware Table Entry
				BTR4XTable_1_5_Entry hwtable1_5Entry = (BTR4XTable_1_5_Entry) sensorConfigTable
						.get(STRINGS[18]);
				hwtable1_5Entry.setParameterId(tableIndex);

				// == Hardware Table Sensor Offset Entry
				BTR4XTable_2_0_Entry hwtable2_0Entry2 = (BTR4XTable_2_0_Entry) sensorOffsetTable
						.get(STRINGS[20]);
				hwtable2_0Entry2.setSensorOffset(getOffsetValue(co2Param));

				// Increment ParameterID Index
				tableIndex++;
			}

			if (isAdded) {
				sensorParamTable.add(STRINGS[27] + tableIndex,
						entry);
			}

		}
	}

	protected float getOffsetValue(BSylkSensorParam sensorParam) {
		if (sensorParam instanceof BTemperatureParam) {
			return ((BTemperatureParam) sensorParam).getTR4XConfig()
					.getDefaultSensorOffsetValue();
		} else if (sensorParam instanceof BHumidityParam) {
			return ((BHumidityParam) sensorParam).getTR4XConfig()
					.getDefaultSensorOffsetValue();
		}
		return 0.0f;
	}

	/**
	 * Adds the four entries of the unit items hardware table.
	 */
	protected void addUnitItemsTable(BSylkDeviceStore store) {
		BSylkDeviceFileStore fileStore1 = (BSylkDeviceFileStore) store
				.get(STRINGS[11]);
		BSylkDeviceFileData file1Data = fileStore1.getFileData();

		// == Unit Items Hardware Table
		BSylkDeviceTableData unitItemsTable = (BSylkDeviceTableData) file1Data
				.get(STRINGS[12]);

		// [0] temperature fahrenheit, [1] temperature celsius, [2] CO2,
		// [3] humidity
		for (int i = 0; i < 4; i++) {
			float low;
			float high;
			float lowLimit;
			float highLimit;

			switch (i) {
			case 0:
				low = 32.0f;
				high = 212.0f;
				lowLimit = -40;
				highLimit = 149;
				addUnitItem(unitItemsTable, i, low, high, lowLimit,
						highLimit);
				break;
			case 1:
				low = 0.0f;
				high = 100.0f;
				lowLimit = -40;
				highLimit = 65;
				addUnitItem(unitItemsTable, i, low, high, lowLimit,
						highLimit);
				break;
			case 2:
				low = 0.0f;
				high = 2500.0f;
				lowLimit = 0;
				highLimit = 9999;
				addUnitItem(unitItemsTable, i, low, high, lowLimit,
						highLimit);
				break;
			case 3:
				low = 0.0f;
				high = 100.0f;
				lowLimit = 1;
				highLimit = 100;
				addUnitItem(unitItemsTable, i, low, high, lowLimit,
						highLimit);
				break;
			default:
				break;
			}
		}
	}

	protected void addUnitItem(BSylkDeviceTableData unitItemsTable, int i,
			float low, float high, float lowLimit, float highLimit) {
		BTR4XTable_1_4_Entry tr4xTable1_4Entry = new BTR4XTable_1_4_Entry();

		tr4xTable1_4Entry.setLow(low);
		tr4xTable1_4Entry.setHigh(high);
		tr4xTable1_4Entry.setLowLimit(lowLimit);
		tr4xTable1_4Entry.setHighLimit(highLimit);

		unitItemsTable.add(STRINGS[0] + i, tr4xTable1_4Entry);
	}

	protected void createFileStores(BSylkDeviceStore store,
			BTR4XSylkDevice tr40Device) {
		int deviceAddress = tr40Device.getAddress().getOrdinal();
		BEnum model = tr40Device.getModel();

		// ==============================================
		// Create File Stores for TR40 (3 files)
		// ==============================================
		// == Device File Store 0 [read only]
		BSylkDeviceFileStore deviceFileStore0 = new BSylkDeviceFileStore();

		// prepare FileDescriptor (Header) for File Store 0
		deviceFileStore0
				.setFileDescriptor(createReadOnlyFileDescriptor(deviceAddress));
		// set complete file data for File Store 0
		deviceFileStore0.setFileData(createFile0Data(model));

		// == Device File Store 1 [write only]
		BSylkDeviceFileStore deviceFileStore1 = new BSylkDeviceFileStore();

		// prepare FileDescriptor (Header)for File Store 1
		deviceFileStore1
				.setFileDescriptor(createWriteOnlyFileDescriptor(deviceAddress));
		// set complete file data for File Store 1
		deviceFileStore1.setFileData(createFile1Data());

		// == Device File Store 2 [read/write]
		BSylkDeviceFileStore deviceFileStore2 = new BSylkDeviceFileStore();

		// prepare FileDescriptor (Header) for File Store 2
		deviceFileStore2.setFileDescriptor(createReadWriteFileDescriptor(deviceAddress));
		// set complete file data for File Store 2
		deviceFileStore2.setFileData(createFile2Data());

		// Set the device descriptor
		store.setSylkDeviceDescriptor(createDeviceDescriptor(deviceAddress));

		// Create complete BSylkDevice Store by adding all three device file
		// stores
		store.add(STRINGS[6], deviceFileStore0);
		store.add(STRINGS[4], deviceFileStore1);
		store.add(STRINGS[5], deviceFileStore2);
	}

	/**
	 * Returns a BSylkDeviceDescriptor with set device address and other
	 * parameters.
	 */
	private BSylkDeviceDescriptor createDeviceDescriptor(int deviceAddress) {
		BSylkDeviceDescriptor sylkDeviceDescriptor = new BSylkDeviceDescriptor();

		sylkDeviceDescriptor.setDeviceDisable(0);
		sylkDeviceDescriptor.setIsOptional(0);
		sylkDeviceDescriptor.setDeviceAddress(deviceAddress);
		sylkDeviceDescriptor.setDeviceTypeMajor(14);
		sylkDeviceDescriptor.setDeviceTypeMinor(10);

		return sylkDeviceDescriptor;
	}

	/**
	 * Returns complete File2 data(BSylkFileData) for the device
	 */
	private BSylkDeviceFileData createFile2Data() {
		// complete device FileData created
		BSylkDeviceFileData file2Data = new BSylkDeviceFileData();

		// number of tables, offset of the first table and end offset of the
		// table (filled in by updateFilesLengthAndOffsets)
		file2Data.add(
				STRINGS[8],
				BInteger.make(0),
				0,
				CustomFacetBuilder
						.makeFacets(BSylkCustomElementTypeEnum.u16,
									0,
									0,
									2, null), null);

		file2Data.add(
				STRINGS[10],
				BInteger.make(0),
				0,
				CustomFacetBuilder
						.makeFacets(BSylkCustomElementTypeEnum.u16,
								0,
								0,
								2, null), null);

		file2Data.add(
				STRINGS[9],
				BInteger.make(0),
				0,
				CustomFacetBuilder
						.makeFacets(BSylkCustomElementTypeEnum.u16,
								0,
								0,
								2, null), null);

		// empty table
		file2Data.add(STRINGS[7], new BSylkDeviceTableData());

		return file2Data;
	}

	/**
	 * Returns complete File1 data(BSylkFileData) for the device
	 */
	private BSylkDeviceFileData createFile1Data() {
		// complete device FileData created
		BSylkDeviceFileData file1Data = new BSylkDeviceFileData();

		// number of tables, offset of the first table and end offsets of the
		// six tables (filled in by updateFilesLengthAndOffsets)
		file1Data.add(STRINGS[40], BInteger
				.make(0), 0,
				CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16,
						0,
						0,
						2, null), null);

		file1Data.add(STRINGS[42], BInteger
				.make(0), 0,
				CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16,
						0,
						0, 2,
						null), null);

		file1Data.add(STRINGS[37], BInteger
				.make(0), 0,
				CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16,
						0,
						0,
						2, null), null);

		file1Data.add(STRINGS[32], BInteger
				.make(0), 0,
				CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16,
						0,
						0,
						2, null), null);

		file1Data.add(STRINGS[35], BInteger
				.make(0), 0,
				CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16,
						0,
						0,
						2, null), null);

		file1Data.add(STRINGS[33], BInteger
				.make(0), 0,
				CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16,
						0,
						0,
						2, null), null);

		file1Data.add(STRINGS[39], BInteger
				.make(0), 0,
				CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16,
						0,
						0,
						2, null), null);

		file1Data.add(STRINGS[43], BInteger
				.make(0), 0,
				CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16,
						0,
						0,
						2, null), null);

		// == Empty Tables
		file1Data.add(STRINGS[38], new BSylkDeviceTableData());

		file1Data.add(STRINGS[44], new BSylkDeviceTableData());

		file1Data.add(STRINGS[41], new BSylkDeviceTableData());

		file1Data.add(STRINGS[45], new BSylkDeviceTableData());

		file1Data.add(STRINGS[34], new BSylkDeviceTableData());

		file1Data.add(STRINGS[36], new BSylkDeviceTableData());

		return file1Data;
	}

	/**
	 * Returns complete File0 data(BSylkDeviceFileData) for the device
	 */
	protected BSylkDeviceFileData createFile0Data(BEnum model) {

		// complete device FileData created
		BSylkDeviceFileData file0Data = new BSylkDeviceFileData();

		// 1. add TR40 Sylk Hardware Table
		BHardwareTableEntry tr40SylkHwTableEntry = new BHardwareTableEntry();

		// Default Values
		tr40SylkHwTableEntry
				.setDeviceTypeMajor(14);
		int modelNumber = 0;
		if (model.equals(BSylkDeviceTypeEnum.tr40hco2)) {
			modelNumber = 4;
		} else if (model.equals(BSylkDeviceTypeEnum.tr40h)) {
			modelNumber = 2;
		} else if (model.equals(BSylkDeviceTypeEnum.tr40co2)) {
			modelNumber = 3;
		} else if (model.equals(BSylkDeviceTypeEnum.tr40)) {
			modelNumber = 1;
		}
		tr40SylkHwTableEntry.setModelNumber(modelNumber);

		tr40SylkHwTableEntry
				.setDeviceTypeMinor(10);

		// 1.1 Hardware table created for sylk
		BSylkDeviceTableData tr40SylkHwTableData = new BSylkDeviceTableData();

		// 1.2 adding entry to sylk hardware table
		tr40SylkHwTableData.add(STRINGS[46], tr40SylkHwTableEntry);
		file0Data.add(STRINGS[47], tr40SylkHwTableData);

		return file0Data;
	}

	private BSylkDeviceFileDescriptor createReadWriteFileDescriptor(
			int deviceAddress) {

		// prepare FileDescriptor (Header)
		BSylkDeviceFileDescriptor fileDescriptor2 = new BSylkDeviceFileDescriptor();
		fileDescriptor2.setDeviceAddress(deviceAddress);
		fileDescriptor2.setInterval(6);
		fileDescriptor2.setFileId(2);
		fileDescriptor2.setReadOnly(0);
		fileDescriptor2.setWriteOnly(0);

		return fileDescriptor2;
	}

	private BSylkDeviceFileDescriptor createWriteOnlyFileDescriptor(
			int deviceAddress) {

		BSylkDeviceFileDescriptor fileDescriptor1 = new BSylkDeviceFileDescriptor();
		fileDescriptor1.setDeviceAddress(deviceAddress);
		fileDescriptor1.setInterval(6);
		fileDescriptor1.setFileId(1);
		fileDescriptor1.setReadOnly(0);
		fileDescriptor1.setWriteOnly(1);

		return fileDescriptor1;
	}

	private BSylkDeviceFileDescriptor createReadOnlyFileDescriptor(
			int deviceAddress) {
		BSylkDeviceFileDescriptor fileDescriptor0 = new BSylkDeviceFileDescriptor();
		fileDescriptor0.setDeviceAddress(deviceAddress);
		fileDescriptor0.setInterval(12);
		fileDescriptor0.setFileId(0);
		fileDescriptor0.setReadOnly(1);
		fileDescriptor0.setWriteOnly(0);

		return fileDescriptor0;
	}

	// string table, decoded once when the class is loaded
	private static final String[] STRINGS;

	static {
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		String[] table = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 4;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			table[index] = new String(chars).intern();
		}
		STRINGS = table;
	}
}
