/* Stand-in for the Sylk bus of the controller that hosts the wall modules (part of the larger program): written from this project's callers. */
package standin.sylkbus;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR75XSylkDevice;
import com.honeywell.sylkdevice.INotificationHandler;
import com.honeywell.sylkdevice.ITransactionalBatchPVIDNotificationHandler;
import com.honeywell.sylkdevice.enums.BParamSendIntervalEnum;
import com.honeywell.sylkdevice.enums.BSylkWeekDayEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The bus holds its wall modules as child devices. Each device, known by its bus address, keeps a
 * table of PVID values: writes store into it, reads answer from it through the handler's notify.
 * The host clock, the host send and mapping tables and the schedule PVIDs are kept here.
 */
public class BSylkBus extends BComponent implements BISylkContainer
{
  public static final Property retryCountToIgnoreInvalidReadSylkValues = newProperty(0, 3, null);
  public static final Property customDefinedSendIntervalEnabled = newProperty(0, false, null);
  public static final Property categoriesParamsNodeEnabled = newProperty(0, true, null);

  @Override
  public BSylkDevice[] getSylkDevices()
  {
    return getChildren(BSylkDevice.class);
  }

  /** The bus address of the device that the handler is or is assigned to; -1 when none. */
  private int addressOf(Object handler)
  {
    BSylkDevice device = null;
    for (BComplex c = (BComplex) handler; c != null && device == null; c = c.getParent())
    {
      if (c instanceof BSylkDevice)
        device = (BSylkDevice) c;
      else if (c.get("sylkDevice") instanceof BEnum)
        device = BSylkDevice.getSylkDeviceByName(((BEnum) c.get("sylkDevice")).getTag(), this);
    }
    return device == null ? -1 : device.getAddress().getOrdinal();
  }

  /** The PVID table of the device at the address. */
  public Map<Integer, Float> getPvidTable(int address)
  {
    return pvids.computeIfAbsent(address, a -> new LinkedHashMap<>());
  }

  @Override
  public void writeSylkPVID(INotificationHandler handler, Property property, int pvid, float value)
  {
    getPvidTable(addressOf(handler)).put(pvid, value);
  }

  @Override
  public void readSylkPVID(INotificationHandler handler, Property property, int pvid)
  {
    Float value = getPvidTable(addressOf(handler)).get(pvid);
    if (value == null)
      handler.notify(handler, property, BStatus.fault, "PVID " + pvid + " has no value", Float.MAX_VALUE);
    else
      handler.notify(handler, property, BStatus.ok, "", value);
  }

  @Override
  public void readSylkBatchPVIDs(ITransactionalBatchPVIDNotificationHandler handler, List<Integer> pvidList)
  {
    Map<Integer, Float> table = getPvidTable(addressOf(handler));
    Map<Integer, Float> result = new LinkedHashMap<>();
    for (int pvid : pvidList)
      result.put(pvid, table.getOrDefault(pvid, Float.MAX_VALUE));
    handler.notifyTransactionalReadBatchUpdate(handler, result, BStatus.ok);
  }

  @Override
  public void writeSylkBatchPVIDs(ITransactionalBatchPVIDNotificationHandler handler, Map<Integer, Float> values)
  {
    getPvidTable(addressOf(handler)).putAll(values);
    handler.notifyTransactionalWriteBatchUpdate(handler, new LinkedHashMap<>(values), BStatus.ok);
  }

  @Override
  public BAbsTime getSylkHostTime()
  {
    return hostTime;
  }

  @Override
  public void setSylkHostTime(BAbsTime time)
  {
    hostTime = time;
  }

  @Override
  public int getRetryCountToIgnoreInvalidReadSylkValues()
  {
    return getInt(retryCountToIgnoreInvalidReadSylkValues);
  }

  @Override
  public void logSylkMessage(Level level, String message)
  {
    LOG.log(level, message);
  }

  @Override
  public boolean isCustomDefinedSendIntervalEnabled()
  {
    return getBoolean(customDefinedSendIntervalEnabled);
  }

  @Override
  public boolean enableCategoriesParamsNodeOnSylkDevice()
  {
    return getBoolean(categoriesParamsNodeEnabled);
  }

  /** Host PVIDs of schedule events are handed out on first request and kept. */
  @Override
  public int getSylkSchedulePVID(BTR75XSylkDevice device, BSylkWeekDayEnum day, int event)
  {
    String key = device.getAddress().getOrdinal() + "/" + day.getOrdinal() + "/" + event;
    return schedulePvids.computeIfAbsent(key, k -> SCHEDULE_PVID_BASE + schedulePvids.size());
  }

  @Override
  public void addEntryToHostSendTable(int address, int pvid1, int pvid2, BParamSendIntervalEnum interval, double delta)
  {
    hostSendTable.add(new Object[]{address, pvid1, pvid2, interval, delta});
  }

  @Override
  public void addEntryToHostSendTable(int address, int pvid1, int pvid2, BParamSendIntervalEnum interval, double delta, boolean flag)
  {
    hostSendTable.add(new Object[]{address, pvid1, pvid2, interval, delta, flag});
  }

  @Override
  public void addEntryToHostSendTable(int address, int pvid1, int pvid2, int kind)
  {
    hostSendTable.add(new Object[]{address, pvid1, pvid2, kind});
  }

  @Override
  public void addEntryToHostMappingTable(int hostPvid)
  {
    hostMappingTable.add(hostPvid);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSylkBus.class);

  private static final Logger LOG = Logger.getLogger("sylkBus");
  private static final int SCHEDULE_PVID_BASE = 0x6000;
  private final Map<Integer, Map<Integer, Float>> pvids = new HashMap<>();
  private final Map<String, Integer> schedulePvids = new HashMap<>();
  private final List<Object[]> hostSendTable = new ArrayList<>();
  private final List<Integer> hostMappingTable = new ArrayList<>();
  private BAbsTime hostTime = BAbsTime.now();
}
