/*
 * Builds configuration components directly, sets their slots, and counts the errors their
 * validation returns. The cases cover enum ranges, decimals against key steps, limit pairs,
 * temperature offsets, TR42 setpoint bounds, TR7X file sizes and the byte encoding of store
 * tables. Several tests reuse one component across cases, so a case inherits every slot it does
 * not set.
 */
package com.honeywell.sylkdevice;

import static org.junit.jupiter.api.Assertions.*;

import com.honeywell.sylkdevice.compiler.stores.BSylkCOVTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_2_0_Entry;
import com.honeywell.sylkdevice.compiler.validation.BSylkAbstractResourceLimits;
import com.honeywell.sylkdevice.compiler.validation.BTR71SylkResourceLimits;
import com.honeywell.sylkdevice.compiler.validation.BTR75SylkResourceLimits;
import com.honeywell.sylkdevice.configuration.*;
import com.honeywell.sylkdevice.enums.*;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.stream.IntStream;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFloat;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

import org.junit.jupiter.api.Test;

/** The rules the validation before download rests on, each on its own component (no station, no bus). */
class SylkRulesTest
{
  /**
   * Counts the errors SylkUtil.validateEnumRange reports for a range built from the given ordinals
   * and tags, checked against a fresh network setpoint param.
   */
  private static int enumErrors(int[] ordinals, String... tags)
  {
    return SylkUtil.validateEnumRange(new BNetworkSetpointParam(), BEnumRange.make(ordinals, tags)).size();
  }

  @Test
  void enumRangeRules()
  {
    assertEquals(0, enumErrors(new int[] { 0, 3 }, "lo", "HIGH"));
    assertEquals(1, enumErrors(new int[0]), "empty");
    // Tags are compared upper-cased, so ab and AB count as duplicates.
    assertEquals(1, enumErrors(new int[] { 0, 1 }, "ab", "AB"), "names equal once upper-cased");
    assertEquals(1, enumErrors(new int[] { -1 }, "a"), "negative ordinal");
    // A 5-character tag fails, while the 4-character tags from t100 up in the large ranges still
    // pass.
    assertEquals(1, enumErrors(new int[] { 0 }, "abcde"), "tag over 4 characters");
    // 255 entries (ordinals 0 to 254) pass and 256 give one error, so the limit lies between them.
    assertEquals(0, enumErrors(IntStream.range(0, 255).toArray(), IntStream.range(0, 255).mapToObj(i -> "t" + i).toArray(String[]::new)));
    assertEquals(1, enumErrors(IntStream.range(0, 256).toArray(), IntStream.range(0, 256).mapToObj(i -> "t" + i).toArray(String[]::new)), "over 255 entries");
  }

  /** errors of the param after setting the slots: decimals, increment, default value */
  private static int errors(BSylkParam p, Property[] slots, BValue... values)
  {
    // Sets only as many slots as values are given, in the order decimals, increment, default. Any
    // slot left unset keeps what earlier calls put on the same param.
    for (int i = 0; i < values.length; i++)
      p.set(slots[i], values[i]);
    // doValidate is called on the concrete class, so only a sensor offset param or a wall-module
    // param may be passed.
    return p instanceof BSensorOffsetParam ? ((BSensorOffsetParam) p).doValidate().size() : ((BValueFromWallModuleParam) p).doValidate().size();
  }

  @Test
  void incrementMustSuitTheDecimalsAndDefaultMustBeWithinLimits()
  {
    BEnum zero = BParameterDecimalsEnum.zeroDecimal, one = BParameterDecimalsEnum.oneDecimal, two = BParameterDecimalsEnum.twoDecimal;
    BEnum whole = BIncrementDecrementValueEnum.one, tenth = BIncrementDecrementValueEnum.point_one,
        half = BIncrementDecrementValueEnum.point_five, hundredth = BIncrementDecrementValueEnum.point_zero_one;
    BValueFromWallModuleParam wall = new BValueFromWallModuleParam();
    BSensorOffsetParam offset = new BSensorOffsetParam();
    Property[][] slots = {
        { BValueFromWallModuleParam.numberOfDecimals, BValueFromWallModuleParam.incrementDecrement, BValueFromWallModuleParam.defaultValue },
        { BSensorOffsetParam.numberOfDecimals, BSensorOffsetParam.incrementDecrement, BSensorOffsetParam.defaultValue } };
    BSylkParam[] params = { wall, offset };
    for (int i = 0; i < 2; i++)
    {
      BSylkParam p = params[i];
      Property[] s = slots[i];
      String n = p.getType().toString();
      // This passing case also sets the default to 0 for the cases that follow.
      assertEquals(0, errors(p, s, zero, whole, BFloat.make(0)), n);
      // These calls keep the default of 0, so each error comes from the step against the decimals.
      // A step finer than the decimals shown fails, while 0.5 with one decimal and 0.01 with two
      // pass.
      assertEquals(1, errors(p, s, zero, tenth), n);
      assertEquals(1, errors(p, s, zero, half), n);
      assertEquals(1, errors(p, s, zero, hundredth), n);
      assertEquals(1, errors(p, s, one, hundredth), n);
      assertEquals(0, errors(p, s, one, half), n);
      assertEquals(0, errors(p, s, two, hundredth), n);
      // With a valid step, 10000 and -1 break the param's limits, and NaN counts as having no
      // default.
      assertEquals(1, errors(p, s, two, hundredth, BFloat.make(10000)), n + " default over the high limit");
      assertEquals(1, errors(p, s, two, hundredth, BFloat.make(-1)), n + " default under the low limit");
      assertEquals(1, errors(p, s, two, hundredth, BFloat.make(Float.NaN)), n + " no default");
    }
    // Only the wall-module param is tried with null allowed, and there NaN becomes an accepted
    // default.
    wall.setAllowNullValue(true);
    assertEquals(0, errors(wall, slots[0], two, hundredth, BFloat.make(Float.NaN)), "a wall-module value may be null when allowed");
  }

