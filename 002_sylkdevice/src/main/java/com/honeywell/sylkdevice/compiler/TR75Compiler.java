/*
 * Builds the compiled store for a TR75 or TR75H device by running the inherited TR71X compile and
 * then adding TR75-specific content. After the base pass it writes device type and model into the
 * hardware row of file zero. Then, when the device's schedule is editable from the ZIO and its
 * schedule block exists, it writes schedule parameter, category, group, proxy, copy and send-table
 * rows, and stores schedule facets back on the schedule config. Table rows are keyed by a name
 * prefix plus a running counter, three of which are kept here and reset in initialize. The group
 * table, file lengths and offsets, and proxy limits are handled last, once every row is in place.
 */
package com.honeywell.sylkdevice.compiler;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BISylkDevice;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR75XSylkDevice;
import com.honeywell.sylkdevice.compiler.stores.BHardwareTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceDescriptor;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileData;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_2_1_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_2_4_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_2_5_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_2_6_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_2_7_Entry;
import com.honeywell.sylkdevice.configuration.BScheduleConfig;
import com.honeywell.sylkdevice.enums.BEnumScheduleLabels;
import com.honeywell.sylkdevice.enums.BParamSendIntervalEnum;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;
import com.honeywell.sylkdevice.enums.BSylkWeekDayEnum;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.TopAlertLabelValidator;

import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;

import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.LocalizableRuntimeException;

/**
 * Compiler for TR75 devices.
 * 
 */
public class TR75Compiler extends   TR71Compiler
{
	/**
	 * Names of files, tables, entry prefixes, facet keys and lexicon keys, looked up by position;
	 * the static initializer fills it once with 31 entries, so every index used in the class must
	 * stay below 31.
	 */
	private static final String[] stringTable;


	/**
	 * @param container
	 *            container holding the device.
	 * @param device
	 *            device to compile.
	 * 
	 * @return the compiled device store
	 */
	@Override
	public BSylkDeviceStore compile(final BISylkContainer container, final BSylkDevice device)
	{
		//first call base class (TR71) compile
		final BSylkDeviceStore store = compileTR71Device(container, device);
		// The base compile must run first, since it creates the store and the file whose hardware
		// row is rewritten here; the same name is what storeName returns for the FILE key.
		BSylkDeviceFileData fileData =  ((BSylkDeviceFileStore)store.get(stringTable[7])).getFileData();
		updateFile0Data(fileData, device.getModel());
		

		// setup the schedule
		setupSchedule(store, device, container);

		// validate the label and parameter limits
		validateLabelOrParamLimitExceeded(container);

		// Label and parameter limits are validated after the schedule step because that step adds
		// labels and a parameter. The firmware hook and the group table follow, and lengths and
		// offsets are computed only after every table row has been added, since rows added later
		// would leave them stale.
		updateSendTableForFirmwareFixedPVIDs(container,  device, groupIDGenerator, store);
		addGroupTable(groupIDGenerator, container, store);
		updateFilesLengthAndOffsets(store);		
		// Proxy table limits are checked last, after the schedule step has added its table 2.6
		// proxy rows.
		validateProxyTableLimits(container, store);
		return store;
	}

	/**
	 * Hook for adding send table rows for firmware fixed PVIDs; does nothing here.
	 * @param container
	 * @param device 
	 * @param groupIDGenerator
	 * @param store 
	 */
	protected void updateSendTableForFirmwareFixedPVIDs(BISylkContainer container, BSylkDevice device, BGroupIDGenerator groupIDGenerator, BSylkDeviceStore store)
	{
	}
	
	/**
	 * Compiles a stand alone TR75 Device.
	 * @param container - container holding the device.
	 * @param device - Device to compile.
	 */
	private BSylkDeviceStore compileTR71Device(final BISylkContainer container, final BSylkDevice device)
	{
		// Delegates unchanged to the inherited TR71X compile, which returns the store that later
		// steps look files up in.
		return super.compileTR71XSylkDevice(container, device);
		
	}

