package com.honeywell.honbacnethelper.util;

import com.honeywell.honbacnethelper.export.enums.BHonPointMode;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NReadPropertyResult;

import java.util.logging.Logger;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;

/**
 * Point mode (custom property 1105) of the point descriptors, from the out status of the source
 * point and its HOA switch (0 = none, 1 = auto, 2 = hand, 3 = off).
 */
public final class HonBacnetPointModeUtil
{
  public static final Logger logger = Logger.getLogger("honBacnetHelper");

  private static final HonBacnetPointModeUtil INSTANCE = new HonBacnetPointModeUtil();

  private static final int HOA_HAND = 2;
  private static final int HOA_OFF = 3;

  private HonBacnetPointModeUtil()
  {
  }

  public static HonBacnetPointModeUtil getInstance()
  {
    return INSTANCE;
  }

  /** The mode, encoded as Enumerated. */
  public PropertyValue readPointMode(int pId, int ndx, BHonPointMode mode)
  {
    return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(mode));
  }

  /** Hand or off from the HOA switch, else manual while the source is overridden, else auto. */
  public BHonPointMode getPointModeBasedOnSourcePoint(BStatusValue sourceOut, int hoa)
  {
    if (hoa == HOA_HAND)
    {
      return BHonPointMode.hand;
    }
    if (hoa == HOA_OFF)
    {
      return BHonPointMode.off;
    }
    return sourceOut.getStatus().isOverridden() ? BHonPointMode.manual : BHonPointMode.auto;
  }

  public void updatePointModeOnCustomDescriptor(BBacnetPointDescriptor descriptor, Property pointModeProp,
                                                BStatusValue sourceOut, BBacnetObjectIdentifier objectId, int hoa)
  {
    BHonPointMode mode = getPointModeBasedOnSourcePoint(sourceOut, hoa);
    logger.fine(() -> "point mode of " + objectId + ": " + mode);
    descriptor.set(pointModeProp, mode, null);
  }
}
