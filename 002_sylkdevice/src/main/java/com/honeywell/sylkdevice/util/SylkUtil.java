package com.honeywell.sylkdevice.util;

import com.honeywell.sylkdevice.BISylkComponentWrapper;
import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkActuatorDevice;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR40SylkDevice;
import com.honeywell.sylkdevice.BTR42SylkDevice;
import com.honeywell.sylkdevice.BTR50SylkDevice3D;
import com.honeywell.sylkdevice.BTR50SylkDevice3N;
import com.honeywell.sylkdevice.BTR50SylkDevice5D;
import com.honeywell.sylkdevice.BTR50SylkDevice5N;
import com.honeywell.sylkdevice.BTR7XSylkDevice;
import com.honeywell.sylkdevice.INotificationHandler;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileData;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableEntry;
import com.honeywell.sylkdevice.configuration.BBypassTimeParam;
import com.honeywell.sylkdevice.configuration.BFanCommand;
import com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand;
import com.honeywell.sylkdevice.configuration.BOccupancyStatus;
import com.honeywell.sylkdevice.configuration.BSensorAlarmParam;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.configuration.BSystemCommand;
import com.honeywell.sylkdevice.configuration.BSystemStatus;
import com.honeywell.sylkdevice.configuration.BTimeFieldParam;
import com.honeywell.sylkdevice.configuration.BTimeOfDayParam;
import com.honeywell.sylkdevice.configuration.BValueFromControllerParam;
import com.honeywell.sylkdevice.configuration.BZelixParam;
import com.honeywell.sylkdevice.configuration.ISylkAlarmSupport;
import com.honeywell.sylkdevice.enums.BEnumScheduleLabels;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.util.BBitSet;

/**
 * 
 * The SylkUtil is a helper class which provides different methods used by
 * other classes.
 * 
 *
 */
public final class SylkUtil {
	/**
	 * Empty char array
	 **/
	private static final char[] emptyChars = new char[] {};

	/**
	 * Characters that are not supported in Sylk tag names
	 */
	private static String unsupportedChars = new String(emptyChars);