	/**
	 * This method will add model and typeMajor numbers into config table file zero.
	 * @param fileData
	 * @param tr71XDeviceType 
	 */
	protected void updateFile0Data(BSylkDeviceFileData fileData, BEnum tr71XDeviceType)
	{
		// Table zero and its hardware row are looked up by the same names that storeName gives for
		// keys 0 and HARDWARE_ROW.
		BSylkDeviceTableData fileZero = (BSylkDeviceTableData)fileData.get(stringTable[8]);
		final BHardwareTableEntry hardwareData = (BHardwareTableEntry)fileZero.get(stringTable[9]);
		
		// Major type 3 is written for every model. Model number is 2 for tr75h, 1 for tr75, and
		// stays 0 for any other model, which also keeps whatever minor type the row already held.
		hardwareData.setDeviceTypeMajor(3);
		int modelNumber = 0;
		if(tr71XDeviceType.equals(BSylkDeviceTypeEnum.tr75h))
			modelNumber = 2;
		else if(tr71XDeviceType.equals(BSylkDeviceTypeEnum.tr75))
			modelNumber = 1;
		
		hardwareData.setModelNumber(modelNumber);

		// Minor type 15 matches the 0x0F that getSylkDeviceDescriptor writes for the same two
		// models.
		if(tr71XDeviceType.equals(BSylkDeviceTypeEnum.tr75h) || tr71XDeviceType.equals(BSylkDeviceTypeEnum.tr75))
				hardwareData.setDeviceTypeMinor(15);
		
	
	}

	/**
	 * @param store
	 * @param device
	 * @param container
	 */
	private void setupSchedule(final BSylkDeviceStore store, final BSylkDevice device, final BISylkContainer container)
	{
		// The cast assumes the device is a BTR75XSylkDevice; any other BSylkDevice subtype throws
		// ClassCastException here.
		final BTR75XSylkDevice tr75Device = (BTR75XSylkDevice)device;
		final BScheduleConfig scheduleConfig = tr75Device.getSchedule();

		// set up the schedule only if it is editable from the ZIO
		// and the schedule block is present
		if (scheduleConfig.getScheduleEditableFromZio() && device.isScheduleBlockPresent(container))
		{
			// The parameter and category rows take the current parameterIndex and categoryIndex
			// before the group rows are written, and the subscriber is created after all schedule
			// tables exist.
			addParameterEntries(store, scheduleConfig);
			applyScheduleTimeStep(store);
			configureScheduleTables(tr75Device, store, container); // various config and send tables
			scheduleConfig.createAndSetSubscriber(container);
		
		}
	
	}

	/**
	 * Creates the labels and schedule entries in various config files of compiled
	 * .dat file and corresponding entries in send table.
	 * 
	 * @param store
	 *            Device store. Will be populated by compile process.
	 */
	private void configureScheduleTables(final BTR75XSylkDevice tr75Device, final BSylkDeviceStore store, final BISylkContainer container)
	{
		// Starts as null; addScheduleFacets grows the facets from this starting value and stores
		// the result on the schedule config.
		BFacets facets = null;

		int groupEventEndIndex = 0;

		// The schedule type ordinal picks which groups are written. Type 0 writes groups 1 to 6
		// and 0, then group 7; type 1 writes groups 1 to 6 and 0; type 2 writes groups 8 and 9,
		// then group 7; type 3 writes groups 8 and 9. Any other ordinal writes nothing.
		final int type = tr75Device.getSchedule().getScheduleType().getOrdinal();

		switch (type)
		{
			case 0:
				// Each group takes four event slots, so seven groups starting at 0 fill slots 0 to
				// 27 and return 28, and group 7 then gets slots 28 to 31.
				groupEventEndIndex = configureEventGroups1To0(groupEventEndIndex, store);
				configureEventGroup7(groupEventEndIndex, store);
				addScheduleFacets(type, store, container, tr75Device, facets);
				break;

			case 1:
				configureEventGroups1To0(groupEventEndIndex, store);
				addScheduleFacets(type, store, container, tr75Device, facets);
				break;

			case 2:
				// Groups 8 and 9 take slots 0 to 3 and 4 to 7 and return 8, so group 7 gets slots
				// 8 to 11.
				groupEventEndIndex = configureEventGroups(groupEventEndIndex, store);
				configureEventGroup7(groupEventEndIndex, store);
				addScheduleFacets(type, store, container, tr75Device, facets);
				break;

			case 3:
				configureEventGroups(groupEventEndIndex, store);
				addScheduleFacets(type, store, container, tr75Device, facets);
				break;

			default:
				break;
		}

	}



