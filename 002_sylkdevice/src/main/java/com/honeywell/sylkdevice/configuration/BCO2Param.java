/*
 * A CO2 sensor parameter with an icon and a child config, tR5XConfig, which holds alarm limits,
 * delay, deadband and ORDs to other Sylk parameters. It answers most calls from ISylkAlarmSupport
 * and the TR50 dynamic-offset interface by forwarding them to that child. The class itself adds a
 * unit facet on its OUT slot, a fixed units string, fixed low limits and a fixed sensor index.
 * Validation returns the parent's messages followed by the child's.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

@NiagaraType(
)
@NiagaraProperties({
        @NiagaraProperty(
                name = "icon"
                , type = "BIcon"
                , defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"CO2.png\")"
                , flags = 5
        ),
        @NiagaraProperty(
                name = "tR5XConfig"
                , type = "BTR5XCO2ParamAdditionalConfig"
                , defaultValue = "new BTR5XCO2ParamAdditionalConfig()"
        )
}
)
public class BCO2Param extends BSylkSensorParam implements BITR4XConfig,
                                                                ISylkAlarmSupport,
                                                                ITr50DynamicOffsetOffsetSupport, BITR50Config,
                                                                BITR505XConfig {

    // Five masked strings, unmasked once at class load and then read by index. Entry 0 names the
    // unit for OUT, 1 is the facet key it is stored under, 3 and 2 are facet keys for the sylk and
    // host parameter ids, and 4 is the units text returned to callers.
    private static final String [] strings = {xorString(""), xorString(""), xorString(""), xorString(""), xorString("")};

    
    public static final Property icon = newProperty(5, 
            BIcon.make(xorString("")), null);

    
    public BIcon getIcon() { return (BIcon)get(icon); }

    
    public void setIcon(BIcon v) { set(icon, v, null); }

    //endregion Property "icon"

    //region Property "tR5XConfig"

    
    public static final Property tR5XConfig = newProperty(0, new BTR5XCO2ParamAdditionalConfig(), null);

    
    // Every delegating alarm and offset method below reads through this getter. Replacing the
    // child therefore changes all of their answers at once.
    public BTR5XCO2ParamAdditionalConfig getTR5XConfig() { return (BTR5XCO2ParamAdditionalConfig)get(tR5XConfig); }

    
    public void setTR5XConfig(BTR5XCO2ParamAdditionalConfig v) { set(tR5XConfig, v, null); }

    //endregion Property "tR5XConfig"

    //region Type
    
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCO2Param.class);

    //endregion Type
    
    @Override
    public BFacets getSlotFacets(Slot property) {
        BFacets f = super.getSlotFacets(property);
        // Slots are matched by name. The OUT slot gets an extra unit facet, and every other slot
        // keeps the parent's facets unchanged.
        if (BCO2Param.OUT.getName().equals(property.getName())) {
            // The parent's facets are merged with one more facet, keyed by strings[1], whose value
            // is the unit looked up by the name in strings[0].
            f = BFacets.make(f, BFacets.make(strings[1],BUnit.getUnit(strings[0])));
        }
        return f;
    }
    
    // Exposed as an RPC over web and box transports with RWI permissions. The context is not used,
    // and every call returns the same string.
    @NiagaraRpc(permissions = "RWI", 
            transports = { @Transport(type = TransportType.web), @Transport(type = TransportType.box) })
    @Override
    public String getUnitsFromSylkOut(Context cx) {
        return strings [4];
    }
    
    @Override
    public boolean isAlarmEnable() {
        // Enabled for every ordinal except 1. For example, ordinal 0 gives true, ordinal 1 gives
        // false and ordinal 2 gives true.
        return (getAlarmLimitEnable().getOrdinal() != 1);
    }

    @Override
    public int getAlarmHighLimit() {
        return getTR5XConfig().getAlarmHighLimit();
    }

    @Override
    public int getAlarmTimeDelay() {
        return getTR5XConfig().getAlarmTimeDelay();
    }

    @Override
    public BEnum getAlarmLimitEnable() {
        return getTR5XConfig().getAlarmLimitEnable();
    }

    @Override
    public int getAlarmDeadband() {
        return getTR5XConfig().getAlarmDeadband();
    }

    @Override
    public int getAlarmHighHighLimit() {
        return getTR5XConfig().getAlarmHighHighLimit();
    }

    // Both low-side getters return the shared default constant, whatever tR5XConfig holds. Only
    // the high-side limits come from the child.
    @Override
    public int getAlarmLowLimit() {
        return SylkConstants.DEFAULT_VALUE;
    }

    @Override
    public int getAlarmLowLowLimit() {
        return SylkConstants.DEFAULT_VALUE;
    }

    @Override
    public int getSensorIndex() {
        // A fixed index of 2, independent of any configuration.
        return 2;
    }

    @Override
    public boolean tr50DynamicOffsetEnabled() {
       // Dynamic offset counts as enabled only when the offset ORD held in tR5XConfig resolves by
       // SylkUtil.isOrdResolved. The two methods below test the deadband and time-delay ORDs the
       // same way.
       return SylkUtil.isOrdResolved(getTR5XConfig().getSensorOffsetFromSylkParam());
    }

    @Override
    public BOrd getTr50DynamicOffset() {
       return getTR5XConfig().getSensorOffsetFromSylkParam();
    }
    
     @Override
    public  boolean tr50DynamicAlarmDeadbandEnabled() {
        return SylkUtil.isOrdResolved(getTR5XConfig().getAlarmDeadbandFromSylkParam());
    }

    @Override
    public  boolean tr50DynamicAlarmTimeDelayEnabled() {
        return SylkUtil.isOrdResolved(getTR5XConfig().getAlarmTimeDelayFromSylkParam());
    }
    
    @Override
    protected  List<String> doValidate() {
        // The list returned by the parent must accept additions, because the child's messages are
        // appended to it after the parent's.
        List<String> list = super.doValidate();
        list.addAll(getTR5XConfig().doValidate());
        return list;
    }

     @Override
  public  Property getAlarmLowerBoundary () {
     // The boundary pair runs from the child's high-limit slot up to its high-high-limit slot. The
     // low-side limits play no part in it.
     return BTR5XCO2ParamAdditionalConfig.alarmHighLimitFromSylkParam;
  }
    
    @Override
  public  Property getAlarmHighBoundary() {
     return BTR5XCO2ParamAdditionalConfig.alarmHighHighLimitFromSylkParam;
  }
  
    
    @Override
    public int getTr50SylkParamPvid(Slot slot){
     
      // Reads an integer facet, keyed by strings[3], from the child's facets for the given slot.
      // It returns -1 when that facet is absent; the host variant below works the same way with
      // strings[2].
      return  getTR5XConfig().getSlotFacets(slot).geti(strings[3] , -1);
    }

    @Override
    public int getTr50HostParamPvid(Slot slot){
       return getTR5XConfig().getSlotFacets(slot).geti(strings[2] , -1);
    }

    // Restores a string stored XOR-masked in the class file.
    private static String xorString(String value) {
        // Same scheme as in the other parameters: the key is chosen by index modulo 5 and applied
        // by XOR, so the pass is its own inverse. The result is interned.
        char[] chars = value.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
