package com.honeywell.sylkdevice;

import com.honeywell.sylkdevice.enums.BParamSendIntervalEnum;
import com.honeywell.sylkdevice.enums.BSylkWeekDayEnum;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;

/**
 * The Sylk bus of a controller, implemented by a component: it holds the devices, reads and writes
 * PVIDs with answers through the handlers, keeps the host send and mapping tables, the schedule
 * PVIDs, the host time and a message log.
 */
public interface BISylkContainer
{
  BSylkDevice[] getSylkDevices();

  void readSylkPVID(INotificationHandler handler, Property property, int pvid);

  void writeSylkPVID(INotificationHandler handler, Property property, int pvid, float value);

  void readSylkBatchPVIDs(ITransactionalBatchPVIDNotificationHandler handler, List<Integer> pvids);

  void writeSylkBatchPVIDs(ITransactionalBatchPVIDNotificationHandler handler, Map<Integer, Float> values);

  BAbsTime getSylkHostTime();

  void setSylkHostTime(BAbsTime time);

  int getRetryCountToIgnoreInvalidReadSylkValues();

  void logSylkMessage(Level level, String message);

  boolean isCustomDefinedSendIntervalEnabled();

  boolean enableCategoriesParamsNodeOnSylkDevice();

  /** @return the schedule PVID of the event of the day for the device, -1 when there is none */
  int getSylkSchedulePVID(BTR75XSylkDevice device, BSylkWeekDayEnum day, int event);

  void addEntryToHostSendTable(int address, int pvid1, int pvid2, BParamSendIntervalEnum interval, double delta);

  void addEntryToHostSendTable(int address, int pvid1, int pvid2, BParamSendIntervalEnum interval, double delta, boolean flag);

  void addEntryToHostSendTable(int address, int pvid1, int pvid2, int kind);

  void addEntryToHostMappingTable(int hostPvid);
}