	/**
	 * @param facets
	 */
	private void addScheduleFacets(int type, final BSylkDeviceStore store, final BISylkContainer container, final BTR75XSylkDevice tr75Device,
			BFacets facets)
	{
		// Types 0 and 2, which include group 7, build facets for eight days (0 to 7); other types
		// build seven days (0 to 6). Each day adds four events, giving 32 or 28 send and schedule
		// pairs.
		final int dayNum;
		if( type == 0 || type == 2 )
			dayNum = 8;
		else
			dayNum = 7;

		for (int i = 0; i < dayNum; i++)
		{
			facets  = addDayFacets(i, store, container, tr75Device, facets);
		}					
		

		final BScheduleConfig scheduleConfig = tr75Device.getSchedule();
		// The check decides which name the facets are added under; in the second branch an
		// existing entry is removed first.
		if (null == scheduleConfig.get(stringTable[14]))
		{
			scheduleConfig.add(stringTable[17], facets, 5);
		}
		else
		{
			scheduleConfig.remove(stringTable[16]);
			scheduleConfig.add(stringTable[15], facets, 5);
		}

	}

	
	/**
	 * Handles one day. For each of its four events it computes the send PVID, looks up the
	 * schedule PVID, adds both to the facets, and registers the pair in the device send table and
	 * in the container's host send table. The returned facets must be passed back in for the next
	 * day so that no keys are lost.
	 */
	private BFacets addDayFacets(final int i, final BSylkDeviceStore store,
			final BISylkContainer container, final BTR75XSylkDevice tr75Device,
			BFacets facets)
	{
		BFacets face = facets;
		final BSylkDeviceTableData table = (BSylkDeviceTableData)((BSylkDeviceFileStore)store.get(stringTable[21])).
				getFileData().get(stringTable[22]);
		
		for (int j = 0; j < 4; j++)
		{
			// Example: day 2, event 3 gives send PVID 0xA000 + 11 = 0xA00B.
			final int sendPvid =  computeSendPvid(i, j);
			
			final int schedulePvid =  getSchedulePvid(container, tr75Device, BSylkWeekDayEnum.make(i), j, tr75Device.getName());				
			face = buildScheduleFacets(i, j, sendPvid, schedulePvid,face);

			addRowToSendTable(groupIDGenerator, table, sendPvid, schedulePvid, 2);
			// With custom send intervals enabled, the host entry gets a COV interval and value
			// 0.0. Otherwise it gets the same fixed argument 2 used for the device send table row.
			if(container.isCustomDefinedSendIntervalEnabled())
				container.addEntryToHostSendTable(tr75Device.getAddress().getOrdinal(), schedulePvid, sendPvid, BParamSendIntervalEnum.cov, 0.0);
			else
				container.addEntryToHostSendTable(tr75Device.getAddress().getOrdinal(), schedulePvid, sendPvid, 2);
		}// for j
		return face;
	}

	private int getSchedulePvid(final BISylkContainer container, final BTR75XSylkDevice tr75Device, final BSylkWeekDayEnum day, final int eventNum, final String devName)
	{
		// The container returns -1 when it has no schedule PVID for this device, day and event.
		int schedulePvid = container.getSylkSchedulePVID(tr75Device, day, eventNum);
		// A missing PVID aborts the whole compile. Two SEVERE messages go to both the module
		// logger and the container log, then a LocalizableRuntimeException carrying the second
		// message is thrown under the BISylkDevice module name.
		if(schedulePvid == -1)
		{

				logMessage(container, Level.SEVERE, SylkDeviceLexicon.getLexicon().getText(stringTable[30]));
				
				String errMsg= SylkDeviceLexicon.getLexicon().getText(stringTable[29], new String[]{devName});
				logMessage(container, Level.SEVERE, errMsg);

				throw new LocalizableRuntimeException(BISylkDevice.TYPE.getModule().getModuleName(), errMsg);
			}
		
		return schedulePvid;
	}
	
	
	private BFacets buildScheduleFacets(final int day, final int event, final int send, int schedule, BFacets facets)
	{
		// Only forwards to buildLabelFacets with the same arguments.
		return buildLabelFacets(day, event, send,  schedule, facets);
	}

