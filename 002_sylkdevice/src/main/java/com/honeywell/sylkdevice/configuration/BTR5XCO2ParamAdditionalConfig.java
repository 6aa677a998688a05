package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.enums.BAlarmLimitEnableEnum;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

@NiagaraType
@NiagaraProperties
({
    @NiagaraProperty(
      name = "alarmLimitEnable",
      type = "BEnum",
      defaultValue = "BAlarmLimitEnableEnum.DEFAULT"
    ),
    @NiagaraProperty(
        name = "alarmHighLimit",
        type = "int",
        defaultValue = "BInteger.make(1000)",
        facets = 
        {
            @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(PPM)"),
            @Facet (name = "BFacets.MIN", value = "BInteger.make(0)"),
            @Facet (name = "BFacets.MAX", value = "BInteger.make(9999)")
        }
    ),
    @NiagaraProperty(
        name = "alarmHighHighLimit",
        type = "int",
        defaultValue = "BInteger.make(1400)",
        facets = 
        {
            @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(PPM)"),
            @Facet (name = "BFacets.MIN", value = "BInteger.make(0)"),
            @Facet (name = "BFacets.MAX", value = "BInteger.make(9999)")
        }
    ),
    @NiagaraProperty(
        name = "alarmDeadband",
        type = "int",
        defaultValue = "BInteger.make(100)"
    ),
    @NiagaraProperty(
        name = "alarmTimeDelay",
        type = "int",
        defaultValue = "BInteger.make(60)",
        facets = 
        {
            @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"second\")"),
            @Facet (name = "BFacets.MIN", value = "BInteger.make(0)"),
            @Facet (name = "BFacets.MAX", value = "BInteger.make(65535)")
        }
    ),
    @NiagaraProperty(
        name = "sensorOffset",
        type = "int",
        defaultValue = "BInteger.make(0)",
        facets = 
        {
            @Facet (name = "BFacets.MIN", value = "BInteger.make(-1000)"),
            @Facet (name = "BFacets.MAX", value = "BInteger.make(1000)")
        }
    ),
    @NiagaraProperty(
        name = "alarmHighLimitFromSylkParam",
        type = "",
        defaultValue = "BOrd.DEFAULT"
    ),
    @NiagaraProperty(
        name = "alarmHighHighLimitFromSylkParam",
        type = "",
        defaultValue = "BOrd.DEFAULT"
    ),
    @NiagaraProperty(
        name = "alarmDeadbandFromSylkParam",
        type = "",
        defaultValue = "BOrd.DEFAULT"
    ),
    @NiagaraProperty(
        name = "alarmTimeDelayFromSylkParam",
        type = "",
        defaultValue = "BOrd.DEFAULT"
    ),
    @NiagaraProperty(
        name = "sensorOffsetFromSylkParam",
        type = "",
        defaultValue = "BOrd.DEFAULT"
    )
})
public class BTR5XCO2ParamAdditionalConfig extends BTR5XSylkDeviceAdditionalConfig{

	/*+ ------------ BEGIN NIAGARA GENERATED CODE - DO NOT EDIT BELOW THIS BLOCK ------------ +*/

  //region Property "alarmLimitEnable"

  /**
   * Slot for the {@code alarmLimitEnable} property.
   * @see #getAlarmLimitEnable
   * @see #setAlarmLimitEnable
   */
  public static final Property alarmLimitEnable = newProperty(0, BAlarmLimitEnableEnum.DEFAULT, null);

  /**
   * Get the {@code alarmLimitEnable} property.
   * @see #alarmLimitEnable
   */
  public BEnum getAlarmLimitEnable() { return (BEnum)get(alarmLimitEnable); }

  /**
   * Set the {@code alarmLimitEnable} property.
   * @see #alarmLimitEnable
   */
  public void setAlarmLimitEnable(BEnum v) { set(alarmLimitEnable, v, null); }

  //endregion Property "alarmLimitEnable"

  //region Property "alarmHighLimit"

