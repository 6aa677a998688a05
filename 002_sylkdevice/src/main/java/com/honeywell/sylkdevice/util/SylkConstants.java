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
}