	/**
	 * Adds the send and schedule PVIDs of one event to the schedule facets
	 * 
	 * @param day
	 * @param event
	 * @param send
	 * @param schedule
	 * @param facets	
	 * @return the extended facets
	 */
	private BFacets buildLabelFacets(final int day, final int event, final int send, final int schedule, final BFacets facets)
	{
		// Each key joins a prefix, the event number, the day's schedule-label tag and a suffix, so
		// keys differ per day and event. For example, day 1 event 2 yields one key mapped to send
		// PVID 0xA006 and one mapped to its schedule PVID.
		final String label1 = stringTable[11] + event  +  BEnumScheduleLabels.make(day).getTag() +  stringTable[10];
		final String label2 = stringTable[12] + event  +  BEnumScheduleLabels.make(day).getTag() +  stringTable[13];
		// BFacets values are immutable, so each make returns a new merged set, and the caller must
		// keep the returned value.
		final BFacets f = BFacets.make(facets,BFacets.make(label1, send));
		return BFacets.make(f, BFacets.make(label2, schedule));
	}

	/**
	 * 
	 * @param groupEventEndIndex
	 * @param store
	 * @return the next free event index
	 */
	private int configureEventGroups(final int groupEventEndIndex, final BSylkDeviceStore store)
	{
		// Writes group 8 and its copy rows, then group 9 and its copy rows. Copy rows use no event
		// slots, so only the two group entries advance the index, by 4 each.
		int index = groupEventEndIndex;

		index = addEventEntry(index, 8,store);
		addCopyEntries(8, store);
		index = addEventEntry(index, 9,store);
		addCopyEntries(9,store);


		return index;
	}

	/**
	 * @param day
	 * @param store
	 */
	private void addCopyEntries(final int day, final BSylkDeviceStore store)
	{
		// computeEventPvid gives group 8 the PVIDs of day 1 and group 9 those of day 6. Group 8's
		// four events are copied to the same event of days 2 to 5 (16 rows), and group 9's to day
		// 0 (4 rows). For example, group 8 event 1 (0xA005) is copied to day 3 event 1 (0xA00D).
		// Any other day adds nothing.
		switch (day)
		{
			case 8:
				for (int i = 0; i < 4; i++)
				{

					addDestinationEntry(i, computeEventPvid(day, i), 2, store);
					addDestinationEntry(i, computeEventPvid(day, i), 3,store);
					addDestinationEntry(i, computeEventPvid(day, i), 4,store);
					addDestinationEntry(i, computeEventPvid(day, i), 5,store);

				}

				break;

			case 9:
				for (int i = 0; i < 4; i++)
				{

					addDestinationEntry(i, computeEventPvid(day, i), 0,store);
				}

				break;
		}

	}

	/**
	 * @param column
	 * @param eventPvid
	 * @param day
	 * @param store
	 */
	private void addDestinationEntry(final int column, final int eventPvid, final int day, final BSylkDeviceStore store)
	{
		// Appends one table 2.7 row from the source PVID to the PVID of the destination day for
		// the same event column. The row is keyed by the running sendEntryIndex, which is then
		// advanced so the next row gets a new key.
		BTR7XTable_2_7_Entry table_2_7_Entry = new BTR7XTable_2_7_Entry();

		table_2_7_Entry.setSourcePvid(eventPvid);
		table_2_7_Entry.setDestinationPvid(computeEventPvid(day, column));

		BSylkDeviceTableData table_2_7 =  (BSylkDeviceTableData)((BSylkDeviceFileStore)store.get(stringTable[27])).
				getFileData().get(stringTable[26]);
		table_2_7.add(stringTable[28] + sendEntryIndex, table_2_7_Entry);

		this.sendEntryIndex++;

	}

	/**
	 * @param groupEventEndIndex
	 * @param store
	 */
	private int configureEventGroup7(final int groupEventEndIndex, final BSylkDeviceStore store)
	{
		// Group 7 takes four slots starting at the given index and returns the index after them.
		return addEventEntry(groupEventEndIndex, 7,store);
	}