  /**
   * Slot for the {@code alarmHighLimit} property.
   * @see #getAlarmHighLimit
   * @see #setAlarmHighLimit
   */
  public static final Property alarmHighLimit = newProperty(0, BInteger.make(1000), BFacets.make(BFacets.make(BFacets.make(decodeToString(decodeToChars("")), BUnit.getUnit(decodeToString(decodeToChars("")))), BFacets.make(decodeToString(decodeToChars("")), BInteger.make(0))), BFacets.make(decodeToString(decodeToChars("")), BInteger.make(9999))));

  /**
   * Get the {@code alarmHighLimit} property.
   * @see #alarmHighLimit
   */
  public int getAlarmHighLimit() { return getInt(alarmHighLimit); }

  /**
   * Set the {@code alarmHighLimit} property.
   * @see #alarmHighLimit
   */
  public void setAlarmHighLimit(int v) { setInt(alarmHighLimit, v, null); }

  //endregion Property "alarmHighLimit"

  //region Property "alarmHighHighLimit"

  /**
   * Slot for the {@code alarmHighHighLimit} property.
   * @see #getAlarmHighHighLimit
   * @see #setAlarmHighHighLimit
   */
  public static final Property alarmHighHighLimit = newProperty(0, BInteger.make(1400), BFacets.make(BFacets.make(BFacets.make(decodeToString(decodeToChars("")), BUnit.getUnit(decodeToString(decodeToChars("")))), BFacets.make(decodeToString(decodeToChars("")), BInteger.make(0))), BFacets.make(decodeToString(decodeToChars("")), BInteger.make(9999))));

  /**
   * Get the {@code alarmHighHighLimit} property.
   * @see #alarmHighHighLimit
   */
  public int getAlarmHighHighLimit() { return getInt(alarmHighHighLimit); }

  /**
   * Set the {@code alarmHighHighLimit} property.
   * @see #alarmHighHighLimit
   */
  public void setAlarmHighHighLimit(int v) { setInt(alarmHighHighLimit, v, null); }

  //endregion Property "alarmHighHighLimit"

  //region Property "alarmDeadband"

  /**
   * Slot for the {@code alarmDeadband} property.
   * @see #getAlarmDeadband
   * @see #setAlarmDeadband
   */
  public static final Property alarmDeadband = newProperty(0, BInteger.make(100), null);

  /**
   * Get the {@code alarmDeadband} property.
   * @see #alarmDeadband
   */
  public int getAlarmDeadband() { return getInt(alarmDeadband); }

  /**
   * Set the {@code alarmDeadband} property.
   * @see #alarmDeadband
   */
  public void setAlarmDeadband(int v) { setInt(alarmDeadband, v, null); }

  //endregion Property "alarmDeadband"

  //region Property "alarmTimeDelay"

  /**
   * Slot for the {@code alarmTimeDelay} property.
   * @see #getAlarmTimeDelay
   * @see #setAlarmTimeDelay
   */
  public static final Property alarmTimeDelay = newProperty(0, BInteger.make(60), BFacets.make(BFacets.make(BFacets.make(decodeToString(decodeToChars("")), BUnit.getUnit(decodeToString(decodeToChars("")))), BFacets.make(decodeToString(decodeToChars("")), BInteger.make(0))), BFacets.make(decodeToString(decodeToChars("")), BInteger.make(65535))));

  /**
   * Get the {@code alarmTimeDelay} property.
   * @see #alarmTimeDelay
   */
  public int getAlarmTimeDelay() { return getInt(alarmTimeDelay); }

  /**
   * Set the {@code alarmTimeDelay} property.
   * @see #alarmTimeDelay
   */
  public void setAlarmTimeDelay(int v) { setInt(alarmTimeDelay, v, null); }

  //endregion Property "alarmTimeDelay"

  //region Property "sensorOffset"