  @Test
  void limitConfigNeedsLowUnderHigh()
  {
    BParamLimitConfig limits = new BValueFromWallModuleParam().getLimitConfig();
    assertTrue(limits.doValidate().isEmpty());
    // One NaN limit, then both, each give exactly one error rather than one per bad limit.
    limits.setHighLimit(Float.NaN);
    assertEquals(1, limits.doValidate().size());
    limits.setLowLimit(Float.NaN);
    assertEquals(1, limits.doValidate().size());
    // Low must be strictly under high: 5 and 5 fail, 5 and 4 fail, 5 and 6 pass.
    limits.setLowLimit(5);
    limits.setHighLimit(5);
    assertEquals(1, limits.doValidate().size(), "equal limits");
    limits.setHighLimit(4);
    assertEquals(1, limits.doValidate().size());
    limits.setHighLimit(6);
    assertTrue(limits.doValidate().isEmpty());
  }

  @Test
  void tr4xOffsetIsWithin9FahrenheitOr5Celsius()
  {
    BTemperatureParam t = new BTemperatureParam();
    BTR4XTempParamAdditionalConfig c = t.getTR4XConfig();
    // Each offset is checked in both units against the counts at the same index. Fahrenheit
    // accepts -9 to 9 and celsius -5 to 5; NaN and infinity fail in both.
    float[] offsets = { 9, -9, 9.5f, -10, 5, -5, 5.5f, -6, Float.NaN, Float.POSITIVE_INFINITY };
    int[] fahrenheit = { 0, 0, 1, 1, 0, 0, 0, 0, 1, 1 };
    int[] celsius = { 1, 1, 1, 1, 0, 0, 1, 1, 1, 1 };
    for (int i = 0; i < offsets.length; i++)
    {
      c.setDefaultSensorOffsetValue(offsets[i]);
      // The unit is set on the temperature param, not on its additional config, yet the config's
      // validation follows it.
      t.setTemperatureUnit(BParameterTempUnitsEnum.fahrenheit);
      assertEquals(fahrenheit[i], c.doValidate().size(), offsets[i] + " F");
      t.setTemperatureUnit(BParameterTempUnitsEnum.celsius);
      assertEquals(celsius[i], c.doValidate().size(), offsets[i] + " C");
    }
  }

  @Test
  void tr42SetpointLimits()
  {
    BTR42NWSetpointAdditionalConfig c = new BNetworkSetpointParam().getTR42Config();
    // Absolute bounds are inclusive: 50 to 149 fahrenheit and 10 to 65 celsius pass, and one
    // degree past either end fails.
    assertEquals(0, tr42(c, BTr42SetptTypeEnum.absolute, BParameterTempUnitsEnum.fahrenheit, 50, 149));
    assertEquals(1, tr42(c, BTr42SetptTypeEnum.absolute, BParameterTempUnitsEnum.fahrenheit, 49, 149));
    assertEquals(1, tr42(c, BTr42SetptTypeEnum.absolute, BParameterTempUnitsEnum.fahrenheit, 50, 150));
    assertEquals(0, tr42(c, BTr42SetptTypeEnum.absolute, BParameterTempUnitsEnum.celsius, 10, 65));
    assertEquals(1, tr42(c, BTr42SetptTypeEnum.absolute, BParameterTempUnitsEnum.celsius, 9, 65));
    assertEquals(1, tr42(c, BTr42SetptTypeEnum.absolute, BParameterTempUnitsEnum.celsius, 10, 66));
    assertEquals(0, tr42(c, BTr42SetptTypeEnum.relative, BParameterTempUnitsEnum.fahrenheit, -9, 9));
    assertEquals(1, tr42(c, BTr42SetptTypeEnum.relative, BParameterTempUnitsEnum.fahrenheit, -10, 9));
    assertEquals(0, tr42(c, BTr42SetptTypeEnum.relative, BParameterTempUnitsEnum.celsius, -5, 5));
    assertEquals(1, tr42(c, BTr42SetptTypeEnum.relative, BParameterTempUnitsEnum.celsius, -5, 6));
    // Low over high and a NaN low each give one error, even when the other limit is in range.
    assertEquals(1, tr42(c, BTr42SetptTypeEnum.absolute, BParameterTempUnitsEnum.fahrenheit, 80, 70), "low over high");
    assertEquals(1, tr42(c, BTr42SetptTypeEnum.absolute, BParameterTempUnitsEnum.fahrenheit, Float.NaN, 70));
    // The step stays set for the remaining cases: 0.5 fails at zero decimals and passes once one
    // decimal is set.
    c.setIncrementDecrement(BTR42IncrementDecrementValueEnum.point_five);
    assertEquals(1, tr42(c, BTr42SetptTypeEnum.absolute, BParameterTempUnitsEnum.fahrenheit, 60, 70), "half steps need a decimal");
    c.setNumberOfDecimals(BTR4XParameterDecimalsEnum.oneDecimal);
    assertEquals(0, tr42(c, BTr42SetptTypeEnum.absolute, BParameterTempUnitsEnum.fahrenheit, 60, 70));
  }