	/**
	 * @param groupEventEndIndex
	 * @param store
	 */
	private int configureEventGroups1To0(final int groupEventEndIndex, final BSylkDeviceStore store)
	{
		// Writes groups in the order 1 to 6 and then 0, each taking the next four event slots, so
		// group 0 gets the last four.
		int index = groupEventEndIndex;

		index = addEventEntry(index, 1,store);
		index = addEventEntry(index, 2,store);
		index = addEventEntry(index, 3,store);
		index = addEventEntry(index, 4,store);
		index = addEventEntry(index, 5,store);
		index = addEventEntry(index, 6,store);
		index = addEventEntry(index, 0,store);

		return index;
	}

	private int addEventEntry(final int index, final int day, final BSylkDeviceStore store)
	{
		// Adds one table 2.5 row for a group covering four event slots, from index to index + 3,
		// then that group's table 2.6 proxy rows, and returns index + 4. For example, index 8
		// gives slots 8 to 11 and returns 12.
		final BTR7XTable_2_5_Entry table_2_5_Entry = new BTR7XTable_2_5_Entry();
		table_2_5_Entry.setLabelIndex(resolveLabelIndex(day, store));
		table_2_5_Entry.setStartEventIndex(index);
		int end = (index + 4) - 1;
		table_2_5_Entry.setEndEventIndex(end);
		// The copy flag is set for groups 8 and 9, the same groups for which addCopyEntries writes
		// table 2.7 rows.
		if (day == 8 || day == 9)
		{
			table_2_5_Entry.setCopyFlag(true);
		}

		BSylkDeviceTableData table_2_5 = (BSylkDeviceTableData)((BSylkDeviceFileStore)store.get(stringTable[19])).
				getFileData().get(stringTable[18]);

			// Keyed by the running labelEntryIndex, which is advanced after each row.
			table_2_5.add(stringTable[20] + labelEntryIndex, table_2_5_Entry);

		this.labelEntryIndex++;

		// Proxy rows are written per group, so their order in table 2.6 follows the order in which
		// groups are added.
		addProxyEntries(day, store);

		return end + 1;
	}

	/**
	 * @param day
	 * @param store
	 */
	private void addProxyEntries(final int day, final BSylkDeviceStore store)
	{
		// The list has four entries for days 0 to 9 and none for any other day, in which case no
		// proxy rows are added.
		final ArrayList<Integer> labelIndices = buildLabelIndexList(day, store);
		

		int i = 0;
		for (int labelIndex : labelIndices)
		{

			BTR7XTable_2_6_Entry table_2_6_Entry = new BTR7XTable_2_6_Entry();
			// The list position is the event number, so the i-th label index is paired with the
			// PVID of event i of this day; for example, day 2 with i = 1 gives 0xA009.
			table_2_6_Entry.setPvid(computeEventPvid(day, i));
			table_2_6_Entry.setLabelIndex(labelIndex);

			BSylkDeviceTableData table_2_6 =  (BSylkDeviceTableData)((BSylkDeviceFileStore)store.get(stringTable[24])).
					getFileData().get(stringTable[25]);
			// proxyEntryIndex runs across all days and groups, so keys stay distinct within one
			// compile until initialize resets the counter.
			String key = stringTable[23] + proxyEntryIndex;
			table_2_6.add(key, table_2_6_Entry);
			i++;
			this.proxyEntryIndex++;
		}
	}

	/**
	 * @param day
	 * @param event
	 * @return PVID of the given event
	 */
	private int computeEventPvid(final int day, final int event)
	{
		// Group 8 uses offset 4 + event and group 9 uses 24 + event, the same values as days 1 and
		// 6. Other days use 4 * day + event. Examples: day 8 event 1 gives 0xA005, day 9 event 2
		// gives 0xA01A, and day 3 event 0 gives 0xA00C.
		int secNum = 0;


		switch (day)
		{

			case 8:
				secNum = 4 + event;
				break;

			case 9:
				secNum = 24 + event;
				break;

			default:
				secNum = (4 * day) + event;
				break;
		}

		return 0x0000A000 + secNum;
	}