  /**
   * Slot for the {@code sensorOffset} property.
   * @see #getSensorOffset
   * @see #setSensorOffset
   */
  public static final Property sensorOffset = newProperty(0, BInteger.make(0), BFacets.make(BFacets.make(decodeToString(decodeToChars("")), BInteger.make(-1000)), BFacets.make(decodeToString(decodeToChars("")), BInteger.make(1000))));

  /**
   * Get the {@code sensorOffset} property.
   * @see #sensorOffset
   */
  public int getSensorOffset() { return getInt(sensorOffset); }

  /**
   * Set the {@code sensorOffset} property.
   * @see #sensorOffset
   */
  public void setSensorOffset(int v) { setInt(sensorOffset, v, null); }

  //endregion Property "sensorOffset"

  //region Property "alarmHighLimitFromSylkParam"

  /**
   * Slot for the {@code alarmHighLimitFromSylkParam} property.
   * @see #getAlarmHighLimitFromSylkParam
   * @see #setAlarmHighLimitFromSylkParam
   */
  public static final Property alarmHighLimitFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

  /**
   * Get the {@code alarmHighLimitFromSylkParam} property.
   * @see #alarmHighLimitFromSylkParam
   */
  public BOrd getAlarmHighLimitFromSylkParam() { return (BOrd)get(alarmHighLimitFromSylkParam); }

  /**
   * Set the {@code alarmHighLimitFromSylkParam} property.
   * @see #alarmHighLimitFromSylkParam
   */
  public void setAlarmHighLimitFromSylkParam(BOrd v) { set(alarmHighLimitFromSylkParam, v, null); }

  //endregion Property "alarmHighLimitFromSylkParam"

  //region Property "alarmHighHighLimitFromSylkParam"

  /**
   * Slot for the {@code alarmHighHighLimitFromSylkParam} property.
   * @see #getAlarmHighHighLimitFromSylkParam
   * @see #setAlarmHighHighLimitFromSylkParam
   */
  public static final Property alarmHighHighLimitFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

  /**
   * Get the {@code alarmHighHighLimitFromSylkParam} property.
   * @see #alarmHighHighLimitFromSylkParam
   */
  public BOrd getAlarmHighHighLimitFromSylkParam() { return (BOrd)get(alarmHighHighLimitFromSylkParam); }

  /**
   * Set the {@code alarmHighHighLimitFromSylkParam} property.
   * @see #alarmHighHighLimitFromSylkParam
   */
  public void setAlarmHighHighLimitFromSylkParam(BOrd v) { set(alarmHighHighLimitFromSylkParam, v, null); }

  //endregion Property "alarmHighHighLimitFromSylkParam"

  //region Property "alarmDeadbandFromSylkParam"

  /**
   * Slot for the {@code alarmDeadbandFromSylkParam} property.
   * @see #getAlarmDeadbandFromSylkParam
   * @see #setAlarmDeadbandFromSylkParam
   */
  public static final Property alarmDeadbandFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

  /**
   * Get the {@code alarmDeadbandFromSylkParam} property.
   * @see #alarmDeadbandFromSylkParam
   */
  public BOrd getAlarmDeadbandFromSylkParam() { return (BOrd)get(alarmDeadbandFromSylkParam); }

  /**
   * Set the {@code alarmDeadbandFromSylkParam} property.
   * @see #alarmDeadbandFromSylkParam
   */
  public void setAlarmDeadbandFromSylkParam(BOrd v) { set(alarmDeadbandFromSylkParam, v, null); }

  //endregion Property "alarmDeadbandFromSylkParam"

  //region Property "alarmTimeDelayFromSylkParam"

  /**
   * Slot for the {@code alarmTimeDelayFromSylkParam} property.
   * @see #getAlarmTimeDelayFromSylkParam
   * @see #setAlarmTimeDelayFromSylkParam
   */
  public static final Property alarmTimeDelayFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

  /**
   * Get the {@code alarmTimeDelayFromSylkParam} property.
   * @see #alarmTimeDelayFromSylkParam
   */
  public BOrd getAlarmTimeDelayFromSylkParam() { return (BOrd)get(alarmTimeDelayFromSylkParam); }

