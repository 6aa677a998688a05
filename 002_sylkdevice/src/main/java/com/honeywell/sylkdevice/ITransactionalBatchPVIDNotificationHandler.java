package com.honeywell.sylkdevice;

import java.util.Map;

import javax.baja.status.BStatus;

/**
 * Callback of a batch of PVID reads or writes made through the Sylk container (PVID to value).
 */
public interface ITransactionalBatchPVIDNotificationHandler
{
  void notifyTransactionalReadBatchUpdate(ITransactionalBatchPVIDNotificationHandler writerHandler, Map<Integer, Float> results, BStatus status);

  void notifyTransactionalWriteBatchUpdate(ITransactionalBatchPVIDNotificationHandler readerHandler, Map<Integer, Float> results, BStatus status);
}