	/**
	 * @param day
	 * @param store
	 * @return label indexes of the events of the given day
	 */
	private ArrayList<Integer> buildLabelIndexList(final int day, final BSylkDeviceStore store)
	{
		// Label ordinals come from the BEnumScheduleLabels range. Days 1 to 6 use ordinals 10 to
		// 15, day 0 uses 16, and days 7, 8 and 9 use 17, 18 and 19.
		final ArrayList<Integer> labelArray = new ArrayList<Integer>();
		
		final BEnumRange range = BEnumScheduleLabels.make(0).getRange();

		// Each label pairs the range's display tag with the module lexicon text stored under the
		// range tag; addLabelIndices appends an event number to both.
		final Properties lexicon = SylkDeviceLexicon.getLexicon().getModuleProperties();
		switch (day)
		{
			case 0:
				addLabelIndices(labelArray, range.getDisplayTag(16, null), lexicon.getProperty(range.getTag(16)), store);
			break;

			case 1:
				addLabelIndices(labelArray, range.getDisplayTag(10, null), lexicon.getProperty(range.getTag(10)), store);
				break;
			case 2:
				addLabelIndices(labelArray, range.getDisplayTag(11, null), lexicon.getProperty(range.getTag(11)), store);
				break;
				
			case 3:
				addLabelIndices(labelArray, range.getDisplayTag(12, null), lexicon.getProperty(range.getTag(12)), store);
				break;

			case 4:
				addLabelIndices(labelArray, range.getDisplayTag(13, null), lexicon.getProperty(range.getTag(13)), store);
				break;

			case 5:
				addLabelIndices(labelArray, range.getDisplayTag(14, null), lexicon.getProperty(range.getTag(14)), store);
				break;

			case 6:
				addLabelIndices(labelArray, range.getDisplayTag(15, null), lexicon.getProperty(range.getTag(15)), store);
				break;

			case 7:
				addLabelIndices(labelArray, range.getDisplayTag(17, null), lexicon.getProperty(range.getTag(17)), store);
				break;

			case 8:
				addLabelIndices(labelArray, range.getDisplayTag(18, null), lexicon.getProperty(range.getTag(18)), store);
				break;

			case 9:
				addLabelIndices(labelArray, range.getDisplayTag(19, null), lexicon.getProperty(range.getTag(19)), store);
				break;
			default:
				break;
			
		}// switch

		return labelArray;

	}

	/**
	 * @param labelArray
	 * @param tag
	 * @param s
	 * @param store
	 */
	private void addLabelIndices(final ArrayList<Integer> labelArray, final String tag, final String lexiconText, final BSylkDeviceStore store)
	{
		String value;
		int labelIndex;

		// Events are numbered 1 to 4 in the label text but 0 to 3 in the proxy rows, so suffix i
		// pairs with event i - 1.
		for (int i = 1; i <= 4; i++)
		{
			// getLabelIndex looks up the validated label, built from the display tag plus suffix
			// and the lexicon text plus suffix.
			value = TopAlertLabelValidator.getValidTopAlertLabel(tag+i, lexiconText+i);
			
			labelIndex = getLabelIndex(store, value);	
			labelArray.add(labelIndex);
		}
	}

	/**
	 * Method to find out index of the label of a day
	 * @param day - day or group whose label is looked up.
	 * @return valid index of given label
	 */
	private int resolveLabelIndex(final int day, final BSylkDeviceStore store)
	{
		// Unlike buildLabelIndexList, a group's own label uses the range ordinal equal to the day,
		// 0 to 9; any other day gives index 0.
		int index = 0;
		final BEnumRange range = BEnumScheduleLabels.make(0).getRange();
		final Properties lexicon = SylkDeviceLexicon.getLexicon().getModuleProperties();
		switch (day)
		{

			case 0:
				index = lookupLabelIndex(range.getDisplayTag(0, null), lexicon.getProperty(range.getTag(0)), store);
				break;

			case 1:
				index = lookupLabelIndex(range.getDisplayTag(1, null), lexicon.getProperty(range.getTag(1)), store);
				break;
			case 2:
				index = lookupLabelIndex(range.getDisplayTag(2, null), lexicon.getProperty(range.getTag(2)), store);
				break;
			case 3:
				index = lookupLabelIndex(range.getDisplayTag(3, null), lexicon.getProperty(range.getTag(3)), store);
				break;

			case 4:
				index = lookupLabelIndex(range.getDisplayTag(4, null), lexicon.getProperty(range.getTag(4)), store);
				break;

			case 5:
				index = lookupLabelIndex(range.getDisplayTag(5, null), lexicon.getProperty(range.getTag(5)), store);
				break;

			case 6:
				index = lookupLabelIndex(range.getDisplayTag(6, null), lexicon.getProperty(range.getTag(6)), store);
				break;

			case 7:
				index = lookupLabelIndex(range.getDisplayTag(7, null), lexicon.getProperty(range.getTag(7)), store);
				break;

			case 8:
				index = lookupLabelIndex(range.getDisplayTag(8, null), lexicon.getProperty(range.getTag(8)), store);
				break;

			case 9:
				index = lookupLabelIndex(range.getDisplayTag(9, null), lexicon.getProperty(range.getTag(9)), store);
				break;

			default:
				break;
		}// switch
		return index;
	}

