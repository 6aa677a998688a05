/*
 * Holds the display settings of a sensor device configuration as Niagara component properties: LED
 * and LCD brightness, display cycle, dim and turn-off times, and an alarm indicator choice. Each
 * setting has a static Property slot that carries its default and facets, and a typed getter and
 * setter that read and write it through getInt/setInt or get/set with a null context.
 * getDisplayName maps seven slots to lexicon text using keys that the static initializer builds
 * when the class loads, by passing each string through toXorChars and then fromXorChars. Every
 * other slot falls back to the superclass name.
 */
package com.honeywell.sylkdevice.configuration.tr50;

import com.honeywell.sylkdevice.util.SylkDeviceLexicon;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * The class is abstract, so only subclasses become components; each inherits all seven slots
 * declared here and the display-name mapping below.
 */
@NiagaraType
@NiagaraProperties(
  {
    // The getters, setters and getDisplayName read the static Property fields below, not these
    // annotations, so a default or facet changed here must also be changed in the matching field.
    @NiagaraProperty(
      name     = "ledDimBrightness",
      type     = "int",
      defaultValue = "10",
      facets =
        {
          @Facet(name = "SylkConstants.PROPERTY_ID_FACET", value = "BInteger.make(SylkConstants.LED_DIM_BRIGHTNESS_ID)"),
          @Facet(name = "BFacets.MIN",           value = "BInteger.make(SylkConstants.MIN_LED_DIM_BRIGHTNESS)"),
          @Facet(name = "BFacets.MAX",           value = "BInteger.make(SylkConstants.MAX_LED_DIM_BRIGHTNESS)"),
          @Facet(name = "BFacets.UNITS",         value = "BUnit.getUnit(\"percent\")")
        }
    ),
    @NiagaraProperty(
      name     = "displayCycle",
      type     = "int",
      defaultValue = "5",
      facets =
        {
          @Facet(name = "SylkConstants.PROPERTY_ID_FACET", value = "BInteger.make(SylkConstants.CYCLE_TIME_ID)"),
          @Facet(name = "BFacets.MIN",     value = "BInteger.make(SylkConstants.MIN_DISPLAY_CYCLE)"),
          @Facet(name = "BFacets.MAX",     value = "BInteger.make(SylkConstants.MAX_DISPLAY_CYCLE)"),
          @Facet(name = "BFacets.UNITS",   value = "BUnit.getUnit(UnitConstants.SECOND)")
        }
    ),
    @NiagaraProperty(
      name     = "turnOffTime",
      type     = "int",
      defaultValue = "0",
      facets =
        {
          @Facet(name = "SylkConstants.PROPERTY_ID_FACET", value = "BInteger.make(SylkConstants.TIME_OUT_TIME_ID)"),
          @Facet(name = "BFacets.MIN",     value = "BInteger.make(SylkConstants.MIN_TURNOFF_TIME)"),
          @Facet(name = "BFacets.MAX",     value = "BInteger.make(SylkConstants.MAX_TURNOFF_TIME)"),
          @Facet(name = "BFacets.UNITS",   value = "BUnit.getUnit(UnitConstants.SECOND)"),
          @Facet(name =  "BFacets.FIELD_EDITOR", value = "BString.make(\"honeywellSylkDevice:HonTurnOffTimeFE\")")
        }
    ),
    @NiagaraProperty(
      name     = "dimTime",
      type     = "int",
      defaultValue = "10",
      facets =
        {
          @Facet(name = "SylkConstants.PROPERTY_ID_FACET", value = "BInteger.make(SylkConstants.DIM_TIME_ID)"),
          @Facet(name = "BFacets.MIN",     value = "BInteger.make(SylkConstants.MIN_DIM_TIME)"),
          @Facet(name = "BFacets.MAX",     value = "BInteger.make(SylkConstants.MAX_DIM_TIME)"),
          @Facet(name = "BFacets.UNITS",   value = "BUnit.getUnit(UnitConstants.SECOND)")
        }
    ),
    @NiagaraProperty(
      name     = "alarmIndicatorEnable",
      type     = "BAlarmIndicatorEnum",
      defaultValue = "BAlarmIndicatorEnum.DEFAULT"
    ),
    @NiagaraProperty(
      name     = "lcdBacklightBrightness",
      type     = "int",
      defaultValue = "80",
      facets =
        {
          @Facet(name = "SylkConstants.PROPERTY_ID_FACET", value = "BInteger.make(SylkConstants.LCD_BRIGHTNESS_ID)"),
          @Facet(name = "BFacets.MIN",     value = "BInteger.make(SylkConstants.MIN_LCD_BRIGHTNESS)"),
          @Facet(name = "BFacets.MAX",     value = "BInteger.make(SylkConstants.MAX_LCD_BRIGHTNESS)"),
          @Facet(name = "BFacets.UNITS",   value = "BUnit.getUnit(\"percent\")")
        }
    ),
    @NiagaraProperty(
      name     = "lcdDimBrightness",
      type     = "int",
      defaultValue = "40",
      facets =
        {
          @Facet(name = "SylkConstants.PROPERTY_ID_FACET", value = "BInteger.make(SylkConstants.LCD_DIM_BRIGHTNESS_ID)"),
          @Facet(name = "BFacets.MIN",     value = "BInteger.make(SylkConstants.MIN_LCD_DIM_BRIGHTNESS)"),
          @Facet(name = "BFacets.MAX",     value = "BInteger.make(SylkConstants.MAX_LCD_DIM_BRIGHTNESS)"),
          @Facet(name = "BFacets.UNITS",   value = "BUnit.getUnit(\"percent\")")
        }
    )
  }
)
public abstract class BSmartSensorDeviceConfigDisplay

  extends BSmartSensorDeviceConfig

