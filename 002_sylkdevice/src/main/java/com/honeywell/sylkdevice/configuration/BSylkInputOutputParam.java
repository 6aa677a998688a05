package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.INotificationHandler;
import com.honeywell.sylkdevice.enums.BTenantReadWriteParamPermissionsEnum;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.math.BigDecimal;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties
  ({
    @NiagaraProperty
      (
        name = "enableFD",
        type = "boolean",
        defaultValue = "false",
        flags = 1,
        facets = @Facet("BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))")
      ),
    @NiagaraProperty
      (
        name = "writeFlag",
        type = "boolean",
        defaultValue = "false",
        flags = 7
      ),
    @NiagaraProperty
      (
        name = "in",
        type = "BStatusNumeric",
        defaultValue = "new BStatusNumeric(Float.NaN, BStatus.nullStatus)",
        flags = 8,
        facets = @Facet("BFacets.make(BFacets.make(BFacets.make(\"min\",BDouble.make(0)), BFacets.make(\"max\", BDouble.make(9999))))")
      ),
    @NiagaraProperty
      (
        name = "OUT",
        type = "BStatusNumeric",
        defaultValue = "new BStatusNumeric(Float.NaN, BStatus.nullStatus)",
        flags = 9,
        facets = @Facet("BFacets.make(BFacets.make(BFacets.make(\"min\",BDouble.make(0)), BFacets.make(\"max\", BDouble.make(9999))))")
      )
  })