	/**
	 * 
	 * @param display
	 * @param s
	 * @return index of the validated label
	 */

	private int lookupLabelIndex(final String display, final String lexiconText, final BSylkDeviceStore store)
	{
		// Same validation as the per-event labels, but with no number appended.
		String value = TopAlertLabelValidator.getValidTopAlertLabel(display, lexiconText);

		return getLabelIndex(store, value);
	}


	/**
	 * 
	 * @param store
	 */
	private void applyScheduleTimeStep(final BSylkDeviceStore store)
	{
		// The schedule time step is set on the WM config table returned by the inherited
		// getWMConfigTable.
		getWMConfigTable(store).setScheduleTimeStep(15);

	}

	/**
	 * @param store
	 * @param scheduleConfig
	 */
	private void addParameterEntries(final BSylkDeviceStore store, BScheduleConfig scheduleConfig)
	{
		final BSylkDeviceTableData table_2_1= (BSylkDeviceTableData)((BSylkDeviceFileStore)store.get(stringTable[4])).
				getFileData().get(stringTable[5]);

		
		//
		// add the schedule parameter entry
		//

		BTR7XTable_2_1_Entry paramEntry = new BTR7XTable_2_1_Entry();
		// The parameter's label index comes from the label whose lexicon text is stored under
		// stringTable[6].
		final int index = getLabelIndex(store, SylkDeviceLexicon.getLexicon().getText(stringTable[6]));
		paramEntry.setLabelIndex(index);
		paramEntry.setAM(false);
		paramEntry.setColon(true);
		paramEntry.setPvid(0xFFFE);
		boolean isParamResponseRequired=false;
		// Permission ordinal 1 or 2 marks the parameter as needing a response in the WM changeable
		// config table, and ordinal 2 also makes it editable on view-more. Other ordinals set
		// neither.
		if(scheduleConfig.getParamPermissions().getOrdinal() 
				== 1 
					|| scheduleConfig.getParamPermissions().getOrdinal() 
						== 2)
		{
			isParamResponseRequired=true;
		}
		// parameterIndex must not change until after this call and the table 2.1 and 2.4 rows,
		// because all three refer to the same parameter by this index.
		addToWMChangableConfigTable(store, isParamResponseRequired, parameterIndex);
		if(scheduleConfig.getParamPermissions().getOrdinal() == 2)
		{
			paramEntry.setEditableOnViewMore(true);
		}
		paramEntry.setLimitEnumIndex(0xFF);
		table_2_1.add(stringTable[1] + parameterIndex, paramEntry);

		//
		// add the category entry
		//

		final BSylkDeviceTableData table_2_4 =(BSylkDeviceTableData)((BSylkDeviceFileStore)store.get(stringTable[2])).
				getFileData().get(stringTable[3]);

		BTR7XTable_2_4_Entry catEntry = new BTR7XTable_2_4_Entry();
		// The category row points at the parameter just added through the same parameterIndex.
		catEntry.setLabelParamIndex(parameterIndex);
		catEntry.setParamCount(0xFE);
		table_2_4.add(stringTable[0] + categoryIndex, catEntry);

		// Both counters advance after their rows are added, so rows added later start at the next
		// free key.
		categoryIndex++;
		parameterIndex++;

	}

