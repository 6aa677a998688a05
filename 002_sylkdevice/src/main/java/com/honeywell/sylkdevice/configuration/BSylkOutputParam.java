package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.INotificationHandler;
import com.honeywell.sylkdevice.enums.BParamSendIntervalEnum;
import com.honeywell.sylkdevice.enums.BTenantReadWriteParamPermissionsEnum;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.math.BigDecimal;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

@NiagaraType
@NiagaraProperties
  ({
    @NiagaraProperty
    (
    name = "enableFD",
    type = "boolean",
    defaultValue = "false",
    flags = 1,
    facets =
          @Facet
          (
                "BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))"
          )
    ),

    @NiagaraProperty
    (
      name = "OUT",
      type = "BStatusNumeric",
      defaultValue = "new BStatusNumeric(Float.NaN, BStatus.nullStatus)",
      flags = 75,
      facets = {
              @Facet
              (
                "BFacets.make(BFacets.make(BFacets.make(\"min\",BDouble.make(0)), BFacets.make(\"max\", BDouble.make(9999))))"
              ),
              @Facet
                (
                "BFacets.make(\"units\", BUnit.NULL)"
                ), 
                @Facet
                (
                "BFacets.make(\"uxFieldEditor\", \"honeywellSylkDevice:SylkParamOutSlotWidget\")"
                )
    }
  )
})
public abstract class BSylkOutputParam
  
  extends BSylkParam
{
  //////////////////////////////////////////////////////////////
  //Property enableFD
  //////////////////////////////////////////////////////////////
  
    /**
    * Slot for the <code>enableFD.</code>
    */
    public static final Property enableFD = newProperty(1, false,BFacets.make(BFacets.make(decodeString(encodeChars("")),SylkConstants.YES_TEXT),
    		 BFacets.make(decodeString(encodeChars("")), SylkConstants.NO_TEXT)));
    
    /**
    * Get the <code>enableFD</code> property.
    * @see #enableFD
    */
    public boolean getEnableFD()
    {
      return getBoolean(enableFD);
    }
  
    /**
    * Set the <code>enableFD</code> property.
    * @see #enableFD
    */
    public void setEnableFD(boolean v)
    {
      setBoolean(enableFD, v, null);
    }
  //////////////////////////////////////////////////////////////
  //Property OUT
  //////////////////////////////////////////////////////////////
  /**
   * Slot for the <code>OUT</code> value  
   */
  public static final  Property OUT =  newProperty(75, 
                      new BStatusNumeric(Float.NaN, BStatus.nullStatus),
                      BFacets.make(
                          BFacets.make(
                              BFacets.make(BFacets.make(BFacets.make(decodeString(encodeChars("")),BDouble.make(0)),
                                  BFacets.make(decodeString(encodeChars("")),BDouble.make(9999)))),
                              BFacets.make(decodeString(encodeChars("")),BUnit.NULL)),
                          BFacets.make(decodeString(encodeChars("")), decodeString(encodeChars("")))));
  /**
   * Get the <code>OUT</code> property.  
   */
  public BStatusNumeric getOUT() { return (BStatusNumeric)get(OUT); }
  /**
   * Set the <code>OUT</code> property.  
   */
  public void setOUT(BStatusNumeric newOUT) 
  { 
      set(OUT, newOUT, null); 
  }
  //////////////////////////////////////////////////////////////
  //Type
  //////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkOutputParam.class);
  
  /**
   * At start, set the poll interval and set paramPermissions again
   * as a tenant read/write permission of the same ordinal.
   */
  @Override
  public void started() throws Exception 
  {
    super.started();
    /*
     * sets the poll interval to sixty
     */
    setPollInterval(BParamSendIntervalEnum.sixty);
    
    setParamPermissions(BTenantReadWriteParamPermissionsEnum.make(getParamPermissions().getOrdinal()));
  }
  
  
  
  /**
   * Pass changes of slots other than OUT to the parent, once the station is at steady state
   */
  @Override
  public void changed(Property p, Context cx) 
  { 
      /* ignore if this edit is a 'fromNetwork' value */
      if (Sys.isStation() && !(cx instanceof PollFromWallModuleContext)) {
      
      /* avoid infinite loop */
      if (p == OUT) return;
      if (!Sys.atSteadyState()) return;
      super.changed(p, cx);
      }
  } 
  
  /**
   * Triggers read options from Sylk device by initiating a read parameter request
   */
  @Override
  public void readAndUpdateParameterValueFromOnlineSylkDevice()
  {
    /* Get the parent sylk container */
    BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this); 
    if(null == sylkContainer)
    {
        return;
    }
    int hostPVID = SylkUtil.getHostPVIDsForSlot(this,BSylkOutputParam.OUT);
    sylkContainer.readSylkPVID(this, BSylkOutputParam.OUT,hostPVID);
  }
  /**
   * This methods updates status to Slots.  
   * @param source INotificationHandler like source of notification
   * @param property Property 
   * @param status BStatus
   * @param faultCause String
   * @param value float
   */
  @Override
  public void notify(final INotificationHandler source, final Property property, BStatus status, final String faultCause, float value)
  {
    if(SylkUtil.isSylkDeviceModified(source)){
        return;
    }
    updateStatus(status);  
    setFaultCause(faultCause);
    if(status != BStatus.ok)
    {
        return;
    }
    if(property != OUT)
    {
        return;
    }
   
  
    /*
     * An invalid read value (Float.MAX_VALUE) is shown as NaN.
     */
    if((BigDecimal.valueOf(value)).compareTo(BigDecimal.valueOf(Float.MAX_VALUE)) == 0)
    {
        value = Float.NaN;
    }

    /* Set the value if change occurred  */
    set(OUT, new BStatusNumeric(value, BStatus.ok),getPollFromWallModuleContext());
  }
  

  @NiagaraRpc(permissions = "RWI", transports = {@Transport(type = TransportType.web),
          @Transport(type = TransportType.box)})
  public String getUnitsFromSylkOut(Context cx)
  {
    return "";

  }
  
   //Converts the string to a char array; a string shorter than two chars gets its first char masked
    private static char[] encodeChars(String chars) {
      char[] data = chars.toCharArray();
      if (data.length == 1) {
        data[0] ^= 0x50;
      }
      return data;
  }

    private static String decodeString(char data[]) {

      int i = 0;
      while (i < data.length) {
        switch (i % 5) {
        case 0: data[i] ^= '\\'; break;
        case 1: data[i] ^= 'M'; break;
        case 2: data[i] ^= 0x11; break;
        case 3: data[i] ^= 'b'; break;
        default: data[i] ^= 'P';
        }
        i++;
      }

      return new String(data).intern();

  }
  
}
