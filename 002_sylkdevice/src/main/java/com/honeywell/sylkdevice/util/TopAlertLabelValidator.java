package com.honeywell.sylkdevice.util;

import java.util.Locale;

/** Makes wall-module labels: upper case, at most the 8 characters of a display label field. */
public final class TopAlertLabelValidator
{
  private static final int MAX_LENGTH = 8;

  /** The valid label of the value; the tag stands in for a missing value. */
  public static String getValidTopAlertLabel(String tag, String value)
  {
    String label = (value == null ? tag : value).toUpperCase(Locale.ENGLISH);
    return label.length() > MAX_LENGTH ? label.substring(0, MAX_LENGTH) : label;
  }
}