  /**
   * Set the {@code alarmTimeDelayFromSylkParam} property.
   * @see #alarmTimeDelayFromSylkParam
   */
  public void setAlarmTimeDelayFromSylkParam(BOrd v) { set(alarmTimeDelayFromSylkParam, v, null); }

  //endregion Property "alarmTimeDelayFromSylkParam"

  //region Property "sensorOffsetFromSylkParam"

  /**
   * Slot for the {@code sensorOffsetFromSylkParam} property.
   * @see #getSensorOffsetFromSylkParam
   * @see #setSensorOffsetFromSylkParam
   */
  public static final Property sensorOffsetFromSylkParam = newProperty(0, BOrd.DEFAULT, null);

  /**
   * Get the {@code sensorOffsetFromSylkParam} property.
   * @see #sensorOffsetFromSylkParam
   */
  public BOrd getSensorOffsetFromSylkParam() { return (BOrd)get(sensorOffsetFromSylkParam); }

  /**
   * Set the {@code sensorOffsetFromSylkParam} property.
   * @see #sensorOffsetFromSylkParam
   */
  public void setSensorOffsetFromSylkParam(BOrd v) { set(sensorOffsetFromSylkParam, v, null); }

  //endregion Property "sensorOffsetFromSylkParam"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR5XCO2ParamAdditionalConfig.class);

  //endregion Type

/*+ ------------ END NIAGARA GENERATED CODE - DO NOT EDIT ABOVE THIS BLOCK ------------ +*/

  private static final List<Property> fromSylkParamProperties = new ArrayList<>();
  static{
    fromSylkParamProperties.add(alarmHighLimitFromSylkParam);
    fromSylkParamProperties.add(alarmHighHighLimitFromSylkParam);
    fromSylkParamProperties.add(alarmDeadbandFromSylkParam);
    fromSylkParamProperties.add(alarmTimeDelayFromSylkParam);
    fromSylkParamProperties.add(sensorOffsetFromSylkParam);
  }

  @Override
  public void changed(Property p, Context cx){
    if( Sys.isStation() ){ 
        if( !BSylkDevice.isParantSylkParamAndRunning( this ) ) return;
        if( cx instanceof PollFromWallModuleContext ) return;
        if( !Sys.atSteadyState() ) return;
        super.changed(p, cx);
        BSylkParam sylkParam = BSylkDevice.getSylkParam(this);

        if( SylkUtil.getSylkContainer( this ) == null ){
            return;
        }
        if( sylkParam == null ){
            return;
        }
        sylkParam.validateSylkParam();

        if( p == alarmLimitEnable ){
            updateSlotFlag();
        }        

        changeSlotPathOrdToHandleOrd(p);
    }
  }

  public void changeSlotPathOrdToHandleOrd( Property p ){
    if( fromSylkParamProperties.contains(p)){
        SylkUtil.changeToHandleOrdFromSlotpathOrd(this, p, new PollFromWallModuleContext());
    }
  }

  public void updateSlotFlag(){
    boolean controlFlag = BSylkParam.controlFlag;
    boolean isOptionDisable = getAlarmLimitEnable().getOrdinal() == 1;
    boolean isOptionHighLimit = getAlarmLimitEnable().getOrdinal() == 2;
    boolean isOptionHighHigh = getAlarmLimitEnable().getOrdinal() == 3;
    boolean isOptionHighAndHighHigh = getAlarmLimitEnable().getOrdinal() == 4;

    if(isOptionDisable){ checkDisable(); if( !controlFlag ) return; }
    if( isOptionHighLimit ){ checkHighLimit(); if( !controlFlag ) return; }
    if( isOptionHighHigh ){ checkHighHighLimit(); if( !controlFlag ) return; }
    if( isOptionHighAndHighHigh ){ checkHighAndHighHighLimit(); }
  }

