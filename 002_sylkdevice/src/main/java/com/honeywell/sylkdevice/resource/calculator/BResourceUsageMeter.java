/*
 * Holds a Sylk device's resource-usage figures as a Niagara component: thirty int counters and
 * counts, each defaulting to 0, plus the device's name, wall-module address and model. Each value
 * lives in a property slot declared twice, once in the class annotation and once as a static
 * Property field. Every getter reads that slot through the inherited getInt, getString or get, and
 * every setter writes it through setInt, setString or set with a null context. Eleven int slots
 * carry facets with a lower and an upper bound, and their facet keys are built by unmask while the
 * static fields initialize. TYPE registers the class with the Niagara type system, and getType
 * returns it.
 */
package com.honeywell.sylkdevice.resource.calculator;

import com.honeywell.sylkdevice.configuration.BSylkComponent;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;
import com.honeywell.sylkdevice.enums.BTR7XWallModuleAddressEnum;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The annotations describe the slots of this component. Each entry pairs with a static Property
 * field in the class body that has the same name, default, flags and bounds, so a change to one,
 * such as a new upper bound or a different default, must be repeated in the other.
 */
@NiagaraType
@NiagaraProperties(
        {
                // The thirty int entries all use flags 75 and default 0. The string entry uses 71
                // and the two enum entries use 5. Entries that have a facet declare a range from 0
                // to a per-slot upper bound.
                @NiagaraProperty(
                name = "hSCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "paramCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "categoryCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "occOverCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "groupIntervalCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "groupTableCounter",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(50)))")
        ),
                @NiagaraProperty(
                name = "sendTableCounter",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(256)))")
        ),
                @NiagaraProperty(
                name = "fanCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "bypassTimeCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "systemCmdCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "timeFieldCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "occStatusCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "systemStatusCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "timeOfDayCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "valFromWMCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "occupancyUsageCounter",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "inParamCount",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(250)))")
        ),
                @NiagaraProperty(
                name = "inOutParamCount",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(125)))")
        ),
                @NiagaraProperty(
                name = "outParamCount",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "controllerValueParamCount",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "networkSPParamCount",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "sensorParamCount",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(3)))")
        ),
                @NiagaraProperty(
                name = "offsetParamCount",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(3)))")
        ),
                @NiagaraProperty(
                name = "otherFDCount",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(256)))")
        ),
                @NiagaraProperty(
                name = "file0Used",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(14)))")
        ),
                @NiagaraProperty(
                name = "file1Used",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "file2Used",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(750)))")
        ),
                @NiagaraProperty(
                name = "file3Used",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(16)))")
        ),
                @NiagaraProperty(
                name = "file4Used",
                type = "int",
                defaultValue = "0",
                flags = 75
        ),
                @NiagaraProperty(
                name = "file5Used",
                type = "int",
                defaultValue = "0",
                flags = 75,
                facets = @Facet("BFacets.make(BFacets.make(\"min\",BInteger.make(0)), BFacets.make(\"max\", BInteger.make(4950)))")
        ),
                @NiagaraProperty(
                name = "deviceName",
                type = "String",
                defaultValue = "",
                flags = 71

        ),
                @NiagaraProperty(
                name = "devAddress",
                type = "BEnum",
                defaultValue = "BTR7XWallModuleAddressEnum.DEFAULT",
                flags = 5
        ),
                @NiagaraProperty(
                name = "model",
                type = "BEnum",
                defaultValue = "BSylkDeviceTypeEnum.tr75h",
                flags = 5
        )
        }
)
public class BResourceUsageMeter
        extends BSylkComponent
{

    // Counters built with a null facet argument, like this one, have no declared range. Their
    // values are plain ints with no bound attached to the slot.
    public static final Property hSCounter = newProperty(75, 0, null);
    public static final Property paramCounter = newProperty(75, 0, null);
    public static final Property categoryCounter = newProperty(75, 0, null);
    public static final Property occOverCounter = newProperty(75, 0, null);
    public static final Property groupIntervalCounter = newProperty(75, 0, null);
    // Bounded slots pass one facet set merged from two single-entry facets. The first entry holds
    // the lower bound BInteger 0 and the second holds the upper bound, here 50, matching the range
    // the annotation declares for groupTableCounter. The keys come from unmask at class load,
    // which works because unmask reads no static field.
    public static final Property groupTableCounter = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(50))));
    // The upper bound is 256 here, the same value otherFDCount uses further down.
    public static final Property sendTableCounter = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(256))));
    public static final Property fanCounter = newProperty(75, 0, null);
    public static final Property bypassTimeCounter = newProperty(75, 0, null);
    public static final Property systemCmdCounter = newProperty(75, 0, null);
    public static final Property timeFieldCounter = newProperty(75, 0, null);
    public static final Property occStatusCounter = newProperty(75, 0, null);
    public static final Property systemStatusCounter = newProperty(75, 0, null);
    public static final Property timeOfDayCounter = newProperty(75, 0, null);
    public static final Property valFromWMCounter = newProperty(75, 0, null);
    public static final Property occupancyUsageCounter = newProperty(75, 0, null);
    // inParamCount is bounded at 250, and inOutParamCount on the next line at 125, which is half
    // of that. outParamCount, controllerValueParamCount and networkSPParamCount that follow have
    // no bounds.
    public static final Property inParamCount = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(250))));
    public static final Property inOutParamCount = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(125))));
    public static final Property outParamCount = newProperty(75, 0, null);
    public static final Property controllerValueParamCount = newProperty(75, 0, null);
    public static final Property networkSPParamCount = newProperty(75, 0, null);
    // Both sensorParamCount and offsetParamCount allow only 0 to 3.
    public static final Property sensorParamCount = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(3))));
    public static final Property offsetParamCount = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(3))));
    public static final Property otherFDCount = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(256))));
    // Each fileNUsed slot has its own limit: 14 for file0, 750 for file2, 16 for file3 and 4950
    // for file5. file1Used and file4Used are declared without a facet, so they have no range.
    public static final Property file0Used = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(14))));
    public static final Property file1Used = newProperty(75, 0, null);
    public static final Property file2Used = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(750))));
    public static final Property file3Used = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(16))));
    public static final Property file4Used = newProperty(75, 0, null);
    public static final Property file5Used = newProperty(75, 0, BFacets.make(BFacets.make(unmask("'U0"), BInteger.make(0)), BFacets.make(unmask("']&"), BInteger.make(4950))));
    // deviceName starts as an empty string and uses flags 71, unlike the int counters.
    public static final Property deviceName = newProperty(71, "", null);
    // The slot is typed as the general BEnum, so its default of BTR7XWallModuleAddressEnum.DEFAULT
    // fixes only its starting value, not which enum kinds it may later hold.
    public static final Property devAddress = newProperty(5, BTR7XWallModuleAddressEnum.DEFAULT, null);
    // model starts at BSylkDeviceTypeEnum.tr75h and is typed as BEnum, in the same way as
    // devAddress.
    public static final Property model = newProperty(5, BSylkDeviceTypeEnum.tr75h, null);
    // Static fields initialize in textual order, so TYPE is loaded only after every Property field
    // above has been created.
    public static final Type TYPE = Sys.loadType(BResourceUsageMeter.class);

    // Embedded strings are XOR-masked with a repeating five-value key.
    private static String unmask(String masked) {
        // toCharArray returns a new array, so the XOR below changes that copy and leaves the
        // argument string as it was. An empty input skips the loop and returns an empty string.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The key position is i % 5, so characters 0, 5 and 10 use 74, and characters 1, 6 and
            // 11 use 60. For example, a three-character input uses only 74, 60 and 94, and the
            // fourth and fifth key values apply from the fourth character on.
            switch (i % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 36;
                    break;
                default:
                    mask = 118;
                    break;
            }
            // XOR is its own inverse, so running unmask on its own output with the same positions
            // restores the input. Both operands fit in a char, so the cast loses no bits.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled canonical instance. Every call with the same input therefore
        // yields the same String object, shared by all the facet sets built above.
        return new String(chars).intern();
    }

    // Each int getter reads the slot's current value through getInt. A slot that has never been
    // written returns its default of 0.
    public int getHSCounter() {
        return getInt(hSCounter);
    }

    // Each int setter writes through setInt with a null context and does no range check. A value
    // outside a slot's facet bounds is stored as given.
    public void setHSCounter(int value) {
        setInt(hSCounter, value, null);
    }

    public int getParamCounter() {
        return getInt(paramCounter);
    }

    public void setParamCounter(int value) {
        setInt(paramCounter, value, null);
    }

    public int getCategoryCounter() {
        return getInt(categoryCounter);
    }

    public void setCategoryCounter(int value) {
        setInt(categoryCounter, value, null);
    }

    public int getOccOverCounter() {
        return getInt(occOverCounter);
    }

    public void setOccOverCounter(int value) {
        setInt(occOverCounter, value, null);
    }

    public int getGroupIntervalCounter() {
        return getInt(groupIntervalCounter);
    }

    public void setGroupIntervalCounter(int value) {
        setInt(groupIntervalCounter, value, null);
    }

    public int getGroupTableCounter() {
        return getInt(groupTableCounter);
    }

    // groupTableCounter is declared with a range of 0 to 50, but this setter stores any int,
    // including negative values.
    public void setGroupTableCounter(int value) {
        setInt(groupTableCounter, value, null);
    }

    public int getSendTableCounter() {
        return getInt(sendTableCounter);
    }

    // The bound of 256 on sendTableCounter is facet metadata only, and nothing here clamps the
    // value.
    public void setSendTableCounter(int value) {
        setInt(sendTableCounter, value, null);
    }

    public int getFanCounter() {
        return getInt(fanCounter);
    }

    public void setFanCounter(int value) {
        setInt(fanCounter, value, null);
    }

    public int getBypassTimeCounter() {
        return getInt(bypassTimeCounter);
    }

    public void setBypassTimeCounter(int value) {
        setInt(bypassTimeCounter, value, null);
    }

    public int getSystemCmdCounter() {
        return getInt(systemCmdCounter);
    }

    public void setSystemCmdCounter(int value) {
        setInt(systemCmdCounter, value, null);
    }

    public int getTimeFieldCounter() {
        return getInt(timeFieldCounter);
    }

    public void setTimeFieldCounter(int value) {
        setInt(timeFieldCounter, value, null);
    }

    public int getOccStatusCounter() {
        return getInt(occStatusCounter);
    }

    public void setOccStatusCounter(int value) {
        setInt(occStatusCounter, value, null);
    }

    public int getSystemStatusCounter() {
        return getInt(systemStatusCounter);
    }

    public void setSystemStatusCounter(int value) {
        setInt(systemStatusCounter, value, null);
    }

    public int getTimeOfDayCounter() {
        return getInt(timeOfDayCounter);
    }

    public void setTimeOfDayCounter(int value) {
        setInt(timeOfDayCounter, value, null);
    }

    public int getValFromWMCounter() {
        return getInt(valFromWMCounter);
    }

    public void setValFromWMCounter(int value) {
        setInt(valFromWMCounter, value, null);
    }

    public int getOccupancyUsageCounter() {
        return getInt(occupancyUsageCounter);
    }

    public void setOccupancyUsageCounter(int value) {
        setInt(occupancyUsageCounter, value, null);
    }

    public int getInParamCount() {
        return getInt(inParamCount);
    }

    // Values above 250 are accepted here as well. Callers that need the limit respected must check
    // it themselves against the slot's facets.
    public void setInParamCount(int value) {
        setInt(inParamCount, value, null);
    }

    public int getInOutParamCount() {
        return getInt(inOutParamCount);
    }

    public void setInOutParamCount(int value) {
        setInt(inOutParamCount, value, null);
    }

    public int getOutParamCount() {
        return getInt(outParamCount);
    }

    public void setOutParamCount(int value) {
        setInt(outParamCount, value, null);
    }

    public int getControllerValueParamCount() {
        return getInt(controllerValueParamCount);
    }

    public void setControllerValueParamCount(int value) {
        setInt(controllerValueParamCount, value, null);
    }

    public int getNetworkSPParamCount() {
        return getInt(networkSPParamCount);
    }

    public void setNetworkSPParamCount(int value) {
        setInt(networkSPParamCount, value, null);
    }

    public int getSensorParamCount() {
        return getInt(sensorParamCount);
    }

    // sensorParamCount is declared with a range of only 0 to 3, yet this setter stores any int.
    public void setSensorParamCount(int value) {
        setInt(sensorParamCount, value, null);
    }

    public int getOffsetParamCount() {
        return getInt(offsetParamCount);
    }

    public void setOffsetParamCount(int value) {
        setInt(offsetParamCount, value, null);
    }

    public int getOtherFDCount() {
        return getInt(otherFDCount);
    }

    public void setOtherFDCount(int value) {
        setInt(otherFDCount, value, null);
    }

    public int getFile0Used() {
        return getInt(file0Used);
    }

    // The fileNUsed accessors follow the same getInt/setInt pattern as the counters. Only their
    // declared bounds differ, as set on the fields.
    public void setFile0Used(int value) {
        setInt(file0Used, value, null);
    }

    public int getFile1Used() {
        return getInt(file1Used);
    }

    public void setFile1Used(int value) {
        setInt(file1Used, value, null);
    }

    public int getFile2Used() {
        return getInt(file2Used);
    }

    public void setFile2Used(int value) {
        setInt(file2Used, value, null);
    }

    public int getFile3Used() {
        return getInt(file3Used);
    }

    public void setFile3Used(int value) {
        setInt(file3Used, value, null);
    }

    public int getFile4Used() {
        return getInt(file4Used);
    }

    public void setFile4Used(int value) {
        setInt(file4Used, value, null);
    }

    public int getFile5Used() {
        return getInt(file5Used);
    }

    public void setFile5Used(int value) {
        setInt(file5Used, value, null);
    }


    // getString returns the stored text. A new component returns the empty-string default, not
    // null.
    public String getDeviceName() {
        return getString(deviceName);
    }

    // The write path is the same as for the counters, a slot set with a null context, even though
    // this slot's flags differ.
    public void setDeviceName(String value) {
        setString(deviceName, value, null);
    }

    // get returns the stored slot value, and the cast succeeds because the slot is declared as
    // BEnum and setDevAddress accepts only BEnum.
    public BEnum getDevAddress() {
        return (BEnum)get(devAddress);
    }

    // Any BEnum is accepted, not only BTR7XWallModuleAddressEnum values, because the parameter is
    // the general enum type.
    public void setDevAddress(BEnum value) {
        set(devAddress, value, null);
    }

    // The cast to BEnum holds for the same reason as in getDevAddress: the slot type and the
    // setter parameter are both BEnum.
    public BEnum getModel() {
        return (BEnum)get(model);
    }

    // Like setDevAddress, this stores any BEnum, not only BSylkDeviceTypeEnum values.
    public void setModel(BEnum value) {
        set(model, value, null);
    }

    // getType returns the TYPE loaded once during class initialization, so every instance reports
    // the same type.
    @Override
    public Type getType() { return TYPE; }
}
