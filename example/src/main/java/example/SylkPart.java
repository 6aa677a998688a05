/*
 * build() puts a Sylk bus with three wall modules and their params into the station, then keeps
 * the params, clock and TR75 that report() works on in static fields, so build must come first. It
 * also hooks the "baja.component" logger so that records logged while the station starts collect
 * in startLog. report() prints those records, then runs each job through run(), which catches any
 * Throwable so one failing job does not stop the next. It then compiles every device, encodes each
 * file in its store, recompiles the TR75 under other models and with a password, and validates an
 * enumerated param directly.
 */
package example;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR40SylkDevice;
import com.honeywell.sylkdevice.BTR50SylkDevice3N;
import com.honeywell.sylkdevice.BTR75XSylkDevice;
import com.honeywell.sylkdevice.BTR7XSylkDevice;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.configuration.BCO2Param;
import com.honeywell.sylkdevice.configuration.BControllerAlarmParam;
import com.honeywell.sylkdevice.configuration.BHumidityParam;
import com.honeywell.sylkdevice.configuration.BNetworkSetpointParam;
import com.honeywell.sylkdevice.configuration.BPM25Param;
import com.honeywell.sylkdevice.configuration.BPasswordConfig;
import com.honeywell.sylkdevice.configuration.BSensorOffsetParam;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.configuration.BSylkTime;
import com.honeywell.sylkdevice.configuration.BSystemCommand;
import com.honeywell.sylkdevice.configuration.BTemperatureParam;
import com.honeywell.sylkdevice.configuration.BValueFromControllerParam;
import com.honeywell.sylkdevice.configuration.BValueFromWallModuleParam;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BMonth;
import javax.baja.sys.BStation;
import javax.baja.sys.Property;

import standin.sylkbus.BSylkBus;

/**
 * The Sylk part of the station: a Sylk bus with a TR40, a TR50 and a TR75 wall module and their
 * params. report() runs each job through the bus and prints its result or the error where it stops.
 */
final class SylkPart
{
  /**
   * Every device and every param is added directly to this bus. The bus exists from class load,
   * before any station owns it.
   */
  private static final BSylkBus bus = new BSylkBus();
  private static BNetworkSetpointParam setpoint;
  private static BHumidityParam humidity;
  private static BSylkTime clock;
  private static BTR7XSylkDevice tr75;
  private static BValueFromWallModuleParam fromWallModule;
  /**
   * Filled by the handler installed in build(). The handler is never removed, so records logged
   * after the start also land here.
   */
  private static final List<LogRecord> startLog = new ArrayList<>();

  private SylkPart()
  {
  }

  static void build(BStation station)
  {
    // The handler must be added before station.start() so that records logged during the start are
    // captured.
    Logger.getLogger("baja.component").addHandler(new Handler()
    {
      @Override public void publish(LogRecord r) { startLog.add(r); }
      @Override public void flush() { }
      @Override public void close() { }
    });
    station.add("SylkBus", bus);
    bus.setSylkHostTime(BAbsTime.make(2026, BMonth.make(11), 17, 9, 30));
    // Addresses 1, 2 and 3; report() reads the PVID tables of addresses 1 (TR40) and 3 (TR75).
    BSylkDevice tr40 = device("TR40", new BTR40SylkDevice(), 1);
    BSylkDevice tr50 = device("TR50", new BTR50SylkDevice3N(), 2);
    tr75 = (BTR7XSylkDevice) device("TR75", new BTR75XSylkDevice(), 3);
    param(tr40, "tr40Temp", new BTemperatureParam());
    param(tr40, "tr40Humidity", new BHumidityParam());
    param(tr40, "tr40Co2", new BCO2Param());
    setpoint = (BNetworkSetpointParam) param(tr40, "tr40Setpoint", new BNetworkSetpointParam());
    param(tr50, "tr50Temp", new BTemperatureParam());
    humidity = (BHumidityParam) param(tr50, "tr50Humidity", new BHumidityParam());
    param(tr50, "tr50Pm25", new BPM25Param());
    param(tr50, "tr50FromController", new BValueFromControllerParam());
    param(tr50, "tr50ControllerAlarm", new BControllerAlarmParam());
    param(tr75, "tr75Temp", new BTemperatureParam());
    param(tr75, "tr75Offset", new BSensorOffsetParam());
    fromWallModule = (BValueFromWallModuleParam) param(tr75, "tr75FromWallModule", new BValueFromWallModuleParam());
    param(tr75, "tr75SystemCommand", new BSystemCommand()).setBoolean(BSystemCommand.setAsNetworkSetpoint, true, null);
    param(tr75, "tr75Setpoint", new BNetworkSetpointParam());
    clock = new BSylkTime();
    tr75.add("clock", clock);
  }