  public void checkDisable(){
    markSlotReadOnly( alarmHighLimit, true );
    markSlotReadOnly( alarmHighHighLimit, true );
    markSlotReadOnly( alarmDeadband , true);
    markSlotReadOnly( alarmTimeDelay , true);
    markSlotReadOnly( sensorOffset , true);
    markSlotReadOnly( alarmHighLimitFromSylkParam, true );
    markSlotReadOnly( alarmHighHighLimitFromSylkParam, true );
    markSlotReadOnly( alarmDeadbandFromSylkParam , true);
    markSlotReadOnly( alarmTimeDelayFromSylkParam , true);
    markSlotReadOnly( sensorOffsetFromSylkParam , true);
  }

  public void checkHighLimit(){
    markSlotReadOnly( alarmHighLimit, false );
    markSlotReadOnly( alarmHighHighLimit, true );
    markSlotReadOnly( alarmDeadband, false );
    markSlotReadOnly( alarmTimeDelay, false );
    markSlotReadOnly( sensorOffset, false );
    markSlotReadOnly( alarmHighLimitFromSylkParam, false );
    markSlotReadOnly( alarmHighHighLimitFromSylkParam, true );
    markSlotReadOnly( alarmDeadbandFromSylkParam, false );
    markSlotReadOnly( alarmTimeDelayFromSylkParam, false );
    markSlotReadOnly( sensorOffsetFromSylkParam, false );
  }

  public void checkHighHighLimit(){
    markSlotReadOnly( alarmHighLimit, true );
    markSlotReadOnly( alarmHighHighLimit, false );
    markSlotReadOnly( alarmDeadband, false);
    markSlotReadOnly( alarmTimeDelay, false);
    markSlotReadOnly( sensorOffset, false);
    markSlotReadOnly( alarmHighLimitFromSylkParam, true );
    markSlotReadOnly( alarmHighHighLimitFromSylkParam, false );
    markSlotReadOnly( alarmDeadbandFromSylkParam, false);
    markSlotReadOnly( alarmTimeDelayFromSylkParam, false);
    markSlotReadOnly( sensorOffsetFromSylkParam, false);
  }

  public void checkHighAndHighHighLimit(){
    markSlotReadOnly( alarmHighLimit, false );
    markSlotReadOnly( alarmHighHighLimit, false );
    markSlotReadOnly( alarmDeadband, false);
    markSlotReadOnly( alarmTimeDelay, false);
    markSlotReadOnly( sensorOffset, false);
    markSlotReadOnly( alarmHighLimitFromSylkParam, false );
    markSlotReadOnly( alarmHighHighLimitFromSylkParam, false );
    markSlotReadOnly( alarmDeadbandFromSylkParam, false);
    markSlotReadOnly( alarmTimeDelayFromSylkParam, false);
    markSlotReadOnly( sensorOffsetFromSylkParam, false);
  }

public void markSlotReadOnly( Property p, boolean isReadOnly ){
    int initialFlag = getFlags(p);
    if( isReadOnly ){
        initialFlag |= Flags.READONLY;
        if( BSylkParam.controlFlag ){
            initialFlag &= ~Flags.READONLY;
        }
    }else{
        initialFlag &= ~Flags.READONLY;
    }
    setFlags( p, initialFlag );
}

