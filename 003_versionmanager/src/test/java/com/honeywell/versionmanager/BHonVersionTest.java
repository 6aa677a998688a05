/*
 * Checks BHonVersion: the module version must equal the build's project.version property, and a
 * six-part dotted value splits into a framework triple (first three numbers) and a tool triple
 * (last three). Each triple compares on its own, and missing or non-numeric parts produce zeros.
 */
package com.honeywell.versionmanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.baja.nre.platform.RuntimeProfile;

import org.junit.jupiter.api.Test;

class BHonVersionTest
{
  @Test
  void moduleVersionComesFromTheBuildAndSplitsIntoItsParts()
  {
    BHonVersion v = BHonVersion.getModuleVersion(BHonVersion.TYPE, RuntimeProfile.rt);
    assertEquals(System.getProperty("project.version"), v.getValue());
    assertFalse(BHonVersion.isNull(v));
    // For "4.10.1.2.0.3", parts 0–2 give {4, 10, 1} and parts 3–5 give {2, 0, 3}.
    assertArrayEquals(new int[]{4, 10, 1}, new BHonVersion("4.10.1.2.0.3").niagaraVersion());
    assertArrayEquals(new int[]{2, 0, 3}, new BHonVersion("4.10.1.2.0.3").toolVersion());
  }

  @Test
  void comparesEachHalfOnItsOwn()
  {
    BHonVersion a = new BHonVersion("4.10.1.2.0.3");
    BHonVersion b = new BHonVersion("4.9.9.2.1.0");
    // The framework halves compare 4.10.1 against 4.9.9, and the tool halves compare 2.0.3 against
    // 2.1.0, so the signs differ; differing framework halves do not stop the tool halves comparing
    // equal.
    assertTrue(a.compareNiagaraVersion(b) > 0);
    assertTrue(a.compareToolVersion(b) < 0);
    assertEquals(0, a.compareToolVersion(new BHonVersion("9.9.9.2.0.3")));
  }

  @Test
  void shortOrNonNumericValuesGiveZeroParts()
  {
    BHonVersion shortValue = new BHonVersion("4.10.1");
    assertArrayEquals(new int[]{4, 10, 1}, shortValue.niagaraVersion());
    assertArrayEquals(new int[]{0, 0, 0}, shortValue.toolVersion());
    // One non-numeric part ("x") zeroes the whole framework triple, not only that one position.
    assertArrayEquals(new int[]{0, 0, 0}, new BHonVersion("4.x.1.2.0.3").niagaraVersion());
    // A value of zeros still counts as set; only a BHonVersion built with no value is null.
    assertFalse(BHonVersion.isNull(new BHonVersion("0.0.0")));
    assertTrue(BHonVersion.isNull(new BHonVersion()));
  }
}
