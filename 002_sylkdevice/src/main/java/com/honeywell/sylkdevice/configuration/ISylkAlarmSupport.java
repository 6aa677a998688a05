package com.honeywell.sylkdevice.configuration;

import javax.baja.sys.BEnum;

public interface ISylkAlarmSupport {
	
	/**
	 * Return whether alarm management is enabled.
	 * @return whether enabled
	 */
	public boolean isAlarmEnable();

	/**
	 * Return high limit.
	 * @return high limit
	 */
	public int getAlarmHighLimit();

	/**
	 * Return alarm time delay.
	 * @return alarm time delay
	 */
	public int getAlarmTimeDelay();

	/**
	 * Return alarm limit enable.
	 * @return alarm limit enable
	 */
	public BEnum getAlarmLimitEnable();

	/**
	 * Return alarm deadband.
	 * @return alarm deadband.
	 */
	public int getAlarmDeadband();

	/**
	 * Return high high limit.
	 * @return high high limit.
	 */
	public int getAlarmHighHighLimit();

	/**
	 * Return low limit.
	 * @return low limit.
	 */
	public int getAlarmLowLimit();

	/**
	 * Return low low limit.
	 * @return low low limit.
	 */
	public int getAlarmLowLowLimit();
	
	/**
	 * Return Widget SylkSensor Index.
	 * @return Widget SylkSensor Index.
	 */
	public int getSensorIndex();
	
	
} /*EOF ISylkAlarmSupport*/