  private static BSylkDevice device(String name, BSylkDevice d, int address)
  {
    d.setAddress(BDynamicEnum.make(address));
    // Each device is marked as having its configuration downloaded before the station starts.
    d.setIsConfigurationDownloaded(true);
    bus.add(name, d);
    return d;
  }

  private static BSylkParam param(BSylkDevice d, String name, BSylkParam p)
  {
    // A param is added to the bus, not under its device. Its only tie to the device is this
    // one-tag range whose tag is the device's slot name, selected at ordinal 0.
    p.setSylkDevice(BDynamicEnum.make(0, BEnumRange.make(new String[]{ d.getName() })));
    bus.add(name, p);
    return p;
  }

  static void report(PrintStream out)
  {
    out.println("Sylk bus with " + bus.getSylkDevices().length + " wall modules; failures during the start:");
    for (LogRecord r : startLog)
      out.println("  " + r.getMessage() + ": " + error(r.getThrown()));
    // After setting the input to 22.5, the next line prints OUT and address 1's PVID table, which
    // belongs to the TR40 this setpoint is tied to.
    run(out, "set tr40Setpoint.in = 22.5", () -> setpoint.setIn(new BStatusNumeric(22.5, BStatus.ok)));
    out.println("    OUT " + show(setpoint.getOUT()) + ", bus PVID table of address 1: " + bus.getPvidTable(1));
    run(out, "read tr40Setpoint", setpoint::readAndUpdateParameterValueFromOnlineSylkDevice);
    out.println("    " + show(setpoint));
    run(out, "read tr50Humidity", humidity::readAndUpdateParameterValueFromOnlineSylkDevice);
    out.println("    " + show(humidity));
    // Even a plain setBoolean goes through run() so that a throw is reported and the remaining
    // jobs still run.
    run(out, "clock time editable from the wall module", () -> clock.setBoolean(BSylkTime.timeEditableFromZio, true, null));
    run(out, "write the clock", clock::writeSylkTimeToOnlineSylkDevice);
    run(out, "read the clock", clock::readAndUpdateSylkTimeFromOnlineSylkDevice);
    out.println("    clock sylkDevice " + clock.getSylkDevice() + ", status " + show((BStatus) clock.get("status")) + ", OUT "
      + clock.get("OUT") + "; bus PVID table of address 3: " + bus.getPvidTable(3) + ", host time " + bus.getSylkHostTime());
    run(out, "organise the TR75 params into categories", () -> tr75.getCategoriesAndParametersNode().doLoadCategoriesAndParameters());
    for (BSylkDevice d : bus.getSylkDevices())
    {
      compile(out, d);
      StringBuilder v = new StringBuilder("    validation:");
      // Prints each param's status as its device's compile left it, using the params getSylkParams
      // finds through the bus.
      for (BSylkParam p : d.getSylkParams(bus))
        v.append(' ').append(p.getName()).append(' ').append(show(p.getStatus())).append(';');
      out.println(v);
    }
    // The TR75 is compiled under two other models and then reset to tr75, so the steps below see
    // the base model.
    for (BSylkDeviceTypeEnum m : new BSylkDeviceTypeEnum[]{ BSylkDeviceTypeEnum.tr100th_tr75E, BSylkDeviceTypeEnum.tr120_tr75E })
    {
      tr75.setModel(m);
      compile(out, tr75);
    }
    tr75.setModel(BSylkDeviceTypeEnum.tr75);
    fromWallModule.setBoolean(BValueFromWallModuleParam.enumerated, true, null);
    // Called outside run(), so an exception here ends report() and skips the password compile.
    fromWallModule.validateSylkParam();
    out.println("  enumerated, default (empty) range: " + show(fromWallModule));
    BPasswordConfig password = new BPasswordConfig();
    tr75.add("password", password);
    password.setPasswordLabel("PIN");
    password.setPassword("1234");
    password.setBoolean(BPasswordConfig.enablePasswordProtection, true, null);
    // The TR75 is compiled again, now with password protection enabled under the "PIN" label.
    compile(out, tr75);
  }

