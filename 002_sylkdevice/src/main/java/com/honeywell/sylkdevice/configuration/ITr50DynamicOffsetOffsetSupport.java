package com.honeywell.sylkdevice.configuration;

import javax.baja.naming.BOrd;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;

public interface ITr50DynamicOffsetOffsetSupport {
	
	/**
	 * @return tr50 sensor mapped or not.
	 */
	public boolean tr50DynamicOffsetEnabled();
	
	/**
	 * @return is tr50 sensor mapped to host sensor.
	 */
	public boolean tr50DynamicAlarmDeadbandEnabled();
	
	/**
	 * @return is tr50 sensor mapped to host sensor.
	 */
	public boolean tr50DynamicAlarmTimeDelayEnabled();
	
	/**
	 * get Alarm low boundary value
	 */
	public Property getAlarmLowerBoundary();
	
	/**
	 * get Alarm high boundary value
	 */
	public Property getAlarmHighBoundary();
	
	/**
	 * get the SylkParam dynamic offset param pvid of the tr50 sensor which mapped with host sensor.
	 */
	public int getTr50SylkParamPvid(Slot slot);
	
	/**
	 * get the HostDevice Param pvid of the host sensor which has the dynamic offset property. 
	 */
	public int getTr50HostParamPvid(Slot slot);
	
	/**
	 * get the Widget SylkParamable parent's dynamic offset ord.
	 */
	public BOrd getTr50DynamicOffset();
	    
     
} /*EOF ITr50DynamicOffsetOffsetSupport*/