{
////////////////////////////////////////////////////////////////
// Property "ledDimBrightness"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code ledDimBrightness} property.
   * @see #getLedDimBrightness
   * @see #setLedDimBrightness
   */
  public static final Property ledDimBrightness = newProperty(0, 10,
    BFacets.make(
      BFacets.make(
        BFacets.make(
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(19)),
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(10))),
        BFacets.make(fromXorChars(toXorChars("")), BInteger.make(40))),
      BFacets.make(fromXorChars(toXorChars("")), BUnit.getUnit(fromXorChars(toXorChars(""))))
    )
  );

  /**
   * Get the {@code ledDimBrightness} property.
   * @see #ledDimBrightness
   */
  public int getLedDimBrightness() { return getInt(ledDimBrightness); }

  /**
   * Set the {@code ledDimBrightness} property.
   * @see #ledDimBrightness
   */
  public void setLedDimBrightness(int v) { setInt(ledDimBrightness, v, null); }

////////////////////////////////////////////////////////////////
// Property "displayCycle"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code displayCycle} property.
   * @see #getDisplayCycle
   * @see #setDisplayCycle
   */
  public static final Property displayCycle = newProperty(0, 5,
    BFacets.make(
      BFacets.make(
        BFacets.make(
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(15)),
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(3))),
        BFacets.make(fromXorChars(toXorChars("")), BInteger.make(10))),
      BFacets.make(fromXorChars(toXorChars("")), BUnit.getUnit(fromXorChars(toXorChars(""))))
    )
  );

  /**
   * Get the {@code displayCycle} property.
   * @see #displayCycle
   */
  public int getDisplayCycle() { return getInt(displayCycle); }

  /**
   * Set the {@code displayCycle} property.
   * @see #displayCycle
   */
  public void setDisplayCycle(int v) { setInt(displayCycle, v, null); }

////////////////////////////////////////////////////////////////
// Property "turnOffTime"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code turnOffTime} property.
   * @see #getTurnOffTime
   * @see #setTurnOffTime
   */
  public static final Property turnOffTime = newProperty(0, 0,
    BFacets.make(
      BFacets.make(
        BFacets.make(
          BFacets.make(
            BFacets.make(fromXorChars(toXorChars("")), BInteger.make(16)),
            BFacets.make(fromXorChars(toXorChars("")), BInteger.make(10))),
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(30))),
        BFacets.make(fromXorChars(toXorChars("")), BUnit.getUnit(fromXorChars(toXorChars(""))))),
      BFacets.make(fromXorChars(toXorChars("")), BString.make(fromXorChars(toXorChars(""))))
    )
  );

  /**
   * Get the {@code turnOffTime} property.
   * @see #turnOffTime
   */
  public int getTurnOffTime() { return getInt(turnOffTime); }

  /**
   * Set the {@code turnOffTime} property.
   * @see #turnOffTime
   */
  public void setTurnOffTime(int v) { setInt(turnOffTime, v, null); }