	/**
	 * 
	 * @param store
	 * @param device
	 * @return the device descriptor
	 */
	@Override
	protected BSylkDeviceDescriptor getSylkDeviceDescriptor(final BSylkDeviceStore store, final BSylkDevice device)
	{
		// Fills the store's existing descriptor in place and returns it: enabled, not optional,
		// and set to the device address ordinal.
		final BSylkDeviceDescriptor d = store.getSylkDeviceDescriptor();
		d.setDeviceDisable(0);
		d.setIsOptional(0);
		d.setDeviceAddress(device.getAddress().getOrdinal());

		// The cast assumes getModel returns a BSylkDeviceTypeEnum. For models other than tr75 and
		// tr75h, the type fields are left as they were.
		final BSylkDeviceTypeEnum type = (BSylkDeviceTypeEnum)device.getModel();


		if ( type.equals(BSylkDeviceTypeEnum.tr75)|| type.equals(BSylkDeviceTypeEnum.tr75h) )
		{
			d.setDeviceTypeMajor(0x03);
			d.setDeviceTypeMinor(0x0F);
		}

		return d;
	}

	/**
	 * Names of the files, tables and hardware row read by this compiler, keyed by file * 10 + table.
	 */
	@Override
	protected String storeName(final int f, final int t)
	{
		// The key is file * 10 + table, so file 2 table 5 gives 25, the same name addEventEntry
		// uses for table 2.5. FILE and HARDWARE_ROW are inherited keys, and an unmatched key gives
		// null.
		switch (f * 10 + t)
		{
			case HARDWARE_ROW: return stringTable[9];
			case FILE: return stringTable[7];
			case 0: return stringTable[8];
			case 10 + FILE: return stringTable[21];
			case 10: return stringTable[22];
			case 20 + FILE: return stringTable[4];
			case 21: return stringTable[5];
			case 24: return stringTable[3];
			case 25: return stringTable[18];
			case 26: return stringTable[25];
			case 27: return stringTable[26];
			default: return null;
		}
	}

	@Override
	protected void initialize()
	{
		// The three counters are reset after the inherited initialization, so table 2.5, 2.6 and
		// 2.7 row keys start again at 0.
		super.initialize();
			labelEntryIndex = 0;
			proxyEntryIndex = 0;
			sendEntryIndex = 0;
	}

	
	/**
	 * Unlike computeEventPvid, there are no special groups: the offset is always 4 * day + event,
	 * so day 7 event 3 gives 0xA01F, the highest of the 32 send PVIDs.
	 */
	private int computeSendPvid(final int day, final int event)
	{

		int secNum =  (4 * day) + event;
		return 0x0000A000 + secNum;
	}



	private void logMessage(BISylkContainer container, Level level, String errMsg)
	{
		// Each message goes to both the module logger and the container's own log.
		SylkDeviceLogger.getLogger().log(level, errMsg);
		container.logSylkMessage(level, errMsg);
	}
	
	/**
	 * Running key counters for table 2.5, 2.6 and 2.7 rows; they persist across groups within one
	 * compile.
	 */
	private int labelEntryIndex;
	private int proxyEntryIndex;
	private int sendEntryIndex;

	/**
	 * XORs each character with one of five masks chosen by its position modulo 5, so applying the
	 * transform twice gives back the input. The result is interned.
	 */
	private static String decode(final String encoded)
	{
		char[] ca = encoded.toCharArray();
		int k = 0;
		while (k < ca.length)
		{
			char mask;
			
			switch (k%5)
			{
				case 0:
					mask  = 0x4d;
					break;
				case 1:
					mask = 0x13;
					break;
				case 2:
					mask = 0x5d;
					break;
				case 3:
					mask = 0x6f;
					break;
				default:
					mask = 0x11;
			}
			
			ca[k] = ((char) (ca[k] ^ mask));
			k++;
		}
		
		return (new String(ca)).intern();
	}
	
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			""
		};
		// The loop runs over res, so encoded must hold at least 31 entries, or an
		// ArrayIndexOutOfBoundsException is thrown during class initialization.
		String[] res = new String[31];
		
		for (int i = 0; i < res.length; i++)
		{
			res[i] = decode(encoded[i]);
		}
		
		// Assigned once, after every entry has been built.
		stringTable = res;
	}
}