  private static void compile(PrintStream out, BSylkDevice d)
  {
    // A failed compile still falls through to the store check, and a null store skips encoding.
    // Each file is encoded in its own run(), so one bad file does not hide the others' byte
    // counts.
    run(out, "compile " + d.getName() + " (" + d.getModel() + ")", () -> d.compile(bus));
    BSylkDeviceStore store = d.getSylkDeviceStore();
    if (store != null)
      for (BSylkDeviceFileStore f : store.getChildren(BSylkDeviceFileStore.class))
        run(out, "encode " + f.getName(), () -> {
          ByteBuffer b = new ByteBuffer();
          f.getFileData().encodeToByteArray(b);
          out.println("    " + b.getLength() + " bytes");
        });
    // Only TR7X devices have a resource meter, so only they print the store state line.
    if (d instanceof BTR7XSylkDevice)
      out.println("    store " + (store == null ? "none" : "built") + ", resource meter " + show(((BTR7XSylkDevice) d).getResourceUsageMeter()));
  }

  private static String show(BStatus s)
  {
    // Checks in order fault, null, down; for example, a status that is both fault and down prints
    // "fault".
    return s.isFault() ? "fault" : s.isNull() ? "null" : s.isDown() ? "down" : "ok";
  }

  private static String show(BStatusNumeric v)
  {
    return v.getValue() + " {" + show(v.getStatus()) + "}";
  }

  private static String show(BSylkParam p)
  {
    // OUT is looked up by name, so a param without that slot prints no OUT part. The fault cause
    // is printed only when the status is faulted.
    Property out = p.getProperty("OUT");
    return p.getName() + ": status " + show(p.getStatus()) + (p.getStatus().isFault() ? " \"" + p.getFaultCause() + "\"" : "")
      + (out == null ? "" : ", OUT " + show((BStatusNumeric) p.get(out)));
  }

  private static String show(BComplex c)
  {
    // A null complex prints "none". Otherwise each property prints as name=value followed by a
    // space, including after the last one.
    StringBuilder sb = new StringBuilder(c == null ? "none" : "");
    for (Property p : c == null ? new Property[0] : c.getPropertiesArray())
      sb.append(p.getName()).append('=').append(c.get(p)).append(' ');
    return sb.toString();
  }

  /** Runs the step; where it stops, prints the error at that point. */
  private static void run(PrintStream out, String what, Runnable step)
  {
    try
    {
      step.run();
      out.println("  " + what + ": done");
    }
    catch (Throwable e)
    {
      out.println("  " + what + ": STOPPED " + error(e));
    }
  }

  /** The error, its root cause and the first project frame of the root cause. */
  private static String error(Throwable e)
  {
    // Follows getCause to the root, which supplies the message and the location: the first stack
    // frame of a com.honeywell. class. For example, a RuntimeException caused by an IOException
    // prints "RuntimeException <- IOException: msg at File.java:N". With no matching frame, the "
    // at" part is left out.
    Throwable r = e;
    while (r.getCause() != null)
      r = r.getCause();
    String at = "";
    for (StackTraceElement f : r.getStackTrace())
      if (f.getClassName().startsWith("com.honeywell."))
      {
        at = " at " + f.getFileName() + ":" + f.getLineNumber();
        break;
      }
    return e.getClass().getSimpleName() + (r == e ? "" : " <- " + r.getClass().getSimpleName()) + ": " + r.getMessage() + at;
  }
}