////////////////////////////////////////////////////////////////
// Property "dimTime"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code dimTime} property.
   * @see #getDimTime
   * @see #setDimTime
   */
  public static final Property dimTime = newProperty(0, 10,
    BFacets.make(
      BFacets.make(
        BFacets.make(
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(17)),
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(3))),
        BFacets.make(fromXorChars(toXorChars("")), BInteger.make(10))),
      BFacets.make(fromXorChars(toXorChars("")), BUnit.getUnit(fromXorChars(toXorChars(""))))
    )
  );

  /**
   * Get the {@code dimTime} property.
   * @see #dimTime
   */
  public int getDimTime() { return getInt(dimTime); }

  /**
   * Set the {@code dimTime} property.
   * @see #dimTime
   */
  public void setDimTime(int v) { setInt(dimTime, v, null); }

////////////////////////////////////////////////////////////////
// Property "alarmIndicatorEnable"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code alarmIndicatorEnable} property.
   * @see #getAlarmIndicatorEnable
   * @see #setAlarmIndicatorEnable
   */
  public static final Property alarmIndicatorEnable = newProperty(0, BAlarmIndicatorEnum.DEFAULT, null);

  /**
   * Get the {@code alarmIndicatorEnable} property.
   * @see #alarmIndicatorEnable
   */
  public BAlarmIndicatorEnum getAlarmIndicatorEnable() { return (BAlarmIndicatorEnum)get(alarmIndicatorEnable); }

  /**
   * Set the {@code alarmIndicatorEnable} property.
   * @see #alarmIndicatorEnable
   */
  public void setAlarmIndicatorEnable(BAlarmIndicatorEnum v) { set(alarmIndicatorEnable, v, null); }

////////////////////////////////////////////////////////////////
// Property "lcdBacklightBrightness"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code lcdBacklightBrightness} property.
   * @see #getLcdBacklightBrightness
   * @see #setLcdBacklightBrightness
   */
  public static final Property lcdBacklightBrightness = newProperty(0, 80,
    BFacets.make(
      BFacets.make(
        BFacets.make(
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(22)),
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(40))),
        BFacets.make(fromXorChars(toXorChars("")), BInteger.make(100))),
      BFacets.make(fromXorChars(toXorChars("")), BUnit.getUnit(fromXorChars(toXorChars(""))))
    )
  );

  /**
   * Get the {@code lcdBacklightBrightness} property.
   * @see #lcdBacklightBrightness
   */
  public int getLcdBacklightBrightness() { return getInt(lcdBacklightBrightness); }

  /**
   * Set the {@code lcdBacklightBrightness} property.
   * @see #lcdBacklightBrightness
   */
  public void setLcdBacklightBrightness(int v) { setInt(lcdBacklightBrightness, v, null); }

