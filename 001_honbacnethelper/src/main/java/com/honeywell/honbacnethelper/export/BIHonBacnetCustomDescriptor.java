package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonPointMode;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;

/**
 * Common face of the custom descriptors. Point descriptors keep the point mode (and analog ones
 * the precision); writable descriptors back up and restore an override of their point.
 */
public interface BIHonBacnetCustomDescriptor
{
  void setPointInFAL(boolean v);

  default void setPointMode(BHonPointMode v)
  {
  }

  default void setPointPrecision(int v)
  {
  }

  /** Stores the value as the override backup of the source point. */
  default void updateStatusValueLocalCopyAndLog(BStatusValue value, BControlPoint sourcePoint)
  {
  }

  /** The value of the priority slot bacnetValueIn&lt;n&gt; named, or null. */
  default BStatusValue getBacnetValueInSlot(String bacnetSlot)
  {
    return null;
  }

  /** The null value that clears the override backup. */
  default BStatusValue getNullStatusValueToBeUpdated()
  {
    return null;
  }

  /** The override backup kept in the station. */
  default BStatusValue getBackedUpValueFromStation()
  {
    return null;
  }
}
