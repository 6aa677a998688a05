package com.honeywell.sylkdevice.util;

/** Constants shared by the module's parameters and compilers. */
public final class SylkConstants
{
  /** Value of an alarm setting that does not apply; such settings are not written to the device. */
  public static final int DEFAULT_VALUE = -1;
  public static final String ICON_DIR = "module://sylkDevice/icons/";

  /** Facet keys and texts of boolean slots. */
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";
  public static final String YES_TEXT = "Yes";
  public static final String NO_TEXT = "No";

  /** Facet key of a display setting's device property id, with the ids and limits of those settings. */
  public static final String PROPERTY_ID_FACET = "propertyId";
  public static final int CYCLE_TIME_ID = 15;
  public static final int TIME_OUT_TIME_ID = 16;
  public static final int DIM_TIME_ID = 17;
  public static final int LED_DIM_BRIGHTNESS_ID = 19;
  public static final int LCD_BRIGHTNESS_ID = 22;
  public static final int LCD_DIM_BRIGHTNESS_ID = 23;
  public static final int MIN_DISPLAY_CYCLE = 3;
  public static final int MAX_DISPLAY_CYCLE = 10;
  public static final int MIN_TURNOFF_TIME = 10;
  public static final int MAX_TURNOFF_TIME = 30;
  public static final int MIN_DIM_TIME = 3;
  public static final int MAX_DIM_TIME = 10;
  public static final int MIN_LED_DIM_BRIGHTNESS = 10;
  public static final int MAX_LED_DIM_BRIGHTNESS = 40;
  public static final int MIN_LCD_BRIGHTNESS = 40;
  public static final int MAX_LCD_BRIGHTNESS = 100;
  public static final int MIN_LCD_DIM_BRIGHTNESS = 10;
  public static final int MAX_LCD_DIM_BRIGHTNESS = 40;
}