  /**
   * Sets the type, unit and both limits on the shared config and returns its error count; the step
   * and decimals keep their earlier values.
   */
  private static int tr42(BTR42NWSetpointAdditionalConfig c, BEnum type, BEnum unit, float low, float high)
  {
    c.setSetpointType(type);
    c.setWiresheetUnit(unit);
    c.setLowLimit(low);
    c.setHighLimit(high);
    return c.doValidate().size();
  }

  @Test
  void resourceLimitsOfTheTr7xFiles()
  {
    // The adjustment flag is static, so finally puts it back to false for other tests even when an
    // assertion fails.
    try
    {
      // the static adjustment flag gives each table its own size too
      for (boolean adjust : new boolean[] { false, true })
      {
        // Both flag values expect the same arrays, so the flag changes none of the sizes checked
        // here.
        BSylkAbstractResourceLimits.applyAdjustments = adjust;
        // For TR71, file 1 is 4200 plain, 22 less with reserved bytes, 62 less with mixed units
        // and 4 less calibrated. Its warn size of 3780 equals 90% of 4200.
        assertArrayEquals(new int[] { 14, 14, 14, 10, 4200, 4178, 4138, 4196, 750, 748, 748, 746, 16, 16, 16, 12, 4100, 4086, 4086, 4096,
            120, 112, 112, 116, 0, 3780, 2000 }, limits(new BTR71SylkResourceLimits()), "adjust " + adjust);
        // TR75 differs only in file 1 (4900 plain) and file 4 (4800 plain), with the same
        // reductions per variant. Its warn size of 4410 is again 90% of file 1, and its total is
        // 4950.
        assertArrayEquals(new int[] { 14, 14, 14, 10, 4900, 4878, 4838, 4896, 750, 748, 748, 746, 16, 16, 16, 12, 4800, 4786, 4786, 4796,
            120, 112, 112, 116, 0, 4410, 4950 }, limits(new BTR75SylkResourceLimits()), "adjust " + adjust);
      }
    }
    finally
    {
      BSylkAbstractResourceLimits.applyAdjustments = false;
    }
  }

  /** file sizes of files 0..5 plain, with reserved bytes, with reserved bytes and mixed units, calibrated; of file 6; warn and total size */
  private static int[] limits(BSylkAbstractResourceLimits l)
  {
    // Gives 6 times 4 plus 3, that is 27 values, in the order of the expected arrays.
    return IntStream.concat(IntStream.range(0, 6).flatMap(f -> IntStream.of(l.getFileSize(f, false, false, false),
        l.getFileSize(f, false, true, false), l.getFileSize(f, false, true, true), l.getFileSize(f, true, false, false))),
        IntStream.of(l.getFileSize(6, false, false, false), l.getWarnFileSize(1, false, false, false), l.getTotalFileSize())).toArray();
  }

  @Test
  void storeTableCountsAndEncodesItsRows()
  {
    BSylkDeviceTableData table = new BSylkDeviceTableData();
    for (int i = 0; i < 2; i++)
    {
      BSylkCOVTableEntry row = new BSylkCOVTableEntry();
      row.setSenDelta(1.5f);
      row.setSendIndex(7 + i);
      table.add(null, row);
    }
    assertEquals(2, table.getNoOfRows());
    // The size is rows times row bytes: 2 × (4-byte float + 1-byte index) = 10.
    assertEquals(10, table.getSize());
    ByteBuffer bytes = new ByteBuffer();
    // 1.5f is 0x3FC00000 in IEEE 754 single precision, written big-endian and followed by the
    // index byte, so the second row starts at byte 5.
    table.encodeToByteArray(bytes);
    // senDelta f32 at byte 0, sendIndex u8 at byte 4
    assertArrayEquals(new byte[] { 0x3f, (byte) 0xc0, 0, 0, 7, 0x3f, (byte) 0xc0, 0, 0, 8 }, bytes.toArray());
    // a label row is its fixed 8-byte string, padded when the label is empty
    BSylkDeviceTableData labels = new BSylkDeviceTableData();
    labels.add(null, new BTR7XTable_2_0_Entry());
    labels.add(null, new BTR7XTable_2_0_Entry());
    // Two empty label rows take 16 bytes, so an empty label still fills its full width.
    assertEquals(16, labels.getSize());
  }
}
