/*
 * Feeds BACnet export descriptors with data from the station and keeps their override state in
 * step with the source points. It copies adapter IP addresses from the TCP/IP platform service
 * into a device descriptor. It finds a point's description on the point itself, on its proxy
 * extension or in a nested config component, and for BACnet sources it reads the description from
 * the remote device. It moves override values between source points and descriptors, in one
 * direction while the station runs and in the other before it starts. It also faults a descriptor
 * when the feature license check fails.
 */
package com.honeywell.honbacnethelper.util;

import com.honeywell.honbacnethelper.export.BHonDeviceExtDescriptor;
import com.honeywell.honbacnethelper.export.BIHonBacnetCustomDescriptor;
import com.honeywell.honbacnethelper.license.LicenseHandler;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;
import com.tridium.platform.tcpip.BTcpIpPlatformService;

import java.text.MessageFormat;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

public class HonBacnetUtil {

    /**
     * Created eagerly. The class has no instance fields, so the single instance only groups the
     * instance methods, which use the static loggers and lexicon.
     */
    private static final HonBacnetUtil UTIL = new HonBacnetUtil();

    private HonBacnetUtil() {
        super();
    }

    public static HonBacnetUtil getInstance() {
        return UTIL;
    }

    public static final Logger logger = Logger.getLogger("honBacnetHelper.customDescriptor");

    /**
     * Adapter ids are compared with exact, case-sensitive equals: en1 feeds ipAddress1 and en2
     * feeds ipAddress2, and any other adapter is ignored.
     */
    public static final String IP_ADDRESS_1_ADAPTER = "en1";
    public static final String IP_ADDRESS_2_ADAPTER = "en2";
    private static final String DESCRIPTION_SLOT_NAME = "description";
    private static final String DESCRIPTION_SLOT_NAME_CAPITAL = "Description";
    public static final String CONFIG_SLOT_NAME = "config";

