/*
 * Loads each listed class by name, which runs its static initialiser. The test fails if a load
 * throws or takes over ten seconds.
 */
package com.honeywell.sylkdevice;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/** Classes whose string tables crashed or hung their static initialiser on an empty literal now load. */
class SylkClassLoadTest
{
  @Test
  void classesWithStringTablesLoad()
  {
    String[] classes = { "configuration.BParamLimitConfig", "configuration.BTemperatureParam", "configuration.BNetworkSetpointParam",
        "compiler.stores.BSylkDeviceFileData", "compiler.TR50Compiler", "compiler.TR75Compiler", "compiler.TR100TR75EmulationCompiler",
        "compiler.TR120TR75EmulationCompiler", "configuration.BSystemCommand", "configuration.BControllerAlarmParam",
        "configuration.BValueFromWallModuleParam", "configuration.BTR7XNWSetpointAdditionalConfig",
        "configuration.BTR5XHumidityParamAdditionalConfig" };
    // assertTimeoutPreemptively runs the load on another thread and aborts it at the limit, so a
    // hung initialiser fails the test instead of blocking it. The class name is the failure
    // message.
    for (String c : classes)
      assertTimeoutPreemptively(Duration.ofSeconds(10), () -> Class.forName("com.honeywell.sylkdevice." + c), c);
  }
}