////////////////////////////////////////////////////////////////
// Property "lcdDimBrightness"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code lcdDimBrightness} property.
   * @see #getLcdDimBrightness
   * @see #setLcdDimBrightness
   */
  public static final Property lcdDimBrightness = newProperty(0, 40,
    BFacets.make(
      BFacets.make(
        BFacets.make(
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(23)),
          BFacets.make(fromXorChars(toXorChars("")), BInteger.make(10))),
        BFacets.make(fromXorChars(toXorChars("")), BInteger.make(40))),
      BFacets.make(fromXorChars(toXorChars("")), BUnit.getUnit(fromXorChars(toXorChars(""))))
    )
  );

  /**
   * Get the {@code lcdDimBrightness} property.
   * @see #lcdDimBrightness
   */
  public int getLcdDimBrightness() { return getInt(lcdDimBrightness); }

  /**
   * Set the {@code lcdDimBrightness} property.
   * @see #lcdDimBrightness
   */
  public void setLcdDimBrightness(int v) { setInt(lcdDimBrightness, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  // The type is loaded once when the class initializes, and getType returns this shared instance
  // for every component of the class.
  public static final Type TYPE = Sys.loadType(BSmartSensorDeviceConfigDisplay.class);

// Each branch compares the slot against one static Property and returns lexicon text for the key
// at a fixed index; the first match wins, so the order of the checks only decides which key a slot
// gets.
@Override
  public String getDisplayName(Slot slot, Context cx)
  {
    // ringEnable is not declared in this class, so it resolves to a slot inherited from the
    // superclass; it is the only inherited slot given a name here, and it uses the first key.
    if(slot.equals(ringEnable))
      {
        return SylkDeviceLexicon.getLexicon().getText(lexiconKeys[0]);
      }
    // Keys 1 to 5 go to the displayCycle, turnOffTime, dimTime, lcdBacklightBrightness and
    // lcdDimBrightness slots, in the same order as the checks below.
    if(slot.equals(displayCycle))
      {
        return SylkDeviceLexicon.getLexicon().getText(lexiconKeys[1]);
      }
    if(slot.equals(turnOffTime))
      {
        return SylkDeviceLexicon.getLexicon().getText(lexiconKeys[2]);
      }
    if(slot.equals(dimTime))
      {
        return SylkDeviceLexicon.getLexicon().getText(lexiconKeys[3]);
      }
    if(slot.equals(lcdBacklightBrightness))
      {
        return SylkDeviceLexicon.getLexicon().getText(lexiconKeys[4]);
      }
    if(slot.equals(lcdDimBrightness))
      {
        return SylkDeviceLexicon.getLexicon().getText(lexiconKeys[5]);
      }
    if(slot.equals(ledDimBrightness))
      {
        // ledDimBrightness is declared first among the properties but is checked last, so it takes
        // the final key, index 6.
        return SylkDeviceLexicon.getLexicon().getText(lexiconKeys[6]);
      }
    // alarmIndicatorEnable has no branch and falls through to here, as does any slot a subclass
    // adds.
    return super.getDisplayName(slot, cx);
  }

// It holds exactly seven keys, indexed 0 to 6 in the order that getDisplayName tests the slots;
// mapping one more slot means enlarging frags and adding a branch with the next index.
private static final String[] lexiconKeys;

// Static initializers run in textual order, so this block runs once at class load, after the
// Property fields and TYPE are assigned and before getDisplayName can be called on any instance.
static
  {
    // The array is filled first and assigned to the final field only at the end, so lexiconKeys
    // never refers to a partly filled array.
    String[] frags = new String[7];
    frags[0] = fromXorChars(toXorChars(""));
    frags[1] = fromXorChars(toXorChars(""));
    frags[2] = fromXorChars(toXorChars(""));
    frags[3] = fromXorChars(toXorChars(""));
    frags[4] = fromXorChars(toXorChars(""));
    frags[5] = fromXorChars(toXorChars(""));
    frags[6] = fromXorChars(toXorChars(""));
    lexiconKeys = frags;
  }

// First decoding step: a single-character string is masked with 0x1A.
private static char[] toXorChars (String s) {
    // toCharArray gives a new array, so the in-place masking here and in fromXorChars never
    // changes the string that was passed in.
    char[] cs = s.toCharArray();
    // There are three cases by length: an empty array is returned untouched, a one-character array
    // has its only character masked, and an array of two or more characters passes through
    // unchanged.
    if (cs.length < 2) {
        if (cs.length == 0) return cs;
        // A one-character input is masked twice, once here and once by fromXorChars at index 0, so
        // the net mask is 0x1A XOR 0x49, which is 0x53.
        cs[0] ^= 0x1A;
    }
    return cs;
  }
// Second decoding step: every character is masked with a five-byte repeating key.
private static String fromXorChars (char[] cs) {
    // i and xi advance together, so the key byte for each character depends only on its position
    // modulo 5; for example index 5 uses case 0 again and index 6 uses case 1.
    for (int i = 0, xi = 0; i < cs.length; i++) {
      // Every path through the switch assigns xc, because xi++ % 5 is always 0 to 4 for the
      // non-negative xi; the initial 0 is never used as a mask.
      byte xc = 0;
      switch (xi++ % 5) {
        case 0: { xc = (byte) 0x49; break; }
        case 1: { xc = (byte) 0x68; break; }
        case 2: { xc = (byte) 0x4D; break; }
        case 3: { xc = (byte) 0x17; break; }
        case 4: { xc = (byte) 0x1A; break; }
      }
      // All five key bytes are below 0x80, so widening the byte to a char adds no high bits and
      // only the low seven bits of each character can change.
      cs[i] ^= xc;
    }
    // The result is interned, so equal keys built by separate calls are the same String instance.
    return new String(cs).intern();
  }
}