    /**
     * Any descriptor field whose adapter is absent keeps its old value. If an id appears more than
     * once, the last adapter visited wins.
     */
    public void updateIpAddress(BHonDeviceExtDescriptor descriptor) {
        BTcpIpPlatformService tcpIpService = (BTcpIpPlatformService) Sys.getService(BTcpIpPlatformService.TYPE);

        // Loaded before getSettings so that the adapter list read below comes from the platform
        // properties.
        tcpIpService.loadPlatformServiceProperties();
        BTcpIpHostSettings tcpIpHostSettings = tcpIpService.getSettings();

        // loadSlots makes the adapter children available to the cursor. Each property is cast to
        // BTcpIpAdapterSettings, so a property of any other type throws ClassCastException.
        SlotCursor<Property> c = tcpIpHostSettings.getAdapters().loadSlots().getProperties();
        while (c.next()) {
            BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) c.get();
            // The Supplier defers MessageFormat work until FINE logging is enabled.
            logger.fine(() -> MessageFormat.format("updateIpAddress adapterId {0}, IP-Addr {1} ",
                    adapter.getAdapterId(), adapter.getIpAddress()));
            if (adapter.getAdapterId().equals(IP_ADDRESS_1_ADAPTER)) {
                String ipAddr1 = adapter.getIpAddress();
                logger.fine(() -> MessageFormat.format("updateIpAddress IP-addr 1 adapterId {0}, IP-Addr {1} ",
                        adapter.getAdapterId(), adapter.getIpAddress()));
                descriptor.setIpAddress1(ipAddr1);
            } else if (adapter.getAdapterId().equals(IP_ADDRESS_2_ADAPTER)) {
                String ipAddr2 = adapter.getIpAddress();
                logger.fine(() -> MessageFormat.format("updateIpAddress IP-addr 2 adapterId {0}, IP-Addr {1} ",
                        adapter.getAdapterId(), adapter.getIpAddress()));
                descriptor.setIpAddress2(ipAddr2);
            }
        }
    }

    /**
     * A null argument makes this a no-op. When no description is found, the slot keeps its current
     * value rather than being cleared.
     */
    public void updateDescriptionSlot(BComponent bacnetPointDescriptor,
                                      Property descriptionProperty,
                                      BControlPoint sourcePoint) {
        if (bacnetPointDescriptor == null
                || descriptionProperty == null
                || sourcePoint == null) {
            return;
        }
        getPointDescription(sourcePoint).ifPresent(
                (description) -> bacnetPointDescriptor.set(
                        descriptionProperty,
                        BString.make(description)));
    }

    /**
     * The lookup order is the point's own slot, then the proxy extension, then the extension's
     * config component. For example, a point without a description slot whose proxy has
     * Description "Supply temp" yields "Supply temp".
     */
    protected Optional<String> getPointDescription(BControlPoint point) {
        Optional<String> pointDescription = getDescriptionSlot(point);
        if (pointDescription.isPresent()) {
            return pointDescription;
        }
        Optional<String> proxyDescription = getProxyDescriptionSlot(point);
        if (proxyDescription.isPresent()) {
            return proxyDescription;
        }
        return Optional.empty();
    }

    /**
     * The config component is searched only when the proxy extension itself has no description
     * slot. A null proxy or a config value that is not a component gives empty.
     */
    protected Optional<String> getProxyDescriptionSlot(BControlPoint point) {
        BAbstractProxyExt proxyExt = point.getProxyExt();
        if (proxyExt != null) {
            Optional<String> proxyDescription = getDescriptionSlot(proxyExt);
            if (proxyDescription.isPresent()) {
                return proxyDescription;
            }
            BValue configSlot = proxyExt.get(CONFIG_SLOT_NAME);
            if (configSlot instanceof BComponent) {
                return getDescriptionSlot((BComponent) configSlot);
            }
        }
        return Optional.empty();
    }

    /**
     * The lowercase slot wins, and the capitalised one is read only when the lowercase one is
     * absent. A present empty string returns Optional.of(""), which stops the fallback chain. A
     * non-BString value throws ClassCastException.
     */
    protected Optional<String> getDescriptionSlot(BComponent comp) {
        BValue description = comp.get(DESCRIPTION_SLOT_NAME);
        if (description == null) {
            //fall back to the capitalised "Description" slot
            description = comp.get(DESCRIPTION_SLOT_NAME_CAPITAL);
            if (description == null) {
                return Optional.empty();
            }
        }
        return Optional.of(((BString) description).getString());

    }

    /**
     * Answers a read of property 110 (state text) at the given index from the point's "range" facet;
     * returns null for any other property, a negative index, a missing range or an index that is not
     * the range's ordinal count.
     */
    public static PropertyValue readPropertyStateTextWorkaround(int pId, int ndx, BControlPoint point) {
        if (pId != 110) return null;
        if (ndx < 0) return null;

        // The cast needs the range facet to be a BEnumRange.
        BEnumRange r = (BEnumRange) point.getFacets().getFacet("range");
        if (r == null) return null;

        int[] ords = r.getOrdinals();

        // With three ordinals only ndx 3 is answered, returning the tag of ordinal 3; indexes 0 to
        // 2 give null.
        if (ndx != ords.length) return null;
        // The tag is unescaped from slot-name form before being encoded as an ASN character
        // string.
        return new NReadPropertyResult(110, ndx, AsnUtil.toAsnCharacterString(SlotPath.unescape(r.getTag(ndx))));
    }

    /**
     * Most of the keys that follow are lexicon message keys used with LOG. STATION and NETWORK are
     * the arguments that say where the override priority is applied.
     */
    public static final String ACTIVE_LEVEL = "activeLevel";
    public static final String BACNET_IN_PREFIX = "bacnetValueIn";
    public static final String IN = "in";
    public static final Logger LOG = Logger.getLogger("honBacnetDescriptor.overridelogs");
    public static final String STATUS_CHANGED_MSG = "pointStatusChanged";
    public static final String BACNET_SLOT_STATUS_IN_DESCRIPTOR = "bacnetValueInSlotStatus";
    public static final String IN_SLOT_OVERRIDDEN = "inSlotOverridden";
    public static final String SOURCE_POINT_UPDATED = "sourcePointUpdated";
    public static final String OVERRIDE_PRIO_IN_SERVICE = "overridePrioritySetInService";
    public static final String LOCAL_COPY_UPDATE = "localCopyUpdated";
    public static final String STATION = "Station";
    public static final String NETWORK = "Network";

    /**
     * The slot name is "in" plus the level, so level 8 targets "in8". When the point has no such
     * slot, nothing is written and only the first log line appears.
     */
    public void updateSourcePointSlotAsperPrioLevelOverridden(int prioLevel, BControlPoint sourcePoint, BStatusValue value) {
        String inSlotOverridden = IN + prioLevel;
        LOG.log(Level.FINEST, lex.getText(IN_SLOT_OVERRIDDEN, new Object[]{SlotPath.unescape(sourcePoint.getName()),
                inSlotOverridden}));
        if (null != sourcePoint.get(inSlotOverridden)) {
            try {
                // doExecute runs right after set so the point recomputes its output from the new
                // input. Any exception is logged as SEVERE and not rethrown.
                sourcePoint.set(inSlotOverridden, value);
                sourcePoint.doExecute();
                LOG.log(Level.FINEST, lex.getText(SOURCE_POINT_UPDATED, new Object[]{SlotPath.unescape(sourcePoint.getName()),
                        prioLevel, sourcePoint.get(inSlotOverridden)}));
            } catch (Exception e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        }

    }

    /**
     * While the station runs, an overridden point has a copy of its output stored in the
     * descriptor's local copy. A point that is no longer overridden, while the backup is still
     * non-null, stores the null status value instead. Before start, an overridden backup is
     * replayed into the source point unless the helper interface reports that the override
     * priority is handled by the network. Every other combination does nothing, for example a
     * started station with a point that is not running.
     */
    public void handleStatusChangedForWritableDescriptors(BControlPoint sourcePoint, BIHonBacnetCustomDescriptor descriptor) {
        if (Sys.isStationStarted() && sourcePoint.isRunning() && sourcePoint.getStatus().isOverridden()) {
            // newCopy keeps the descriptor from sharing the point's live status value instance.
            descriptor.updateStatusValueLocalCopyAndLog((BStatusValue) sourcePoint.getOutStatusValue().newCopy(), sourcePoint);
        } else if (Sys.isStationStarted() && sourcePoint.isRunning() && !sourcePoint.getStatus().isOverridden()
                && !descriptor.getBackedUpValueFromStation().getStatus().isNull()) {
            descriptor.updateStatusValueLocalCopyAndLog(descriptor.getNullStatusValueToBeUpdated(), sourcePoint);
        } else if (!Sys.isStationStarted() && descriptor.getBackedUpValueFromStation().getStatus().isOverridden()) {
            //Override the Priority in  the source Point when station is not started.
            if (null != BHonBacnetHelperUtil.getHonBacnetHelperInterface()
                    && BHonBacnetHelperUtil.getHonBacnetHelperInterface().getOverridePriority()) {
                LOG.log(Level.FINEST, lex.getText(OVERRIDE_PRIO_IN_SERVICE, new Object[]{NETWORK}));
            } else {
                LOG.log(Level.FINEST, lex.getText(OVERRIDE_PRIO_IN_SERVICE, new Object[]{STATION}));
                // The ordinal of the activeLevel facet is the priority level. Ordinal 8 reads
                // bacnetValueIn8 and writes in8.
                int prioLevel = ((BDynamicEnum) descriptor.getBackedUpValueFromStation().getStatus().getFacets().getFacet(ACTIVE_LEVEL)).getOrdinal();
                String bacnetSlot = BACNET_IN_PREFIX + prioLevel;
                // This value is only logged and is not used for the write.
                BStatusValue bacnetValueInSlot = descriptor.getBacnetValueInSlot(bacnetSlot);
                LOG.log(Level.FINEST, lex.getText(BACNET_SLOT_STATUS_IN_DESCRIPTOR, new Object[]{SlotPath.unescape(sourcePoint.getName()), bacnetValueInSlot}));
                // The copy keeps setStatus from changing the backed-up value itself.
                BStatusValue valueToBeSet = (BStatusValue) descriptor.getBackedUpValueFromStation().newCopy();
                valueToBeSet.setStatus(BStatus.ok); // the copied value is written to the source point with ok status
                updateSourcePointSlotAsperPrioLevelOverridden(prioLevel, sourcePoint, valueToBeSet);
            }

        }

    }

    public static final String PB_WRITABLE_EMRGENCY_OVERRIDE_SLOT = "emergencyOverrideValue";

    /**
     * Returns true only when the station is started and the license is missing, which is also the
     * only case that faults the descriptor. Before station start it returns false without checking
     * the license.
     */
    public boolean checkFeatureLicenseAndUpdateFaultcause(BBacnetPointDescriptor descriptorPoint) {

        if (!Sys.isStationStarted()) {
            return false;
        }
        if (!(LicenseHandler.getLicenseHandlerInstance()
                .isHonBacnetDescriptorLicensed())) {
            // makeFault with true sets the fault bit on the existing status and keeps its other
            // bits.
            descriptorPoint.setStatus(BStatus.makeFault(descriptorPoint.getStatus(), true));
            String faultCauseMsg = lex.getText("bacnet.helper.feature.not.license");
            // The write passes FAULTCAUSE_UPDATE_CTX, so code reacting to changes can recognise
            // this faultCause update.
            descriptorPoint.set(descriptorPoint.getProperty("faultCause"), BString.make(faultCauseMsg), FAULTCAUSE_UPDATE_CTX);
            return true;
        }
        return false;
    }

    // Context passed when the faultCause slot is updated
    public static final BasicContext FAULTCAUSE_UPDATE_CTX = new BasicContext();
    private static final Lexicon lex = Lexicon.make(HonBacnetUtil.class);

    private static final String CONFIG = "config";
    public static final String CBUS_DESCRIPTION_SLOT = "Descriptor";

// This is to get the config slot from the CBUS points.
    public static BComponent getCBusPointConfig(BControlPoint pt) {
        // Stays null unless the helper recognises the proxy's config component as CBus
        // configuration.
        BComponent component = null;
        if (BHonBacnetHelperUtil.isCBusPointConfig(pt.getProxyExt().get(CONFIG).asComponent())) {
            component = (BComponent)pt.getProxyExt().get(CONFIG);
        }
        return component;
    }

    /*This API gets the descriptor description from source points for different points */
    public static final String DESCRIPTION = "description";
    /**
     * The checks run in order: panelbus or on-board IO first, then CBus, then any BACnet proxy. A
     * null source, a proxy that is not a BProxyExt, or an unmatched kind gives null, while the
     * CBus and BACnet paths give "" when nothing is found.
     */
    public static String getDescriptionFromSourcePoint(BControlPoint sourcePoint) {
        String desc = null;
        if (sourcePoint != null) {
            BAbstractProxyExt abstractProxyExt = sourcePoint.getProxyExt();
            if (abstractProxyExt instanceof BProxyExt) {
                BProxyExt proxyExt = (BProxyExt) abstractProxyExt;
                //1. If source is panelbus or on-board IO gets description from the proxy ext description slot
                if (BHonBacnetHelperUtil.isPanelbusPoint(sourcePoint) || BHonBacnetHelperUtil.isOnBoardIO(sourcePoint)) {
                    // Uses toString of the proxy's description slot value.
                    desc = proxyExt.get(DESCRIPTION).toString();
                }
                //2. If the source is CBUS gets the description from config slot
                else if (BHonBacnetHelperUtil.isCBusPoint(sourcePoint)) {
                    desc = HonBacnetUtil.getDescriptionFromCBusSourcePoint(sourcePoint);
                }
                //3. If the source is bacnet gets the description by reading the bacnet device description of that point
                else if (proxyExt instanceof BBacnetProxyExt) {
                    desc = HonBacnetUtil.getDescriptionFromBacnetSourcePoint(sourcePoint, proxyExt);
                }
            }
        }
        return desc;
    }

    /**
     * Returns "" rather than null when the config component or its Descriptor slot is absent. The
     * slot holds a BDynamicEnum, and its toString gives the text.
     */
    public static String getDescriptionFromCBusSourcePoint(BControlPoint sourcePoint) {
        BDynamicEnum descriptorValue = null;
        String desc = "";
        BComponent configComponent = HonBacnetUtil.getCBusPointConfig(sourcePoint);
        if(configComponent != null ){
            Slot descSlotPresent = configComponent.getSlot(CBUS_DESCRIPTION_SLOT);
            if (descSlotPresent != null) {
                descriptorValue = (BDynamicEnum) configComponent.get(CBUS_DESCRIPTION_SLOT);
                if(descriptorValue != null){
                    desc = descriptorValue.toString();
                }
            }
        }
        return desc;
    }

    /**
     * The remote read of property 28 is synchronous. The network must be a BBacnetNetwork and the
     * device a BBacnetDevice, or the casts throw.
     */
    public static String getDescriptionFromBacnetSourcePoint(BControlPoint sourcePoint, BProxyExt proxyExt) {
        BBacnetProxyExt bacnetProxyExt = (BBacnetProxyExt) proxyExt;
        String desc = "";
        BBacnetComm comm = ((BBacnetNetwork) bacnetProxyExt.getNetwork()).getBacnetComm();

        try{
            AsnInputStream asnIn = new AsnInputStream();
            // The stream is reset and then given the reply bytes, and readCharacterString decodes
            // them as a character string.
            asnIn.reset();
            // 28 is the BACnet description property
            byte[] data = comm.readProperty(((BBacnetDevice) bacnetProxyExt.getDevice()).getAddress(), bacnetProxyExt.getObjectId(), 28);
            asnIn.setBuffer(data);
            desc = asnIn.readCharacterString();
        }
        catch(BacnetException e){
            // A BacnetException is logged only at FINEST, and the method returns "" in that case.
            logger.finest(() -> MessageFormat.format("Error reading the description from bacnet device for point {0}:{1}",sourcePoint.getName(), e));
        }
        return desc;
    }
}