  @Override
  public List<String> doValidate(){
    List<String> list = new ArrayList<>();
    if( !(getParent() instanceof BSylkParam) ){
        return list;
    }
    BSylkParam param = (BSylkParam)getParent();
    if( null == param ){
        return list;
    }

    if( null != getAlarmHighLimitFromSylkParamOrd() && !getAlarmHighLimitFromSylkParamOrd().isNull() ){
        param.checkAndMarkLinkedParam(list, getAlarmHighLimitFromSylkParam(), strings[1] );
    }   
    if( null != getAlarmHighHighLimitFromSylkParamOrd() && !getAlarmHighHighLimitFromSylkParamOrd().isNull() ){
        param.checkAndMarkLinkedParam(list, getAlarmHighHighLimitFromSylkParam(), strings[5] );
    }   
    if( null != getAlarmDeadbandFromSylkParamOrd() && !getAlarmDeadbandFromSylkParamOrd().isNull() ){
        param.checkAndMarkLinkedParam(list, getAlarmDeadbandFromSylkParam(), strings[4] );
    }   
    if( null != getAlarmTimeDelayFromSylkParamOrd() && !getAlarmTimeDelayFromSylkParamOrd().isNull() ){
        param.checkAndMarkLinkedParam(list, getAlarmTimeDelayFromSylkParam(), strings[2] );
    }   
    if( null != getSensorOffsetFromSylkParamOrd() && !getSensorOffsetFromSylkParamOrd().isNull() ){
        param.checkAndMarkLinkedParam(list, getSensorOffsetFromSylkParam(), strings[3] );
    }   

    checkHighLimitOrder( list );

    checkDuplicate(list);

    return list;
  }


private void checkHighLimitOrder(List<String> list ){
    if( getAlarmHighLimit() > getAlarmHighHighLimit() ){
        list.add( SylkDeviceLexicon.getLexicon().getText(strings[6]) );
    }
}

public void checkDuplicate( List<String> list ){
    BOrd highLimitOrd = getAlarmHighLimitFromSylkParam();
    BOrd highHighLimitOrd = getAlarmHighHighLimitFromSylkParam();
    BOrd deadbandOrd = getAlarmDeadbandFromSylkParam();
    BOrd timeDelayOrd = getAlarmTimeDelayFromSylkParam();
    BOrd sensorOffsetOrd = getSensorOffsetFromSylkParam();
    List<String> tempWriteSylkParamOrdList = new ArrayList<>();
    if( !highLimitOrd.isNull() ){
        tempWriteSylkParamOrdList.add( highLimitOrd.toString() );
    }
    if( !highHighLimitOrd.isNull() ){
        tempWriteSylkParamOrdList.add( highHighLimitOrd.toString() );
    }
    if( !deadbandOrd.isNull() ){
        tempWriteSylkParamOrdList.add( deadbandOrd.toString() );
    }
    if( !timeDelayOrd.isNull() ){
        tempWriteSylkParamOrdList.add( timeDelayOrd.toString() );
    }
    if( !sensorOffsetOrd.isNull() ){
        tempWriteSylkParamOrdList.add( sensorOffsetOrd.toString() );
    }
    
    Set<String> tempSet = new HashSet<>(tempWriteSylkParamOrdList);
    if( tempWriteSylkParamOrdList.size() != tempSet.size() ){
        list.add( SylkDeviceLexicon.getLexicon().getText( strings[0]) );
    }
}

public BOrd getAlarmHighLimitFromSylkParamOrd(){
    return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this), getAlarmHighLimitFromSylkParam());
}

public BOrd getAlarmHighHighLimitFromSylkParamOrd(){
    return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this), getAlarmHighHighLimitFromSylkParam());
}

public BOrd getAlarmDeadbandFromSylkParamOrd(){
    return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this), getAlarmDeadbandFromSylkParam());
}

public BOrd getAlarmTimeDelayFromSylkParamOrd(){
    return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this), getAlarmTimeDelayFromSylkParam());
}

public BOrd getSensorOffsetFromSylkParamOrd(){
    return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this), getSensorOffsetFromSylkParam());
}

  private static final String[] strings = {
    decodeToString(decodeToChars("")),
    decodeToString(decodeToChars("")),
    decodeToString(decodeToChars("")),
    decodeToString(decodeToChars("")),
    decodeToString(decodeToChars("")),
    decodeToString(decodeToChars("")),
    decodeToString(decodeToChars(""))
  };

  // Single-character strings get their only character XOR-masked with 0x22.
  private static char[] decodeToChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
        chars[0] ^= 0x22;
    }
    return chars;
  }

  // Unmasks each character with a repeating five-value XOR key.
  private static String decodeToString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
            case 0:
                key = 125;
                break;
            case 1:
                key = 103;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 111;
                break;
            default:
                key = 34;
                break;
        }
        chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
