/*
 * Lays out a 15-byte row of display settings for the wall module, with one unsigned byte per field
 * at offsets 0 through 14 in declaration order. Each field is an int property whose makeFacets
 * call names the u8 element type, its offset and a width of 1, and each getter and setter only
 * moves the int. Enable flags such as localDetectionEn take whole bytes here rather than single
 * bits, unlike the bb flags of the TR7X rows.
 */
package com.honeywell.sylkdevice.compiler.stores.tr5x;

import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableEntry;
import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Display row of a TR50 device.
 */
@NiagaraType
public class BTR5XTable_3_1_Entry extends BSylkDeviceTableEntry
{
  /**
   * Offset 0; each following property adds one, so the offsets run 0, 1, 2 up to 14 and the row
   * ends after byte 14.
   */
  public static final Property localDetectionEn = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 0, 0, 1, null));
  public int getLocalDetectionEn() { return getInt(localDetectionEn); }
  public void setLocalDetectionEn(int v) { setInt(localDetectionEn, v, null); }

  public static final Property ledAndLcdEn = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 1, 0, 1, null));
  public int getLedAndLcdEn() { return getInt(ledAndLcdEn); }
  public void setLedAndLcdEn(int v) { setInt(ledAndLcdEn, v, null); }

  /**
   * As with every field here, the int property can hold more than a u8 field can, so only values
   * from 0 to 255 fit the row byte.
   */
  public static final Property sensorReadingDisplayEn = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 2, 0, 1, null));
  public int getSensorReadingDisplayEn() { return getInt(sensorReadingDisplayEn); }
  public void setSensorReadingDisplayEn(int v) { setInt(sensorReadingDisplayEn, v, null); }

  /**
   * ledRingBrightness, ledRingColorOption and ledDimBrightness take bytes 3, 4 and 5; this class
   * gives no meaning to the codes they carry.
   */
  public static final Property ledRingBrightness = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 3, 0, 1, null));
  public int getLedRingBrightness() { return getInt(ledRingBrightness); }
  public void setLedRingBrightness(int v) { setInt(ledRingBrightness, v, null); }

  public static final Property ledRingColorOption = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 4, 0, 1, null));
  public int getLedRingColorOption() { return getInt(ledRingColorOption); }
  public void setLedRingColorOption(int v) { setInt(ledRingColorOption, v, null); }

  public static final Property ledDimBrightness = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 5, 0, 1, null));
  public int getLedDimBrightness() { return getInt(ledDimBrightness); }
  public void setLedDimBrightness(int v) { setInt(ledDimBrightness, v, null); }

  /**
   * The two display-unit fields at bytes 6 and 7 are stored as plain numbers, and this class gives
   * no meaning to their values.
   */
  public static final Property temperatureDisplayUnit = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 6, 0, 1, null));
  public int getTemperatureDisplayUnit() { return getInt(temperatureDisplayUnit); }
  public void setTemperatureDisplayUnit(int v) { setInt(temperatureDisplayUnit, v, null); }

  public static final Property tvocDisplayUnit = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 7, 0, 1, null));
  public int getTvocDisplayUnit() { return getInt(tvocDisplayUnit); }
  public void setTvocDisplayUnit(int v) { setInt(tvocDisplayUnit, v, null); }

  /**
   * Byte 8 separates the display-unit bytes from the LCD timing group that runs from byte 9 to
   * byte 11.
   */
  public static final Property outOfRangeSensorFailAlarmIndicatorEn = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 8, 0, 1, null));
  public int getOutOfRangeSensorFailAlarmIndicatorEn() { return getInt(outOfRangeSensorFailAlarmIndicatorEn); }
  public void setOutOfRangeSensorFailAlarmIndicatorEn(int v) { setInt(outOfRangeSensorFailAlarmIndicatorEn, v, null); }

  /**
   * lcdAutoCycleTime, lcdOffTime and lcdDimTime each fit in one unsigned byte, so no time above
   * 255, in whatever unit the device uses, can be stored.
   */
  public static final Property lcdAutoCycleTime = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 9, 0, 1, null));
  public int getLcdAutoCycleTime() { return getInt(lcdAutoCycleTime); }
  public void setLcdAutoCycleTime(int v) { setInt(lcdAutoCycleTime, v, null); }

  public static final Property lcdOffTime = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 10, 0, 1, null));
  public int getLcdOffTime() { return getInt(lcdOffTime); }
  public void setLcdOffTime(int v) { setInt(lcdOffTime, v, null); }

  public static final Property lcdDimTime = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 11, 0, 1, null));
  public int getLcdDimTime() { return getInt(lcdDimTime); }
  public void setLcdDimTime(int v) { setInt(lcdDimTime, v, null); }

  /**
   * Backlight and dim brightness take bytes 12 and 13, and lcdParameterSwitchAutoEn closes the row
   * at byte 14.
   */
  public static final Property lcdBacklightBrightness = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 12, 0, 1, null));
  public int getLcdBacklightBrightness() { return getInt(lcdBacklightBrightness); }
  public void setLcdBacklightBrightness(int v) { setInt(lcdBacklightBrightness, v, null); }

  public static final Property lcdDimBrightness = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 13, 0, 1, null));
  public int getLcdDimBrightness() { return getInt(lcdDimBrightness); }
  public void setLcdDimBrightness(int v) { setInt(lcdDimBrightness, v, null); }

  public static final Property lcdParameterSwitchAutoEn = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 14, 0, 1, null));
  public int getLcdParameterSwitchAutoEn() { return getInt(lcdParameterSwitchAutoEn); }
  public void setLcdParameterSwitchAutoEn(int v) { setInt(lcdParameterSwitchAutoEn, v, null); }

  /**
   * Every field is a single byte, so byte order makes no difference to this row, but the override
   * still answers false like the other rows.
   */
  @Override
  public boolean isStructureInBigEndian() { return false; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR5XTable_3_1_Entry.class);
}
