/*
 * Mirrors a Sylk device's clock as five numeric field parameters (year, month, day, hour, minute)
 * and one time-of-day parameter, and publishes the combined time on OUT. A read goes out as a
 * batch request for the five field PVIDs. The container calls back
 * notifyTransactionalReadBatchUpdate, which runs the synchronized processBatchUpdate and
 * applyReadBatch; changed device values are then copied into the parameters and the assembled time
 * is pushed to the container as host time. A write loads the container's host time into the
 * parameters, raises writeFlag and sends every value as a batch write; while writeFlag is set,
 * read results are not applied. Changing the selected device or the permissions passes the new
 * value to all six child parameters and clears the device's configuration-downloaded flag.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR7XSylkDevice;
import com.honeywell.sylkdevice.ITransactionalBatchPVIDNotificationHandler;
import com.honeywell.sylkdevice.SylkDeviceAddedContext;
import com.honeywell.sylkdevice.SylkDeviceDeleteContext;
import com.honeywell.sylkdevice.enums.BTenantReadParamPermissionsEnum;
import com.honeywell.sylkdevice.enums.BTenantReadWriteParamPermissionsEnum;
import com.honeywell.sylkdevice.enums.BTimeComponentEnum;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.SylkUtil;
import com.honeywell.versionmanager.BHonVersion;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.platform.RuntimeProfile;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BMonth;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Slots are declared twice, in these annotations and in the matching static Property fields at the
 * end of the class, and the class registers itself as the batch handler that the container calls
 * back with read and write results.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "toolVersion", flags = 5, defaultValue = "BHonVersion.NULL", type = "BHonVersion"),

        @NiagaraProperty(name = "icon", flags = 5, defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"SylkTime.png\")", type = "baja:Icon"),

        @NiagaraProperty(name = "timeEditableFromZio", flags = 4, defaultValue = "false", type = "boolean"),

        @NiagaraProperty(name = "sylkDevice", flags = 8, defaultValue = "BDynamicEnum.make(0, BEnumRange.make(new String[]{\"None\"}))", type = "BEnum"),

        @NiagaraProperty(name = "status", flags = 75, type = "BStatus", defaultValue = "BStatus.ok"),

        @NiagaraProperty(name = "faultCause", type = "BString", defaultValue = "", flags = 67),

        @NiagaraProperty(name = "paramPermissions", type = "BEnum", defaultValue = "BTenantReadWriteParamPermissionsEnum.DEFAULT"),

        /**
         * Below are the parameters of the UI component
         *
         */
        @NiagaraProperty(name = "todParam", flags = 5, defaultValue = "new BTimeOfDayParam()", type = "BTimeOfDayParam"),

        @NiagaraProperty(name = "year", flags = 5, defaultValue = "new BTimeFieldParam()", type = "BTimeFieldParam"),

        @NiagaraProperty(name = "month", flags = 5, defaultValue = "new BTimeFieldParam()", type = "BTimeFieldParam"),

        @NiagaraProperty(name = "day", flags = 5, defaultValue = "new BTimeFieldParam()", type = "BTimeFieldParam"),

        @NiagaraProperty(name = "hour", flags = 5, defaultValue = "new BTimeFieldParam()", type = "BTimeFieldParam"),

        @NiagaraProperty(name = "minute", flags = 5, defaultValue = "new BTimeFieldParam()", type = "BTimeFieldParam"),

        @NiagaraProperty(name = "writeFlag", flags = 7, defaultValue = "false", type = "boolean"),

        @NiagaraProperty(name = "OUT", flags = 9, defaultValue = "BAbsTime.DEFAULT", type = "BAbsTime") })