	/**
	 * Encoded text table, decoded once when the class is loaded
	 */
	private static final String[] TEXTS = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "" });

	/**
	 * Private constructor for SylkUtil
	 */
	private SylkUtil() {

	}

	/**
	 * Decodes each entry of the text table
	 * 
	 * @param encoded the encoded entries
	 * @return the decoded entries
	 */
	private static String[] decode(final String[] encoded) {
		final String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			final char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ textKey(j));
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Returns the value each character is combined with, by its position
	 */
	private static int textKey(final int position) {
		switch (position % 5) {
		case 0:
			return 116;
		case 1:
			return 44;
		case 2:
			return 104;
		case 3:
			return 70;
		default:
			return 125;
		}
	}

	public static boolean isTR7XSylkDevice(BSylkDevice device) {
			return device instanceof BTR7XSylkDevice;
		
	}
	public static boolean isTR4XSylkDevice(BSylkDevice device) {
		return (isTR42SylkDevice(device) || isTR40SylkDevice(device));
		
		}

		public static boolean isTR42SylkDevice(BSylkDevice device) {
		return device instanceof BTR42SylkDevice;
	}

	public static boolean isTR40SylkDevice(BSylkDevice device) {
		return device instanceof BTR40SylkDevice;

	}
	public static boolean isSylkActuatorDevice(BSylkDevice device) {
		return device instanceof BSylkActuatorDevice;
	}

	/**
	 * Method is used for creating facets from custom facets
	 * 
	 * @param strCustomeFacets
	 *            update the Custom facets param
	 * @return the BFacets object if exception will occur will return null
	 */
	public static BFacets getFacets(String strCustomeFacets) {
		BFacets facet = null;
		try {
			facet = BFacets.make(strCustomeFacets);
		} catch (IOException e) {
			SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return facet;
	}
	/**
	 * Method is used for converting string to bitset
	 * 
	 * @param bitsetStr encoded BitSet string
	 * @return the BBitSet object if exception will occur will return BBitSet.EMPTY
	 */
	public static BBitSet decodeFromString(String bitsetStr) {
		BBitSet bitset = BBitSet.EMPTY;
		try {
			bitset = (BBitSet) bitset.decodeFromString(bitsetStr);
		} catch (IOException e) {
			SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return bitset;
	}

	/**
	 * Method is used for verifying the numbers in the array are unique or not
	 * 
	 * @param ary update certain length of array
	 * @return true, if the numbers in the array are unique else return false
	 */
	public static boolean isValuesUniqueinArray(int ary[]) {
		Arrays.sort(ary); // Sort the numbers
		for (int i = 0, n = ary.length; i < n; i++) {
			if ((i < n - 1) && (ary[i] == ary[i + 1])) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Method is used for getting the SylkContainer which contains BSylkParam
	 * OBJECT
	 * 
	 * @param bComp update BComponent param to check whether parent component is
	 *            instance of SylkContainer or not
	 * @return the sylk container of BISylkContainer object
	 */
	public static BISylkContainer getSylkContainer(final BComponent bComp) {
		BComponent parent = bComp;
		if (null == parent)
			return null;

		while (null != parent && !(parent instanceof BISylkContainer)) {
			parent = (BComponent) parent.getParent();
		}
		return (BISylkContainer) parent;
	}

	/**
	 * Method is used for getting un escaped string array from escaped string
	 * array
	 * 
	 * @param escapedArray update string array which contain escaped values
	 * @return the update string array which contain un-escaped values
	 */
	public static String[] getUnescapedStringArray(final String[] escapedArray) {
		final String[] unescapedArray = new String[escapedArray.length];
		int i = 0;
		while (i < escapedArray.length) {
			try {
				unescapedArray[i] = SlotPath.unescape(escapedArray[i]);
			} catch (Exception e) {
				unescapedArray[i] = escapedArray[i];
			}
			i++;
		}
		return unescapedArray;
	}

	/**
	 * Method is used for getting the SylkDevice for Given SylkParam
	 * 
	 * @param sylkParam update BSylkParam object for getting tag name
	 * @param container update BISylkContainer param which holds array of sylk
	 *            device
	 * @return the SylkDevice which contains same name of the tag name
	 */
	public static BSylkDevice getSylkDeviceFromSylkParam(BSylkParam sylkParam,
			BISylkContainer container) {
		String tagName = sylkParam.getSylkDevice().getTag();
		if (TEXTS[29].equals(tagName)) {
			return null;
		} else {
			final BSylkDevice[] sylkDevices = container.getSylkDevices();
			int i = 0;
			while (i < sylkDevices.length) {
				BSylkDevice device = sylkDevices[i];
				if (device.getName().equals(tagName)) {
					return device;
				}
				i++;
			}
		}
		return null;
	}

	/**
	 * Method is used for checking whether sylkDevice is null or not applicable
	 * 
	 * @param sylkDevice update sylkDevice param
	 * @return true, If the sylkDevice is null or not applicable else return
	 *         false
	 */
	public static boolean isSylkDeviceNullOrNotAssigned(BSylkDevice sylkDevice) {
		if (null == sylkDevice) {
			return true;
		}
		return (-1 == sylkDevice.getAddress().getOrdinal());
	}

	/**
	 * Method is used for checking whether sylkDevice is null, not assigned or
	 * modified since the last configuration download
	 * 
	 * @param sylkDevice
	 * @return true if BSylkDevice is null, its configuration is not downloaded
	 *         or its address is not assigned, else false
	 */
	public static boolean isSylkDeviceNullOrNotAssignedOrModified(
			BSylkDevice sylkDevice) {
		if (null == sylkDevice) {
			return true;
		}
		if (!sylkDevice.getIsConfigurationDownloaded()) {
			return true;
		}

		return (-1 == sylkDevice.getAddress().getOrdinal());
	}

	/**
	 * Method is used to get the Host PVID for Slot
	 * 
	 * @param component the BComponent holding the slot
	 * @param dynamicSlot the Name of the dynamic Slot
	 * @return the corresponding PVID ordinal
	 */
	public static int getHostPVIDsForSlot(final BComponent component,
			final Slot dynamicSlot) {

		final Slot property = component.getSlot(dynamicSlot.getName());
		final String pvidText = component.getSlotFacets(property).get(TEXTS[21]).toString();
		return BInteger.make(pvidText).getInt();
	}

	/**
	 * Method is used to check whether given ord is for SylkParam
	 * 
	 * @param ord the BOrd for the SylkParam
	 * @return true, when given ord is pointing to SylkParam else false
	 */
	public static boolean isOrdSylkParameter(BOrd ord) {

		try {
			if (BOrd.NULL == ord || null == ord) {
				return false;
			}
			BObject comp = ord.resolve(Sys.getStation()).get();

			if (comp instanceof BSylkParam) {
				if (comp instanceof BZelixParam) {
					return false;
				}
				if (isTimeParam(comp)) {
					return false;
				}
				if (isExcludedSylkParamOrd(ord)) {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Method is used to check whether given ord is for excluded SylkParam
	 * including SystemStatusParams, SystemCommandParam, OccupancyCommandParam,
	 * OccupancyStatusParam, FanCommandParam, BypassTimeParam
	 * 
	 * @param ord the BOrd for the BSylkParam
	 * @return true, when given ord is pointing to given SylkParams else false
	 */
	private static boolean isExcludedSylkParamOrd(BOrd ord) {
		try {
			BObject comp = ord.resolve(Sys.getStation()).get();
			if (comp instanceof BSylkParam) {
				if (!isExcludedSylkParam((BSylkParam) comp))
					return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Method is used to check whether given SylkParam is included as system
	 * param or occupancy or fan or bypass
	 * 
	 * @param sylkParam to know whether sylkparam is included in list or not
	 * @return true, when given param is one of several sylk params else false
	 */
	private static boolean isExcludedSylkParam(final BSylkParam sylkParam) {
		return (isFanOrBypassParam(sylkParam) || (isSystemParam(sylkParam)) || isOccupancyParam(sylkParam));
	}

	/**
	 * Method is used to check whether to check whether given SylkParam is
	 * included as System param or not
	 * 
	 * @param sylkParam to know whether SylkParam is system param
	 * @return true, when given param is either BSystemStatus or BSystemCommand
	 *         else false
	 */
	private static boolean isSystemParam(final BSylkParam sylkParam) {
		return (sylkParam instanceof BSystemStatus || sylkParam instanceof BSystemCommand);
	}

	/**
	 * Method is used to check whether given SylkParam is included as Occupancy
	 * param or not
	 * 
	 * @param sylkParam to know whether sylkparams is occupancy param
	 * @return true, when given sylkparam is included as Occupancy Param else
	 *         false
	 */
	private static boolean isOccupancyParam(final BSylkParam sylkParam) {
		return (sylkParam instanceof BOccupancyOverrideCommand || sylkParam instanceof BOccupancyStatus);
	}

	/**
	 * Method is used to check whether given SylkParam is included as Fan or
	 * Bypass param or not
	 * 
	 * @param sylkParam to know whether sylkparam is fan or bypass
	 * @return true, when given sylkparam is included as Fan or Bypass Param
	 *         else false
	 */
	private static boolean isFanOrBypassParam(final BSylkParam sylkParam) {
		return (sylkParam instanceof BFanCommand || sylkParam instanceof BBypassTimeParam);
	}

	/**
	 * Method is used to check whether given component is time of day params
	 * 
	 * @param comp to know whether given comp is time of day param
	 * @return true, when given comp is either BTimeFieldParam or
	 *         BTimeOfDayParam else false
	 */
	private static boolean isTimeParam(final BObject comp) {
		return (comp instanceof BTimeFieldParam || comp instanceof BTimeOfDayParam);
	}

	/**
	 * Method is used to get hostPVID for given schedule type id and pvid ordinal
	 * from StationDb
	 * 
	 * @param scheduleTypeEnumId to filter hostPVID for given schedule type
	 * @param pvidOrdinal to filter hostPVID for given schedule type
	 * @param pvidFacets the facets to look the host PVID up in
	 * @return the host PVID corresponding to schedule type or -1 if not found
	 */
	public static int getScheduleHostPVIDFromFacetsData(final int scheduleTypeEnumId,
			final int pvidOrdinal, final BFacets pvidFacets) {
		final BEnumScheduleLabels eventOrDemandTypeEnum = BEnumScheduleLabels.make(scheduleTypeEnumId);
		final String pvidKey = TEXTS[10] + pvidOrdinal
				+ ""
				+ eventOrDemandTypeEnum.getTag()
				+ ""
				+ TEXTS[9];

		return pvidFacets.geti(pvidKey, -1);
	}

	/**
	 * Method is to print File data
	 *
	 */
	public void printFileData(final BSylkDeviceStore sylkDeviceStore) {
		final BSylkDeviceFileStore[] sylkDeviceFileStores = sylkDeviceStore
				.getChildren(BSylkDeviceFileStore.class);

		int i = 0;
		while (i < sylkDeviceFileStores.length) {

			BSylkDeviceFileData fileData = sylkDeviceFileStores[i].getFileData();
			Property[] propertyArr = fileData
					.getDynamicPropertiesArray();
			log(Level.INFO,TEXTS[4]);
			int j = 0;
			while (j < propertyArr.length) {
				BValue bPropValue = fileData.get(propertyArr[j]);

				if (bPropValue instanceof BInteger) {
					log(Level.INFO,TEXTS[5] + ((BInteger) bPropValue)
							.getInt());
				} else {
					BSylkDeviceTableData data = (BSylkDeviceTableData) bPropValue;
					BSylkDeviceTableEntry[] tableEntries = data
							.getChildren(BSylkDeviceTableEntry.class);
					String firstEntryString = "";
					if (tableEntries.length > 0) {
						firstEntryString = tableEntries[0].toString();
						log(Level.INFO,firstEntryString + TEXTS[8] + tableEntries.length
								+ TEXTS[7] + data.getSize());
					}
				}
				j++;
			}
			log(Level.INFO,
					TEXTS[2] + i + TEXTS[6]
					+ fileData.getLength() + TEXTS[3]);
			i++;
		}
	}

	private void log(Level level, String logMessage) {
		SylkDeviceLogger.getLogger().log(level, logMessage);
	}

	/**
	 * Validates the number of enum range.
	 * 
	 * @param sylkParam
	 * @param range
	 * @return the list of validation error messages, empty if the range is valid
	 */
	public static List<String> validateEnumRange(BSylkParam sylkParam,
			BEnumRange range) {
		List<String> errorList = new ArrayList<String>();
		String fullName = sylkParam.getName();

		if ((range.isNull())
				|| (!range.isNull() && range.getOrdinals().length <= 0)) {
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[16],
					new String[] { fullName }));
			return errorList;
		}

		// Validate duplicate name
		if (hasDuplicateEnumNames(range)) {
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[13], new String[] { fullName }));
		}

		// Validate negative ordinal
		if (hasNegativeOrdinal(range.getOrdinals())) {
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[14], new String[] { fullName }));
		}

		// Validate 255 enum
		if (range.getOrdinals().length > 255) {
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[11],
					new String[] { fullName }));
		}
		
		// Validate the tag length
		if (hasLongTag(range)) {
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[15],
					new String[] { fullName }));
		}

		// validate the table tag for supported characters.
		if (hasUnsupportedCharacterTag(range)) {
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
				TEXTS[12],
					new String[] { fullName }));
		}
		return errorList;
	}

	/**
	 * Method is used to check whether enum range has duplicate names
	 * 
	 * @param range
	 * @return true if enum range contain duplicate name else false
	 */
	private static boolean hasDuplicateEnumNames(BEnumRange range) {
		final int[] ordinals = range.getOrdinals();
		final Set<String> setName = new HashSet<String>();
		int i = 0;
		while (i < ordinals.length) {
			// It does not allow duplicate element.
			if (!setName.add(getEnumNameInSylkSupportedCharector(SlotPath
					.unescape(range.getTag(ordinals[i]))))) {
				return true;
			}
			i++;
		}
		return false;

	}
	
	/**
	 * Method to check if enum range contains default value
	 * 
	 * @param enumRange - EnumRange of a Sylk Parameter
	 * @param defaultValue - Default Ordinal of a Sylk Parameter
	 * @return true if default value is within enum range else false
	 */
	public static boolean isDefaultEnumOrdinalWithinEnumRange(BEnumRange enumRange, int defaultValue) {
		final int[] ordinals =  enumRange.getOrdinals();
		int i = 0;
		while (i < ordinals.length) {
			if (ordinals[i] == defaultValue) {
				return true;
			}
			i++;
		}
		return false;

	}

	/**
	 * Method is used to convert an enum range tag name to upper case and
	 * replace special characters in it
	 * 
	 * @return enum range tag name
	 */
	public static String getEnumNameInSylkSupportedCharector(String tag) {
		final StringBuilder buffer = new StringBuilder();

		final String LOOKUP = TEXTS[17].toUpperCase(Locale.ENGLISH);
		final char[] ntag = tag.toUpperCase(Locale.ENGLISH).toCharArray();

		int i = 0;
		while (i < ntag.length) {
			final int index = LOOKUP.indexOf(ntag[i]);
			if (index >= 0) {
				buffer.append(TEXTS[18].charAt(index));
			} else {
				buffer.append(ntag[i]);
			}
			i++;
		}

		return buffer.toString();
	}

	/**
	 * Method is used to check whether EnumRange contains tag with unsupported
	 * characters
	 * 
	 * @param range
	 * @return true if enum tag contain unsupported charector else false
	 */
	private static boolean hasUnsupportedCharacterTag(BEnumRange range) {
		boolean hasWrongTag = false;
		final int[] ordinals = range.getOrdinals();

		int i = 0;
		while (i < ordinals.length) {
			final char[] ntag = SlotPath.unescape(
					range.get(ordinals[i]).getTag()).toCharArray();

			int j = 0;
			while (j < ntag.length) {
				if (unsupportedChars.indexOf(ntag[j]) > -1) {
					hasWrongTag = true;
					break;
				}
				j++;
			}
			i++;

		}
		return hasWrongTag;

	}

	/**
	 * Method is used to check whether EnumRange contains tag of length greater
	 * than 4
	 * 
	 * @param range
	 * @return true if a tag length is greater than four else false
	 */

	private static boolean hasLongTag(BEnumRange range) {
		boolean hasWrongTag = false;
		final int[] ordinals = range.getOrdinals();
		int i = 0;
		while (i < ordinals.length) {

			final String tag = SlotPath.unescape(range.get(ordinals[i])
					.getTag());

			// check for tag length
			int len = tag.length();
			hasWrongTag = (len > 4);
			if (hasWrongTag) {
				break;
			}

			i++;

		}

		return hasWrongTag;

	}

	/**
	 * Method is used to check whether EnumRange contains negative ordinal or not
	 * 
	 * @param ordinal
	 * @return true if enum contains negative ordinal else false
	 */
	private static boolean hasNegativeOrdinal(int[] ordinal) {
		boolean hasNegOrdinal = false;

		int i = 0;
		while (i < ordinal.length) {
			if (ordinal[i] < 0) {
				hasNegOrdinal = true;
				break;
			}
			i++;
		}
		return hasNegOrdinal;
	}

	/**
	 * Method is used to get enum range name after validating name and convert it
	 * into supported charector
	 * 
	 * @param eRange
	 * @return the enum range with its tags converted into supported characters
	 */

	public static BEnumRange getEnumRangeInSylkSupportedCharector(
			BEnumRange eRange) {

		final int[] ordinals = eRange.getOrdinals();
		final String[] supportedName = new String[ordinals.length];
		int i = 0;
		while (i < ordinals.length) {
			supportedName[i] = getEnumNameInSylkSupportedCharector(eRange.get(
					ordinals[i]).getTag());
			i++;
		}

		return BEnumRange.make(ordinals, supportedName);
	}

	/**
	 * Method is used to check whether parameter name is started with alphabetic
	 * character or not
	 * 
	 * @param name
	 * @return true if parameter name start with alphabetic character else false
	 */

	public static boolean isNameStartedWithAlphabeticCharacter(
			String name) {
		final char firstLetter = name.charAt(0);
		if (firstLetter >= 'a' && firstLetter <= 'z'
				|| firstLetter >= 'A' && firstLetter <= 'Z') {
			return true;
		}

		return false;
	}

	/**
	 * Method is used to check character '$' in the parameter name
	 * 
	 * @param name
	 * @return true if parameter name contains '$' else false
	 */

	public static boolean isNameContainsDollerCharacter(String name) {
		if (null != name && name.indexOf('$') >= 0) {
			return true;
		}

		return false;
	}

	/**
	 * Method is used to check if SylkDevice is modified or not
	 * 
	 * @param obj
	 * @return true if sylkParam is mismatch with sylk device in network.
	 */
	public static boolean isSylkDeviceModified(final INotificationHandler obj) {

		if (obj instanceof BSylkDevice) {
			return !((BSylkDevice) obj).getIsConfigurationDownloaded() ? true
					: false;
		}

		final BComponent comp = (BComponent) obj;

		final BSylkParam sylkParam = BSylkDevice.getSylkParam(comp);
		if (null == sylkParam) {
			return true;
		}

		final BISylkContainer container = SylkUtil.getSylkContainer(comp);
		if (null == container) {
			return true;
		}

		final BSylkDevice sylkDevice = SylkUtil.getSylkDeviceFromSylkParam(
				sylkParam, container);
		if (null == sylkDevice) {
			return true;
		}
		return !sylkDevice.getIsConfigurationDownloaded() ? true : false;
	}

	
	/**
	 * Method is used to replace Ord(SlotPath of sylkParam) with Handle Ord (Handle of SylkParam) for slot
	 * @param component
	 * @param property
	 * @param context
	 */
	public static void changeToHandleOrdFromSlotpathOrd(
			final BComponent component, final Property property, Context context) {
		if (null == component || null == property) {
			return;
		}
		final BValue dynamicSlotValue = component.get(property);
		if (!(dynamicSlotValue instanceof BOrd)) {
			return;
		}
		final BOrd slotPathOrd = (BOrd) dynamicSlotValue;
		if (slotPathOrd.isNull()) {
			return;
		}
		if (slotPathOrd.encodeToString().startsWith(
				TEXTS[27]) || slotPathOrd.encodeToString().startsWith(
				TEXTS[26])) {
			return;
		}

		BObject resolvedObj = null;
		try {
			resolvedObj = slotPathOrd.resolve(Sys.getStation())
					.get();
		} catch (Exception e) {
			SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		if (resolvedObj instanceof BComponent) {
			component.set(property,((BComponent) resolvedObj).getHandleOrd(), context);
		}
	}
	

	/**
	 * Method is used to validateOrdBelongsToSylkContainer 
	 * @param container
	 * @param component
	 * @param ord
	 */
	public static List<String> validateOrdBelongsToSylkContainer(
			final BISylkContainer container, final BComponent component,
			final BOrd ord) {
		final List<String> errorList = new ArrayList<String>();
		if (null == component) {
			return errorList;
		}
		if (null == container || null == ord || ord.isNull()) {
			return errorList;
		}
		if(!(container instanceof BComponent) ){
			return errorList;
		}
		BObject resolvedObject = null;
		
		try{
			resolvedObject =  ord
	    			.resolve((BComponent) container)
	    			.get();
		   }catch(Exception e){
			   errorList.add(SylkDeviceLexicon.getLexicon().getText(
						TEXTS[20],  
						SylkUtil.getUnescapedStringArray(new String[] {
								component.getHandleOrd().toString(), ord.toString(),
								((BComponent) container).getHandleOrd().toString() })));
			   
		   }
		if (!(resolvedObject instanceof BComponent)) {
			return errorList;
		}
	
	    BComponent resolvedComp= (BComponent)resolvedObject;

		final String containerSlotPath = ((BComponent) container)
				.getSlotPathOrd().toString();
	
	    String  resolvedConSlotPath = resolvedComp.getSlotPathOrd().toString();

	   if (!getSecondToken(resolvedConSlotPath).startsWith(getSecondToken(containerSlotPath))) {
		errorList.add(SylkDeviceLexicon.getLexicon().getText(
				TEXTS[19],
				SylkUtil.getUnescapedStringArray(new String[] {
						component.getHandleOrd().toString(), resolvedComp.getHandleOrd().toString(),
						((BComponent) container).getHandleOrd().toString() })));
	
	    }
		return errorList;
	}

	/**
	 * Method is used getSecondToken.
	 * @param slotPath
	 * @return
	 */
	private static String getSecondToken(final String slotPath) {
		StringTokenizer tokens = new StringTokenizer(slotPath, "");
		int tokenCtr = 0;
		String containerSlot = "";
		
		while(tokens.hasMoreElements()) {
			containerSlot = tokens.nextToken();
			tokenCtr++;
			if(tokenCtr == 2) {
	         break;
	      }
		}
		return containerSlot;
	}
	
	/**
	 * Method is used to get SylkParamOrd using parent slot 
	 * @param container
	 * @param ord
	 * @return
	 */
	public static BOrd getSylkParamOrd(final BISylkContainer container,
			final BOrd ord) {
		if (null == container || null == ord || ord.isNull()) {
			return ord;
		}
		BObject resolvedObject = null;
		try {
			resolvedObject = ord
	    			.resolve((BComponent) container)
	    			.get();
		} catch (Exception e) {
			SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return ord;
		}
		

		if (!(resolvedObject instanceof BISylkComponentWrapper)) {
			return ord;
		}
	    
		if (null != ((BISylkComponentWrapper) resolvedObject).getSylkParam()) {
			return ((BISylkComponentWrapper) resolvedObject).getSylkParam()
					.getHandleOrd();
		}
		return ord;

	}
	
	/**
	 * Method is used to get SylkParam using parent slot
	 * @param tableParam
	 * @param ord
	 * @return
	 */
	public static BSylkParam getSylkParam(final BSylkParam tableParam,
			final BOrd ord) {
		if (null == tableParam || null == ord || ord.isNull()) {
			return null;
		}
		final BISylkContainer parentSylkContainer = SylkUtil.getSylkContainer(tableParam);
		if (null == parentSylkContainer) {
			return null;
		}
		BObject resolvedObject = null;
		try {
			resolvedObject = ord
	    			.resolve((BComponent) parentSylkContainer)
	    			.get();
		} catch (Exception e) {
			SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
		if (resolvedObject instanceof BISylkComponentWrapper) {
			if (null != ((BISylkComponentWrapper) resolvedObject).getSylkParam()) {
				return ((BISylkComponentWrapper) resolvedObject).getSylkParam();
			}
		}
		if (resolvedObject instanceof BSylkParam) {
			return (BSylkParam) resolvedObject;
		}
		
		return null;

	}
	
	/**
	 * Method is used to get ord of BEnumSchedule
	 * @param container
	 * @param ord
	 * @return
	 */
	public static BOrd getEnumSchduleOrd(final BISylkContainer container,
			final BOrd ord) {
		if (null == container || null == ord || ord.isNull()) {
			return ord;
		}
		BObject resolvedObject = null;
		try {
			resolvedObject = ord
	    			.resolve((BComponent) container)
	    			.get();
		} catch (Exception e) {
			SylkDeviceLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return ord;
		}
		if (!(resolvedObject instanceof BISylkComponentWrapper)) {
			return ord;
		}
	    
		if (null != ((BISylkComponentWrapper) resolvedObject).getEnumSchedule()) {
			return ((BISylkComponentWrapper) resolvedObject).getEnumSchedule()
					.getHandleOrd();
		}
		return ord;

	}

	
	public static List<String> isValidControllerValueParam(BSylkParam sylkParam, String tagName) {
		
		List<String> errorList = new ArrayList<String>();
		if(null == sylkParam){
			return errorList;
		}
		final BOrd orderPoint = sylkParam.getHandleOrd();
		if(orderPoint.isNull()){
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[25]));
			return errorList;
		}
		BComponent component = null;
		try{
			component = orderPoint.resolve(Sys.getStation()).getComponent();
		} catch (Exception e) {
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[22]));
			return errorList;
		}
		
		if(component instanceof BValueFromControllerParam){
			try{
				isConfiguredSylkParamBelongToSameDevice(sylkParam, errorList, component);
			}catch (Exception e) {
				errorList.add(SylkDeviceLexicon.getLexicon().getText(
						TEXTS[23]));
				return errorList;
			}
		}else{
			errorList.add(tagName + SylkDeviceLexicon.getLexicon().getText(
					TEXTS[24]));
		}
		return errorList;
	}
	

	/**
	 * @param sylkParam
	 * @param errorList
	 * @param component
	 */
	public static void isConfiguredSylkParamBelongToSameDevice(BSylkParam sylkParam, List<String> errorList,
			BComponent component) {
		BSylkDevice configuredDevice = getSylkDeviceFromSylkParam(sylkParam, getSylkContainer(sylkParam));
		BSylkDevice currentParamSylkDevice = getSylkDeviceFromSylkParam((BSylkParam)component, getSylkContainer(component));
		
		if((configuredDevice == null) || (currentParamSylkDevice == null)){
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[0]));
		}else if(!configuredDevice.getName().equals(currentParamSylkDevice.getName())){
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[0]));
		}
	}
	

	public static void setNonCriticalFlagToLinkedSlot(BSylkParam sylkParam, BLink link) {
		sylkParam.setFlags(link.getTargetSlot(), sylkParam.getFlags(link.getTargetSlot())|0x10000);
		Slot flagSlot = sylkParam.getSlot(link.getName());
		// Set Non Critical flag to the link slot
		sylkParam.setFlags(flagSlot, sylkParam.getFlags(flagSlot)|0x10000);
   }

	public static String getNameAndOrd(BSylkParam sylkParam){
		if(null == sylkParam){
			return null;
		}
		return sylkParam.getName() + TEXTS[28] + sylkParam.getHandleOrd().toString();
	}

	

	/**
	 * Method is used to check whether order is resolved or not
	 */
	public static boolean isOrdResolved(final BOrd sourceOrd) {
		boolean isOrdResolved = false;
		try {
			final BComplex bcomplex = (BComplex)sourceOrd.resolve(Sys.getStation()).get();
			if (bcomplex != null) {
				isOrdResolved = true;
			}
		} catch (Exception e) {
			isOrdResolved =  false;
		}
		return isOrdResolved;

	}


	public static List<String> isValidSylkSensorParamForSensorAlarmAndSensorFailure(
			BOrd orderPoint, BSylkParam sylkParam, String tagName) {
		List<String> errorList = new ArrayList<String>();
		if(null == sylkParam){
			return errorList;
		}
		BComponent component = null;
		if(orderPoint.isNull()){
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[30]));
			return errorList;
		}
		try{
			component = orderPoint.resolve(Sys.getStation()).getComponent();
		} catch (Exception e) {
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[31]));
			return errorList;
		}
		
		if(component instanceof ISylkAlarmSupport){
			if (component instanceof BSensorAlarmParam && !((ISylkAlarmSupport)component).isAlarmEnable()) {
				errorList.add(SylkDeviceLexicon.getLexicon().getText(
						TEXTS[32]));
			}
		}else{
			errorList.add(tagName + SylkDeviceLexicon.getLexicon().getText(
					TEXTS[33]));
		}
		handleSylkParamBelongToSameDevice(sylkParam, errorList, component);
		return errorList;
	}

	
	

	public static List<String> isValidSylkSensorParamForControllerAlarm(
			BOrd orderPoint, BSylkParam sylkParam, String tagName) {
		List<String> errorList = new ArrayList<String>();
		if(null == sylkParam){
			return errorList;
		}
		BComponent component = null;
		if(orderPoint.isNull()){
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[36]));
			return errorList;
		}
		try{
			component = orderPoint.resolve(Sys.getStation()).getComponent();
		} catch (Exception e) {
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[34]));
			return errorList;
		}
		
		if(component instanceof ISylkAlarmSupport){
			if (((ISylkAlarmSupport)component).isAlarmEnable()) {
				errorList.add(SylkDeviceLexicon.getLexicon().getText(
						TEXTS[37]));
			}
		}else{
			errorList.add(tagName + SylkDeviceLexicon.getLexicon().getText(
					TEXTS[35]));
		}
		handleSylkParamBelongToSameDevice(sylkParam, errorList, component);
		return errorList;
	}

	

	public static void handleSylkParamBelongToSameDevice(BSylkParam sylkParam,
			List<String> errorList, BComponent component) {
		try{
			isConfiguredSylkParamBelongToSameDevice(sylkParam, errorList, component);
		}catch (Exception e) {
			errorList.add(SylkDeviceLexicon.getLexicon().getText(
					TEXTS[1]));
		}
	}
	
	public static boolean isTR505XSylkDevice(BSylkDevice device){
		return (isTR505DSylkDevice(device) || isTR505NSylkDevice(device));
	}
	
	public static boolean isTR505DSylkDevice(BSylkDevice device){
		return (device instanceof BTR50SylkDevice5D);
	}
	
	public static boolean isTR505NSylkDevice(BSylkDevice device){
		return (device instanceof BTR50SylkDevice5N);
	}
	public static boolean isTR50ConfigSylkDevice(BSylkDevice device){
		return (isTr503DSylkDevice(device) || isTR503NSylkDevice(device));
	}

	
	public static boolean isTr503DSylkDevice(BSylkDevice device){
		return (device instanceof BTR50SylkDevice3D);
	}
	public static boolean isTR503NSylkDevice(BSylkDevice device){
		return (device instanceof BTR50SylkDevice3N);
	}
}