public abstract class BSylkInputOutputParam
  extends BSylkParam
{

/* parts of the log message written while invalid read values are ignored */
private static final String[] strings = { decodeString(encodeChars("")), decodeString(encodeChars("")) };

private static String decodeString(char data[]) {

    int i = 0;
    while (i < data.length) {
      switch (i % 5) {
      case 0: data[i] ^= 'd'; break;
      case 1: data[i] ^= 'P'; break;
      case 2: data[i] ^= ','; break;
      case 3: data[i] ^= 'S'; break;
      default: data[i] ^= 0x18;
      }
      i++;
    }

    return new String(data).intern();

}

//Converts the string to a char array; a string shorter than two chars gets its first char masked
private static char[] encodeChars(String chars) {
    char[] data = chars.toCharArray();
    if (data.length == 1) {
      data[0] ^= 0x18;
    }
    return data;
}
private int retryCountRemaining = 0;

    /**
    * Slot for the <code>enableFD.</code>
    */
	@SuppressWarnings("all") 
static public final Property enableFD = newProperty(1, false,
        BFacets.make(BFacets.make(decodeString(encodeChars("")),SylkConstants.YES_TEXT), BFacets.make(decodeString(encodeChars("")), SylkConstants.NO_TEXT)));
	
	/**
    * Get the <code>enableFD</code> property.
    * @see #enableFD
    */
  public boolean getEnableFD() { return getBoolean(enableFD); }
  
  /**
    * Set the <code>enableFD</code> property.
    * @see #enableFD
    */
  public void setEnableFD(boolean v) { setBoolean(enableFD, v, null); }

  public static final Property writeFlag = newProperty(7, false, null);
  public boolean getWriteFlag()  { return getBoolean(writeFlag); }
  public void setWriteFlag(boolean v) { setBoolean(writeFlag, v, null); }

    /**
    * Slot for the <code>in.</code>
    */
	@SuppressWarnings("all") 
static public final Property in = newProperty(8, new BStatusNumeric(Double.NaN, BStatus.nullStatus),
        		BFacets.make(BFacets.make(BFacets.make(decodeString(encodeChars("")),BDouble.make(0)), BFacets.make(decodeString(encodeChars("")), BDouble.make(9999)))));
	
	/**
    * Get the <code>in</code> property.
    * @see #in
    */
  public BStatusNumeric getIn() { return (BStatusNumeric)get(in); }
  
  /**
    * Set the <code>in</code> property.
    * @see #in
    */
  public void setIn(BStatusNumeric v) { set(in, v, null); }

    /**
    * Slot for the <code>OUT.</code>
    */
	@SuppressWarnings("all") 
static public final Property OUT = newProperty(9, new BStatusNumeric(Double.NaN, BStatus.nullStatus),
        		BFacets.make(BFacets.make(BFacets.make(decodeString(encodeChars("")),BDouble.make(0)), BFacets.make(decodeString(encodeChars("")), BDouble.make(9999)))));
	
	/**
    * Get the <code>OUT</code> property.
    * @see #OUT
    */
  public BStatusNumeric getOUT() { return (BStatusNumeric)get(OUT); }
  
  /**
    * Set the <code>OUT</code> property.
    * @see #OUT
    */
  public void setOUT(BStatusNumeric v) { set(OUT, v, null); }

  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  /**
   * Return the type.
   * @return The {@link com.honeywell.sylkdevice.configuration.BSylkInputOutputParam} type.
   */
  @Override
  public Type getType() { return TYPE; }
  /* factory for type */
  public static final Type TYPE = Sys.loadType(BSylkInputOutputParam.class);
  
  /**
   * Detect any changes to {@code in} slot and update  {@code OUT} slot 
   * @param property the slot that changed
   * @param cx the context in which the change was made
   */
  @Override
  public void changed(Property property, Context cx) 
  {
	  if (Sys.isStation() && !(cx instanceof PollFromWallModuleContext)) {
	      if (property == writeFlag)
	        return;
	      if (!Sys.atSteadyState()) return;
		  if(property == in || property == OUT)
		  { }
		  else
		  {
			  /* Set the status of property changed to parent */
			  super.changed(property, cx);
		  }
		  /*Any changes to in param send it to OUT param */
		  if(property.equals(in))
		  {
			  /* Set the status and value to out element */
			  this.getOUT().setValue(this.getIn().getValue());
			  this.getOUT().setStatus(this.getIn().getStatus());
			  /* Get the parent container device*/
			  BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this); 
			  if(null == sylkContainer)
			  {
				  return;
			  }
			  /* Get the Sylk Device from its parent element*/
			  BSylkDevice device = SylkUtil.getSylkDeviceFromSylkParam(this, sylkContainer);
		      if(null == device)
		      {
		          return;
		      }
		      /*
		       * write only if the device configuration is downloaded
		       * and the device is not down
		       */
		      if(!device.getIsConfigurationDownloaded() || device.getStatus().isDown())
		      {
		          return;
		      }
	          /* Write the parameter to online Sylk Device */
	          this.writeSylkParameterValueToOnlineSylkDevice(property);
		  }
	    }
  }
  
  /*
   * A parameter counts as setpoint type when its in slot is linked.
   */
  protected boolean isSylkParamSetpointType(BSylkInputOutputParam param){
      BLink[] inLinks = param.getLinks(in);
      return inLinks.length > 0;
  }
  
  @Override
  public void atSteadyState() throws Exception {
      boolean controlFlag = BSylkParam.controlFlag;
      super.atSteadyState();
    /*
     * set non critical flag bit to the target slot of each link.
     */
      BLink[] links = this.getChildren(BLink.class);
      
      for (int i = 0; i < links.length; i++) 
      {
        SylkUtil.setNonCriticalFlagToLinkedSlot(this, links[i]);
        if (controlFlag)
        {
            break;
        }
	  }
  }
  
  /**
   * At start, set paramPermissions again as a tenant read/write permission of the same ordinal
   * and initialize the retry count from the parent container.
   */
  @Override
  public void started() throws Exception 
  {
    super.started();
    
    setParamPermissions(BTenantReadWriteParamPermissionsEnum.make(getParamPermissions().getOrdinal()));
    
    BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this);
    if(null == sylkContainer)
    {
        return;
    }
    retryCountRemaining = sylkContainer.getRetryCountToIgnoreInvalidReadSylkValues();
  }
  
  /**
   * Whenever a Property is added to this component this method is called. 
   * if slot added is a BLink instance then set
   *                non critical flag bit to its linked slot 
   *  
   */
  @Override
  public void added(Property p, Context cx) 
  {
	  if (Sys.isStation() && isRunning()) {
		  super.added(p, cx);
		  if((p.getType() != null) && p.getType().is(BLink.TYPE))    
		  {
			  SylkUtil.setNonCriticalFlagToLinkedSlot(this, (BLink)get(p));
		  }
  }
  }
  
  /**
   * Whenever a Property is removed in this component this method is called. 
   * If it is a BLink, reset the non critical flag bit of its target slot.
   * 
   */
  @Override
  public void removed(Property p,BValue o, Context cx) 
  {
	  if (Sys.isStation() && isRunning()) {
		  super.removed(p, o, cx);
		  if((p.getType() != null) && p.getType().is(BLink.TYPE))    
		  {
			  BLink removedLink = (BLink)o;
			  Slot linkedSlot = this.getSlot(removedLink.getTargetSlotName());
			  setFlags( linkedSlot, getFlags(linkedSlot) & (~0x10000) );
		  }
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
    int hostPVID = SylkUtil.getHostPVIDsForSlot(this,BSylkInputOutputParam.OUT);
    sylkContainer.readSylkPVID(this, BSylkInputOutputParam.OUT,hostPVID);
  }
  /**
   * This methods updates status to Slots.  
   * @param source INotificationHandler like source of notification
   * @param p Property 
   * @param s BStatus
   * @param faultCause String
   * @param value float
   */
  @Override
  public void notify(final INotificationHandler source, final Property p, BStatus s, final String faultCause, float value)
  {
    if(SylkUtil.isSylkDeviceModified(source)){
        return;
    }
    updateStatus(s);	
    setFaultCause(faultCause);  
    if(s != BStatus.ok)
    {
        return;
    }
	/*
	 * Check if the notified slot is valid 
	 */
    if(p != OUT)
    {
        return;
    }
    /*
     * Get the parent sylk container
     */
    BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this); 
    if(null == sylkContainer)
    {
        return;
    }

    BSylkDevice device = SylkUtil.getSylkDeviceFromSylkParam(this, sylkContainer);
      if(null == device)
      {
          return;
      }
      /*
       * proceed only if the device configuration is downloaded
       * and the device is not down
       */
      if(!device.getIsConfigurationDownloaded() || device.getStatus().isDown())
      {
          return;
      }
    
    /*
     * Check for invalid received value,set OUT to NaN 
     * update the invalid value only if retryCount is equal to zero
     */
    if((BigDecimal.valueOf(value)).compareTo(BigDecimal.valueOf(Float.MAX_VALUE)) == 0)
    {
    	if(retryCountRemaining > 0 )
        {
            retryCountRemaining--;
            SylkDeviceLogger.getLogger().fine(getSlotPath()+strings[0]+
            								  value + strings[1]+
            								  retryCountRemaining);
            return;
        }
    	else
         {
            value = Float.NaN;
            if(BSylkParam.controlFlag){
                retryCountRemaining = sylkContainer.getRetryCountToIgnoreInvalidReadSylkValues();
            }
         }
    }
    else
    {
        retryCountRemaining = sylkContainer.getRetryCountToIgnoreInvalidReadSylkValues();
    }
    if(isNanWriteEcho(value) || isInfiniteWriteEcho(value)) {
      setWriteFlag(false);
      return;
    }
    else 
    {
        /*
         * while a write is pending, ignore read values that differ from OUT
         */
        if(getWriteFlag() && (BigDecimal.valueOf(value)).compareTo(BigDecimal.valueOf((float)this.getOUT().getValue())) != 0)
        {
            return;
        }
    }
     setWriteFlag(false);
	/* Set the value if change occurred  */
   
    this.set(OUT, new BStatusNumeric(value, BStatus.ok),getPollFromWallModuleContext());
  }
  
  /**
   * Get true if a write is pending and both the received value and OUT are NaN  
   * @param value received value
   * @return true/false
   */
  private boolean isNanWriteEcho(final float value) {
    return getWriteFlag() && Float.isNaN(value) && 
    			Float.isNaN((float)this.getOUT().getValue());
  }
  
  /**
   * Get true if a write is pending and both the received value and OUT are infinite  
   * @param value received value
   * @return true/false
   */
   
  private boolean isInfiniteWriteEcho(final float value) {
    return getWriteFlag() && Float.isInfinite(value) && 
    		Float.isInfinite((float)this.getOUT().getValue()); 
  }
  
  /**
   * Write parameter value to online Sylk device.
   */
  @Override
  public void writeSylkParameterValueToOnlineSylkDevice() {
	  this.writeSylkParameterValueToOnlineSylkDevice(in);
  }
  /* 
     * Write parameter value to online Sylk device.
     */
    protected void writeSylkParameterValueToOnlineSylkDevice(Property p) 
    {
        /*
         * If Changed Property is other than in then do nothing 
         */
        if(p != in)
        {
            return;
        }
        /*
         * If the changed property is in then get the parent
         * sylk container and update the change to sylk device
         */
        BISylkContainer sylkContainer = SylkUtil.getSylkContainer(this); 
        if(null == sylkContainer)
        {
            return;
        }
        
         BSylkDevice device = SylkUtil.getSylkDeviceFromSylkParam(this, sylkContainer);
         if(SylkUtil.isSylkDeviceNullOrNotAssigned(device))
         {
             return;
         }
        
        /* get the paramIndex pvid for slot */
        final int pvid = SylkUtil.getHostPVIDsForSlot(this, p);
        
        /* an invalid or null OUT is written as Float.MAX_VALUE */
        float outValue=(float)getOUT().getValue();
       	if(Float.isNaN(outValue) || Float.isInfinite(outValue) || getOUT().getStatus().isNull())
        {
    		outValue=Float.MAX_VALUE;
        }
        sylkContainer.writeSylkPVID(this, p, pvid,outValue);
        
        /* Set the write flag */
        setWriteFlag(true);
       
    }
    
     public boolean isConfiguredAsNetworkSetpoint()
    {
        return true;
    }
} /* class BSylkInputOutputParam */