public class BSylkTime extends BSylkComponent implements
        ITransactionalBatchPVIDNotificationHandler {

    // Indexed strings used as slot names, facet keys, categories, log fragments, fault causes and
    // lexicon keys; each index is read by exactly one place below, so reordering the array changes
    // which text each caller gets.
    private static final String[] lookupStrings = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "" };

    public BHonVersion getToolVersion() {
        return (BHonVersion) get(toolVersion);
    }

    public void setToolVersion(BHonVersion toolVersion) {
        set(BSylkTime.toolVersion, toolVersion, null);
    }

    public BIcon getIcon() {
        return (BIcon) get(icon);
    }

    public void setIcon(BIcon icon) {
        set(BSylkTime.icon, icon, null);
    }

    // Only acted on in changed() when this component's parent is a BTR7XSylkDevice.
    public boolean getTimeEditableFromZio() {
        return getBoolean(timeEditableFromZio);
    }

    public void setTimeEditableFromZio(boolean timeEditableFromZio) {
        setBoolean(BSylkTime.timeEditableFromZio, timeEditableFromZio, null);
    }

    public BEnum getSylkDevice() {
        return (BEnum) get(BSylkTime.sylkDevice);
    }

    // Setting this slot fires changed(), which passes the new value to all six child parameters
    // and revalidates.
    public void setSylkDevice(BEnum sylkDevice) {
        set(BSylkTime.sylkDevice, sylkDevice, null);
    }

    public BStatus getStatus() {
        return (BStatus) get(status);
    }

    public void setStatus(BStatus status) {
        set(BSylkTime.status, status, null);
    }

    // Holds the first cause from validate, or a lookup text after a failed read or write, and is
    // reset to empty whenever the status becomes ok.
    public String getFaultCause() {
        return getString(faultCause);
    }

    public void setFaultCause(String faultCause) {
        setString(BSylkTime.faultCause, faultCause, null);
    }

    public BEnum getParamPermissions() {
        return (BEnum) get(BSylkTime.paramPermissions);
    }

    public void setParamPermissions(BEnum paramPermissions) {
        set(BSylkTime.paramPermissions, paramPermissions, null);
    }

    /**
     * Time of day parameter starts
     *
     */
    public BTimeOfDayParam getTodParam() {
        return (BTimeOfDayParam) get(BSylkTime.todParam);
    }

    public void setTodParam(BTimeOfDayParam todParam) {
        set(BSylkTime.todParam, todParam, null);
    }

    /**
     * Time of day parameter ends
     *
     */
    /**
     * year parameter starts
     *
     */
    public BTimeFieldParam getYear() {
        return (BTimeFieldParam) get(year);
    }

    public void setYear(BTimeFieldParam year) {
        set(BSylkTime.year, year, null);
    }

    /**
     * year parameter ends
     *
     */
    /**
     * month parameter starts
     *
     */
    public BTimeFieldParam getMonth() {
        return (BTimeFieldParam) get(month);
    }

    public void setMonth(BTimeFieldParam month) {
        set(BSylkTime.month, month, null);
    }

    /**
     * month parameter ends
     *
     */
    /**
     * day parameter starts
     *
     */
    public BTimeFieldParam getDay() {
        return (BTimeFieldParam) get(day);
    }

    public void setDay(BTimeFieldParam day) {
        set(BSylkTime.day, day, null);
    }

    /**
     * day parameter ends
     *
     */
    /**
     * hour parameter starts
     *
     */
    public BTimeFieldParam getHour() {
        return (BTimeFieldParam) get(hour);
    }

    public void setHour(BTimeFieldParam hour) {
        set(BSylkTime.hour, hour, null);
    }

    /**
     * hour parameter ends
     *
     */
    /**
     * minute parameter starts
     *
     */
    public BTimeFieldParam getMinute() {
        return (BTimeFieldParam) get(minute);
    }

    public void setMinute(BTimeFieldParam minute) {
        set(BSylkTime.minute, minute, null);
    }

    /**
     * minute parameter ends
     *
     */
    /**
     * writeFlag parameter starts
     *
     */
    public boolean getWriteFlag() {
        // True from the start of writeBatch until a later read returns values equal to the OUT
        // slots; while it is true, read values are not copied into the parameters.
        return getBoolean(writeFlag);
    }

    public void setWriteFlag(boolean writeFlag) {
        setBoolean(BSylkTime.writeFlag, writeFlag, null);
    }

    /**
     * writeFlag parameter ends
     *
     */
    /**
     * OUT parameter starts
     *
     */
    public BAbsTime getOUT() {
        // The assembled device time, set by loadHostTime before a write and by applyOutputValues
        // after a read that changed something.
        return (BAbsTime) get(OUT);
    }

    public void setOUT(BAbsTime OUT) {
        set(BSylkTime.OUT, OUT, null);
    }

    /**
     * OUT parameter ends
     *
     */

    @Override
    public Type getType() {
        return TYPE;
    }

    @Override
    public void changed(Property property, Context context) {
        // The superclass runs first so its handling of the slot is in place before the status and
        // device updates below.
        super.changed(property, context);

        // Reacts only in a running station at steady state, so slot values restored while the
        // station loads do not rewrite the device choice or mark devices as needing a download.
        if (Sys.isStation() && Sys.atSteadyState()
                && this.isRunning()) {
            // When the flag is on, the device choice becomes a one-entry enum holding the parent's
            // name; when off, it is replaced by a one-entry enum built from a lookup string, which
            // in turn fires changed() for sylkDevice.
            if (property == timeEditableFromZio) {
                BComplex parent = getParent();
                if (parent instanceof BTR7XSylkDevice) {
                    if (getTimeEditableFromZio()) {
                        setSylkDevice(BDynamicEnum.make(0,
                        BEnumRange.make(new String[]{ parent.getName() })));
                        if (BSylkParam.branchFlag) {
                                setSylkDevice(BDynamicEnum.make(0,
                                BEnumRange.make(new String[] {
                                lookupStrings[16] })));
                            }
                    } else {
                        setSylkDevice(
                        BDynamicEnum.make(0,
                        BEnumRange.make(new String[]{ lookupStrings[16] })));
                    }
                }
            }
            if (property.getName().equals(BSylkTime.sylkDevice.getName())) {
                // All six child parameters get the same enum value so they stay bound to the
                // device chosen here.
                getTodParam().setSylkDevice(getSylkDevice());
                getYear().setSylkDevice(getSylkDevice());
                getMonth().setSylkDevice(getSylkDevice());
                getDay().setSylkDevice(getSylkDevice());
                getHour().setSylkDevice(getSylkDevice());
                getMinute().setSylkDevice(getSylkDevice());

                // Without a container there is nothing to validate against, so status and fault
                // cause keep their old values.
                BISylkContainer container = SylkUtil.getSylkContainer(this);
                if (null == container) {
                    return;
                }

                List<String> faultyCauses = validate(container);
                updateStatus(faultyCauses);

                // Since && binds tighter than ||, this reads as property != sylkDevice || (neither
                // a delete nor an added context); a sylkDevice change made under
                // SylkDeviceAddedContext or SylkDeviceDeleteContext therefore skips the download
                // flag, while a user's selection sets it.
                if (property != BSylkTime.sylkDevice || !(context instanceof SylkDeviceDeleteContext)
                        && !(context instanceof SylkDeviceAddedContext)) {
                    BSylkDevice device = BSylkDevice.getSylkDeviceByName(
                    getSylkDevice().getTag(), container);
                    if (null == device) {
                        return;
                    }
                    // Marking the configuration as not downloaded tells the device that its stored
                    // configuration is out of date after the time block was moved to it.
                    device.setIsConfigurationDownloaded(false);
                }
            }
            // Permissions go to the children first, then the selected device is marked for a new
            // configuration download, so the new permissions reach it.
            if (property.equals(paramPermissions)) {
                syncParamPermissions();

                BISylkContainer container = SylkUtil.getSylkContainer(this);
                if (null == container) {
                    return;
                }

                BSylkDevice device = BSylkDevice.getSylkDeviceByName(
                getSylkDevice().getTag(), container);
                if (null == device) {
                    return;
                }
                device.setIsConfigurationDownloaded(false);
            }
        }
    }

    // Rebuilds the sylkDevice enum from the current device names under this component's nav ord
    // and keeps the selection by looking up the old tag's index in the new list. For example,
    // names [A, B, A] become [A, B], and a current tag B gives the ordinal that getIndex returns
    // for B.
    private void refreshSylkDeviceNames() {
        String[] sylkDeviceNames = BSylkDevice
                .getSylkDeviceNameMap(getNavOrd()).get(lookupStrings[4]);
        sylkDeviceNames = distinctNames(sylkDeviceNames);
        String sylkDeviceTag = getSylkDevice().getTag();
        int ordinal = BSylkDevice.getIndex(sylkDeviceTag, sylkDeviceNames);
        BDynamicEnum sylkDeviceDynamicEnum = BDynamicEnum.make(ordinal, BEnumRange
                .make(sylkDeviceNames));
        setSylkDevice(sylkDeviceDynamicEnum);
    }

    // LinkedHashSet drops repeats but keeps first-seen order, so [A, B, A, C] becomes [A, B, C]
    // and ordinals stay stable for names that appear once.
    private static String[] distinctNames(String[] names) {
        final Set<String> distinctNames = new LinkedHashSet<>(Arrays
        .asList(names));
        return distinctNames.toArray(new String[distinctNames.size()]);
    }

    // The time-of-day parameter takes the read-only permission enum and the five field parameters
    // take the read-write enum, each built from this component's ordinal. Both enums are read by
    // ordinal, so their shared values must sit at the same positions.
    private void syncParamPermissions() {
        if (getParamPermissions()
        .equals(BTenantReadWriteParamPermissionsEnum.tenantReadOnly)
                || getParamPermissions()
                .equals(BTenantReadWriteParamPermissionsEnum.tenantReadWrite)) {

            // Either tenant mode, read-only or read-write, is reduced to tenantReadOnly for the
            // time-of-day parameter.
            getTodParam().setParamPermissions(BTenantReadParamPermissionsEnum
                    .make(BTenantReadParamPermissionsEnum.tenantReadOnly
                            .getOrdinal()));
            if (BSylkParam.branchFlag) {
            getTodParam()
                        .setParamPermissions(BTenantReadParamPermissionsEnum
                    .make(getParamPermissions().getOrdinal()));
        }
        } else {
            // Any other permission value is passed on by its ordinal unchanged.
            getTodParam()
                    .setParamPermissions(BTenantReadParamPermissionsEnum
                            .make(getParamPermissions().getOrdinal()));
        }

        // The field parameters get the full read-write value, including tenantReadWrite.
        BTenantReadWriteParamPermissionsEnum paramPermissions = BTenantReadWriteParamPermissionsEnum
                .make(getParamPermissions().getOrdinal());
        getYear().setParamPermissions(paramPermissions);
        getMonth().setParamPermissions(paramPermissions);
        getDay().setParamPermissions(paramPermissions);
        getHour().setParamPermissions(paramPermissions);
        getMinute().setParamPermissions(paramPermissions);
    }

    @Override
    public void started() throws Exception {
        super.started();

        // Facets are set before the station check, so the yes/no texts are also present outside a
        // station.
        initFacets();

        if (!Sys.isStation()) {
                return;
            }

        BValue oldInit = get(lookupStrings[18]);
        if (null != oldInit) {
            remove(lookupStrings[20]);
        }

        // Permissions are synced on every start, because changed() ignores slot changes made while
        // loading.
        syncParamPermissions();

        BHonVersion toolVersion = BHonVersion.getModuleVersion(TYPE,
        RuntimeProfile.rt);
        for (boolean eject = true; eject; eject = false) {
            if (BHonVersion.isNull(getToolVersion())
                    || getToolVersion().compareToolVersion(toolVersion) >= 0) {
                break;
            }
            // This block will be executed as and when tool version changes
            }
        // Records the running module version so a later start can compare against it.
        setToolVersion(toolVersion);

        // Each field parameter is told which part of the time it carries; the read and write paths
        // rely on this pairing of slot and component.
        getYear().setTimeComponent(BTimeComponentEnum.year);
        getMonth().setTimeComponent(BTimeComponentEnum.month);
        getDay().setTimeComponent(BTimeComponentEnum.day);
        getHour().setTimeComponent(BTimeComponentEnum.hours);
        getMinute().setTimeComponent(BTimeComponentEnum.minutes);

        // Date fields share one category, hour and minute share another, and the time of day has
        // its own.
        String toDCat = lookupStrings[21];
        String hhMMCat = lookupStrings[19];
        String dateCat = lookupStrings[17];

        getTodParam().setCategory(toDCat);
        getYear().setCategory(dateCat);
        getMonth().setCategory(dateCat);
        getDay().setCategory(dateCat);
        getHour().setCategory(hhMMCat);
        getMinute().setCategory(hhMMCat);

        // The name list is rebuilt before the children are updated, so they receive the refreshed
        // enum and not the stored one.
        refreshSylkDeviceNames();

        getTodParam().setSylkDevice(getSylkDevice());
        getYear().setSylkDevice(getSylkDevice());
        getMonth().setSylkDevice(getSylkDevice());
        getDay().setSylkDevice(getSylkDevice());
        getHour().setSylkDevice(getSylkDevice());
        getMinute().setSylkDevice(getSylkDevice());

        // Each child gets the same slot name, its own sylkDevice slot.
        getTodParam().setReadOnlyFlagToSlot(BSylkParam.sylkDevice.getName());
        getYear().setReadOnlyFlagToSlot(BSylkParam.sylkDevice.getName());
        getMonth().setReadOnlyFlagToSlot(BSylkParam.sylkDevice.getName());
        getDay().setReadOnlyFlagToSlot(BSylkParam.sylkDevice.getName());
        getHour().setReadOnlyFlagToSlot(BSylkParam.sylkDevice.getName());
        getMinute().setReadOnlyFlagToSlot(BSylkParam.sylkDevice.getName());

        // With no container, the component keeps its stored status.
        BISylkContainer container = SylkUtil.getSylkContainer(this);
        if (null == container) {
                return;
            }

        List<String> faultyCauses = validate(container);
        updateStatus(faultyCauses);
        }

    private void initFacets() {
        // Two single-entry facets, one holding the YES text and one the NO text, are merged into
        // the set that labels the true and false values of timeEditableFromZio.
        setFacets(BSylkTime.timeEditableFromZio, BFacets.make(BFacets.
                make(lookupStrings[0], SylkConstants.YES_TEXT), BFacets.make(
                lookupStrings[1], SylkConstants.NO_TEXT)));
    }

    // Lists the output PVIDs of the five field parameters in the order year, month, day, hour,
    // minute; the time-of-day parameter is not read.
    private List<Integer> getOutputPvids() {
        List<Integer> outputPvids = new ArrayList<>();

        int year = getYear().getHostPVID(BSylkInputOutputParam.OUT);
        outputPvids.add(year);
        int month = getMonth().getHostPVID(BSylkInputOutputParam.OUT);
        outputPvids.add(month);
        int date = getDay().getHostPVID(BSylkInputOutputParam.OUT);
        outputPvids.add(date);
        int hour = getHour().getHostPVID(BSylkInputOutputParam.OUT);
        outputPvids.add(hour);
        int minute = getMinute().getHostPVID(BSylkInputOutputParam.OUT);
        outputPvids.add(minute);

        return outputPvids;
    }

    // Maps each parameter's host PVID to its current value, taking the time-of-day from its input
    // PVID and the five fields from OUT. Because this is a HashMap, two parameters with the same
    // PVID leave only the later value.
    private Map<Integer, Float> buildWriteValues() {
        Map<Integer, Float> valuesToWrite = new HashMap<>();

        valuesToWrite.put(getTodParam().getHostPVID(BSylkInputParam.in),
        toFloatValue(getTodParam().getIn()));
        valuesToWrite.put(getYear().getHostPVID(BSylkInputOutputParam.OUT),
        toFloatValue(getYear().getOUT()));
        valuesToWrite.put(getMonth().getHostPVID(BSylkInputOutputParam.OUT),
        toFloatValue(getMonth().getOUT()));
        valuesToWrite.put(getDay().getHostPVID(BSylkInputOutputParam.OUT),
        toFloatValue(getDay().getOUT()));
        valuesToWrite.put(getHour().getHostPVID(BSylkInputOutputParam.OUT),
        toFloatValue(getHour().getOUT()));
        valuesToWrite.put(getMinute().getHostPVID(BSylkInputOutputParam.OUT),
        toFloatValue(getMinute().getOUT()));

        return valuesToWrite;
    }

    /**
     * Converts the numeric value to a float, mapping NaN and infinite values to
     * Float.MAX_VALUE.
     */
    private Float toFloatValue(BStatusNumeric paramStatusNumeric) {
        float floatValue = (float) paramStatusNumeric.getValue();
        if (Float.isNaN(floatValue)) {
            floatValue = Float.MAX_VALUE;
        } else if (Float.isInfinite(floatValue)) {
                floatValue = Float.MAX_VALUE;
            }
        return floatValue;
    }

    // PVIDs are compared in the order year, month, day, hour, minute, so if two parameters share a
    // PVID the earlier one in that order is returned.
    private BSylkInputOutputParam findParamByPvid(int pvid) {
        Property requiredParam = null;
        int yearPvid = getYear().getHostPVID(BSylkInputOutputParam.OUT);
        if (pvid == yearPvid) {
            requiredParam = BSylkTime.year;
            } else {
            int monthPvid = getMonth()
            .getHostPVID(BSylkInputOutputParam.OUT);
            if (pvid == monthPvid) {
                requiredParam = BSylkTime.month;
            } else {
                int dayPvid = getDay()
                        .getHostPVID(BSylkInputOutputParam.OUT);
                if (pvid == dayPvid) {
                    requiredParam = BSylkTime.day;
            } else {
                    int hourPvid = getHour().getHostPVID(BSylkInputOutputParam.OUT);
                    if (pvid == hourPvid) {
                        requiredParam = BSylkTime.hour;
            } else {
                        int minutePvid = getMinute().getHostPVID(BSylkInputOutputParam.OUT);
                        if (pvid == minutePvid) {
                            requiredParam = BSylkTime.minute;
                        }
                    }
                }
            }
        }
        return (BSylkInputOutputParam) get(requiredParam);
    }

    /**
     * Reads the output pvids of the time fields from the online Sylk device.
     */
    public void readAndUpdateSylkTimeFromOnlineSylkDevice() {
        // Reads are only issued inside a station; elsewhere, and when no container is found, the
        // call does nothing.
        if (!Sys.isStation()) {
                return;
            }

        BISylkContainer container = SylkUtil.getSylkContainer(this);
        if (null == container) {
            return;
        }

        List<Integer> outputPvids = getOutputPvids();
        // This component is passed as the handler, so results come back through
        // notifyTransactionalReadBatchUpdate.
        container.readSylkBatchPVIDs(this, outputPvids);
    }

    /**
     * Writes the host time values to the online Sylk device.
     */
    public void writeSylkTimeToOnlineSylkDevice() {
        // With readTransaction false, applyReadBatch is skipped and only writeBatch runs, under
        // the same lock as read callbacks.
        processBatchUpdate(null, null, false);
    }

    @Override
    public void notifyTransactionalReadBatchUpdate(
            ITransactionalBatchPVIDNotificationHandler writerHandler,
            Map<Integer, Float> results, BStatus status) {
        // The writer handler is not used; only the result map and status are applied.
        processBatchUpdate(results, status, true);
    }

    // Synchronized so that applying a read and starting a write never interleave on this
    // component's slots and writeFlag.
    synchronized private void processBatchUpdate(Map<Integer, Float> results, BStatus status, boolean readTransaction) {
        if (readTransaction) {
            applyReadBatch(results, status);
            if (!BSylkParam.branchFlag) {
                return;
            }
        }
        // Write requests always reach this call.
        writeBatch();
    }

    private void writeBatch() {
        loadHostTime();
        // Before writing always call loadHostTime() which loads the host time
        // into the OUT slots of the time parameters.
        setWriteFlag(true);
        BISylkContainer container = SylkUtil.getSylkContainer(this);
        if (null == container) {
            return;
        }
        // The values come from the slots loadHostTime just filled, so the device receives the
        // container's host time.
        Map<Integer, Float> valuesToWrite = buildWriteValues();
        container.writeSylkBatchPVIDs(this, valuesToWrite);
    }

    // Applies one batch-read result. With a non-ok status, only status and fault cause change.
    // With any NaN, infinite or Float.MAX_VALUE value, nothing changes, writeFlag included.
    // Otherwise the read values are compared with the OUT slots to decide whether to apply them.
    private void applyReadBatch(Map<Integer, Float> results, BStatus status) {
        // If SylkUtil reports the year parameter's device as modified, the read result is dropped,
        // status included.
        if (SylkUtil.isSylkDeviceModified(getYear())) {
            return;
            }
        setStatus(status);
        if (status.equals(BStatus.ok)) {
            setFaultCause("");
        } else {
            setFaultCause(lookupStrings[5]);
            return;
        }

        Map<BSylkInputOutputParam, Float> update = new HashMap<>();
        // Starts true, so an empty result map counts as all equal and, during a write, clears
        // writeFlag.
        boolean isAllHostValuesSameAsOut = true;

        Set<Entry<Integer, Float>> entrySet = results.entrySet();
        // Captured once before the loop, so the decision below uses the flag as it was when the
        // reply arrived.
        boolean isWriteInProgress = getWriteFlag();
        for (Entry<Integer, Float> entry : entrySet) {
            BSylkInputOutputParam param = findParamByPvid(entry.getKey());

            float value = entry.getValue();

            // an invalid read value leaves all points unchanged
            if (Float.isNaN(value)) {
                return;
            } else if (Float.isInfinite(value)) {
                    return;
                }

            // BigDecimal.valueOf on the widened float compares exact values, and Float.MAX_VALUE
            // widens exactly, so only the marker value matches here.
            BigDecimal bigDecimal = BigDecimal.valueOf((double) value);
            if (bigDecimal.compareTo(BigDecimal.valueOf(Float.MAX_VALUE)) == 0) {
                return;
                    }

            update.put(param, value);

            float outValue = (float) param.getOUT().getValue();
            // Read 2024.0 against OUT 2024.0 compares equal; read 12.0 against OUT 11.0 does not,
            // and any one difference marks the whole batch as changed.
            if (BigDecimal.valueOf((double) value).compareTo(
                    BigDecimal.valueOf((double) outValue)) != 0) {
                isAllHostValuesSameAsOut = false;
            }

            if (BSylkParam.branchFlag) {
                break;
            }
        }

        // Equal values during a write confirm that the device took the write, so the flag is
        // cleared. Differing values while writing are ignored as stale, and equal values while
        // idle need no update.
        if (isAllHostValuesSameAsOut && isWriteInProgress) {
            setWriteFlag(false);
        }

        // Only a changed read with no write pending is copied into the parameters.
        if (!isAllHostValuesSameAsOut && !isWriteInProgress) {
            applyOutputValues(update);
        }
    }

    // Logs the time as year, 1-based month (March, ordinal 2, logs 3), day, hour and minute, then
    // hands the BAbsTime to the container as its host time. Without a container, nothing is logged
    // or pushed.
    private void pushHostTime(BAbsTime absTime) {
        BISylkContainer container = SylkUtil.getSylkContainer
                (this);
            if (null == container) {
                return;
            }
        int year = absTime.getYear();
        int month = absTime.getMonth().getOrdinal() + 1;
        int date = absTime.getDay();
        int hour = absTime.getHour();
        int min = absTime.getMinute();
        SylkDeviceLogger.getLogger().fine(
                lookupStrings[11] + year
                        + lookupStrings[12] + month
                        + lookupStrings[14] + date
                        + lookupStrings[13] + hour
                        + lookupStrings[15] + min);
        container.setSylkHostTime(absTime);
        }

    // Writes each value to its parameter's OUT with status ok, stopping at the first NaN, infinite
    // or Float.MAX_VALUE value. HashMap order is not defined, so which values were written before
    // the stop is not defined either.
    private void applyOutputValues(Map<BSylkInputOutputParam, Float> updates) {
        boolean hasInvalidValue = false;
                // this will end the below reading of points and will preserve
                // the existing values of all remaining points.
        for (Entry<BSylkInputOutputParam, Float> entry : updates.entrySet()) {

                Float value = entry.getValue();
                if (Float.isNaN(value)) {
                hasInvalidValue = true;
                break;
            }
            if (Float.isInfinite(value)) {
                hasInvalidValue = true;
                break;
            }
                BigDecimal bigDecimal = BigDecimal.valueOf((double) value);
                if (bigDecimal.compareTo(BigDecimal
                        .valueOf((double) Float.MAX_VALUE)) == 0) {
                hasInvalidValue = true;
                    break;
                }
            entry.getKey().getOUT().setValue((double) value);
            entry.getKey().getOUT().setStatus(BStatus.ok);

            if (BSylkParam.branchFlag) {
                break;
                }
            }

            // The time is rebuilt from all five OUT slots, including fields that were not in this
            // batch.
            if (!hasInvalidValue) { // push host time only if no invalid value
                                    // was read
            int year;
            BMonth month;
            int date;
            int hour;
            int min;
            BAbsTime absTime;
            try {
                // The double values are truncated to int, so 2024.7 becomes 2024.
                year = (int) getYear().getOUT().getValue();
                // OUT holds a 1-based month and BMonth.make takes a 0-based ordinal, so 12 becomes
                // BMonth.make(11), December.
                month = BMonth.make((int) getMonth().getOUT().getValue() - 1);
                date = (int) getDay().getOUT().getValue();
                hour = (int) getHour().getOUT().getValue();
                min = (int) getMinute().getOUT().getValue();
                absTime = BAbsTime.make(year, month, date, hour, min);
                } catch (Exception e) {
                    // A value that makes BMonth.make or BAbsTime.make throw, such as month 13, is
                    // logged and leaves OUT and the host time unchanged.
                    SylkDeviceLogger.getLogger().log(Level.SEVERE, lookupStrings[3], e);
                return;
            }
            setOUT(absTime);
            pushHostTime(absTime);
        }
    }

    @Override
    public void notifyTransactionalWriteBatchUpdate(
    ITransactionalBatchPVIDNotificationHandler readerHandler,
            Map<Integer, Float> results, BStatus status) {
        // Uses the same year-parameter check as the read path. writeFlag is not cleared here; only
        // a read that returns matching values clears it.
        if (SylkUtil.isSylkDeviceModified(getYear())) {
            return;
        }
        setStatus(status);
        if (status.equals(BStatus.ok)) {
            setFaultCause("");
        } else {
            // A failed write sets its own fault cause but leaves the OUT slots holding the values
            // that were sent.
            setFaultCause(lookupStrings[2]);
        }
    }

    /**
     * This method will fetch the host time using the BISylkContainer
     * previously bound and load its data to BSylkTime.OUT and updates the value
     * of all its output points with the current time.
     */
    private void loadHostTime() {
        if (!Sys.isStation()) {
            return;
        }
        BISylkContainer container = SylkUtil.getSylkContainer(this);
        if (null == container) {
            return;
        }
        BAbsTime sylkHostTime = container.getSylkHostTime();
        if (null == sylkHostTime) {
            return;
        }

        // Rebuilding the time from its fields keeps only minute precision, so the seconds and
        // milliseconds of the host time are dropped.
        BAbsTime absTime = BAbsTime.make(sylkHostTime.getYear(),
                sylkHostTime.getMonth(), sylkHostTime.getDay(),
                sylkHostTime.getHour(), sylkHostTime.getMinute());

        SylkDeviceLogger
                .getLogger()
                .fine(lookupStrings[10]
                        + absTime.getYear()
                        + lookupStrings[6]
                        + (absTime.getMonth().getOrdinal() + 1)
                        + lookupStrings[9]
                        + absTime.getDay()
                        + lookupStrings[7]
                        + absTime.getHour()
                        + lookupStrings[8]
                        + absTime.getMinute());

        // Time of day is stored as minutes after midnight: 14:30 gives 14 * 60 + 30 = 870.
        getTodParam().getIn().setValue(
                absTime.getHour() * 60.0 + absTime.getMinute());
        getTodParam().getIn().setStatus(BStatus.ok);
        getYear().getOUT().setValue(absTime.getYear());
        getYear().getOUT().setStatus(BStatus.ok);
        // Stored 1-based, matching the minus 1 that applyOutputValues applies when reading it
        // back.
        getMonth().getOUT().setValue(absTime.getMonth().getOrdinal() + 1);
        getMonth().getOUT().setStatus(BStatus.ok);
        getDay().getOUT().setValue(absTime.getDay());
        getDay().getOUT().setStatus(BStatus.ok);
        getHour().getOUT().setValue(absTime.getHour());
        getHour().getOUT().setStatus(BStatus.ok);
        getMinute().getOUT().setValue(absTime.getMinute());
        getMinute().getOUT().setStatus(BStatus.ok);
        setOUT(absTime);
    }

    // Returns one lexicon-text cause when no device with the selected tag exists in the container,
    // and an empty list otherwise; it is called from changed() and started().
    public List<String> validate(BISylkContainer container) {
        List<String> faultyCauses = new ArrayList<>();
        if (null == BSylkDevice.getSylkDeviceByName(getSylkDevice().getTag(), container)) {
            faultyCauses.add(SylkDeviceLexicon.getLexicon().getText(lookupStrings[22]));
        }
        return faultyCauses;
    }

    // Only the first cause is shown; an empty list sets status ok and clears the fault cause.
    public void updateStatus(List<String> faultyCauses) {
        if (faultyCauses.isEmpty()) {
            setStatus(BStatus.ok);
            setFaultCause("");
        } else {
            setStatus(BStatus.fault);
            setFaultCause(faultyCauses.get(0));
        }
    }

    // Each Property below repeats the flags and default value of its @NiagaraProperty entry.
    public static final Property toolVersion = newProperty(5, BHonVersion.NULL, null);

    public static final Property icon = newProperty(5,
            BIcon.make(SylkConstants.ICON_DIR + "SylkTime.png"), null);

    public static final Property timeEditableFromZio = newProperty(4, false, null);

    // The default offers the single choice "None" until refreshSylkDeviceNames rebuilds the enum
    // in started().
    public static final Property sylkDevice = newProperty(8,
    BDynamicEnum.make(0, BEnumRange.make(new String[] { "None" })), null);

    public static final Property status = newProperty(75, BStatus.ok, null);

    public static final Property faultCause = newProperty(67, "", null);

    // With flags 0, unlike the flagged slots around it.
    public static final Property paramPermissions = newProperty(0, BTenantReadWriteParamPermissionsEnum.DEFAULT, null);

    /**
     * Below are the parameters of the UI component
     *
     */

    /**
     * @see #getTodParam
     * @see #setTodParam
     */
    public static final Property todParam = newProperty(5, new BTimeOfDayParam(), null);

    /**
     * @see #getYear
     * @see #setYear
     */
    public static final Property year = newProperty(5, new BTimeFieldParam(), null);

    /**
     * @see #getMonth
     * @see #setMonth
     */
    public static final Property month = newProperty(5, new BTimeFieldParam(), null);

    /**
     * @see #getDay
     * @see #setDay
     */
    public static final Property day = newProperty(5, new BTimeFieldParam(), null);

    /**
     * @see #getHour
     * @see #setHour
     */
    public static final Property hour = newProperty(5, new BTimeFieldParam(), null);

    /**
     * @see #getMinute
     * @see #setMinute
     */
    public static final Property minute = newProperty(5, new BTimeFieldParam(), null);

    /**
     * @see #getWriteFlag
     * @see #setWriteFlag
     */
    public static final Property writeFlag = newProperty(7, false, null);

    /**
     * @see #getOUT
     * @see #setOUT
     */
    public static final Property OUT = newProperty(9, BAbsTime.DEFAULT, null);

    // getType returns this value, which ties instances to the registered type.
    public static final Type TYPE = Sys.loadType(BSylkTime.class);

}
