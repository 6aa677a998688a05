package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonPointMode;
import com.honeywell.honbacnethelper.util.HonBacnetPointModeUtil;
import com.honeywell.honbacnethelper.util.HonBacnetUtil;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;

import java.util.Vector;
import java.util.logging.Level;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.enums.BBacnetEventState;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BBacnetMultiStateOutputDescriptor;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.driver.point.BProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Exports an enum writable as a BACnet multi-state output. Every entry point is gated on the
 * feature license. It adds the read-only pointMode and pointInFAL properties and keeps a hidden
 * backup of the source point's value.
 */
@NiagaraProperties ( {
        @NiagaraProperty (
                name = "pointMode",
                type = "BHonPointMode",
                defaultValue = "BHonPointMode.DEFAULT",
                flags = Flags.READONLY
        ),
        @NiagaraProperty (
                name = "pointInFAL",
                type = "BBoolean",
                defaultValue = "BBoolean.make(false)",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "niagaraOverrideValueSave",
                type = "baja:StatusEnum",
                defaultValue = "new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus)",
                flags = Flags.READONLY | Flags.HIDDEN
        )
        }
)
@NiagaraType (
        agent = @AgentOn ( types = { "control:EnumWritable" }, requiredPermissions = "w")
)

public class BHonBacnetMultiStateOutputDescriptor extends BBacnetMultiStateOutputDescriptor  implements BIHonBacnetCustomDescriptor {

////////////////////////////////////////////////////////////////
// Property "pointMode"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code pointMode} property.
   * @see #getPointMode
   * @see #setPointMode
   */
  public static final Property pointMode = newProperty(Flags.READONLY, BHonPointMode.DEFAULT, null);

  /**
   * Get the {@code pointMode} property.
   * @see #pointMode
   */
  public BHonPointMode getPointMode() { return (BHonPointMode)get(pointMode); }

  /**
   * Set the {@code pointMode} property.
   * @see #pointMode
   */
  @Override
  public void setPointMode(BHonPointMode v) { set(pointMode, v, null); }

////////////////////////////////////////////////////////////////
// Property "pointInFAL"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code pointInFAL} property.
   * @see #getPointInFAL
   * @see #setPointInFAL
   */
  public static final Property pointInFAL = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);

  /**
   * Get the {@code pointInFAL} property.
   * @see #pointInFAL
   */
  public boolean getPointInFAL() { return getBoolean(pointInFAL); }

  /**
   * Set the {@code pointInFAL} property.
   * @see #pointInFAL
   */
  @Override
  public void setPointInFAL(boolean v) { setBoolean(pointInFAL, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "niagaraOverrideValueSave"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code niagaraOverrideValueSave} property.
   * @see #getNiagaraOverrideValueSave
   * @see #setNiagaraOverrideValueSave
   */
  public static final Property niagaraOverrideValueSave = newProperty(Flags.READONLY | Flags.HIDDEN, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);

  /**
   * Get the {@code niagaraOverrideValueSave} property.
   * @see #niagaraOverrideValueSave
   */
  public BStatusEnum getNiagaraOverrideValueSave() { return (BStatusEnum)get(niagaraOverrideValueSave); }

  /**
   * Set the {@code niagaraOverrideValueSave} property.
   * @see #niagaraOverrideValueSave
   */
  public void setNiagaraOverrideValueSave(BStatusEnum v) { set(niagaraOverrideValueSave, v, null); }




////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBacnetMultiStateOutputDescriptor.class);

  /**
   * Starts the descriptor only with a valid feature license; the description slot
   * is updated from the source point afterwards.
   */
  public void started() throws Exception
  {

    // A true result means the license check failed, so super.started() is never run and the
    // descriptor stays unstarted.
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return;
    }// end if

    // The finally block refreshes the description slot even when super.started() throws.
    try {
      super.started();
    }// end try
    finally {
      // update description slot.
      HonBacnetUtil.getInstance().updateDescriptionSlot(this, description, getPoint());
    }// end finally

  }// started


  /**
   * Skipped without a valid feature license.
   */
  public void descendantsStarted() throws Exception
  {
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return;
    }// end if
    super.descendantsStarted();
  }// descendantsStarted


  /**
   * Skipped without a valid feature license.
   */
  public void stationStarted() throws Exception {
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return;
    }// end if
    super.stationStarted();
  }// end stationStarted


  /**
   * Add additional optional driver descriptor props.
   */
  protected void addOptionalProps(Vector v)
  {
    super.addOptionalProps(v);
    // These ids must match the cases in readOptionalProperty and writeOptionalProperty, or they
    // are listed but answered by the superclass.
    v.add(BDynamicEnum.make(1105));  // pointMode
    v.add(BDynamicEnum.make(713));   // pointInFAL
  }// addOptionalProps

  /**
   * Current value and status of source point is accessed and local copy of
   * descriptor is updated
   */
  @Override
  public void statusChanged() {
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return;
    }// end if

    // Update the local copy
    BControlPoint sourcePoint = getPoint();
    super.statusChanged();

    if (null != sourcePoint) {
      HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("pointStatusChanged", new Object[]{SlotPath.unescape(sourcePoint.getName()), ((BStatusEnum)sourcePoint.getOutStatusValue()).getValue(), ((BStatusEnum)sourcePoint.getOutStatusValue()).getStatus(), Sys.isStationStarted()}));
      HonBacnetUtil.getInstance().handleStatusChangedForWritableDescriptors(sourcePoint, this);
      // The point mode is recomputed only when it differs from the mode derived from the source
      // point's current status.
      if (!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA))) {
        HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), this.getObjectId(), NOHOA);
      }// end if
    }// end if
  }// end statusChanged

  // Stores the source point's status as the backup later returned by getBackedUpValueFromStation.
  // The status must be a BStatusEnum, or the cast throws.
  @Override
  public void updateStatusValueLocalCopyAndLog(BStatusValue status, BControlPoint sourcePoint) {
    setNiagaraOverrideValueSave((BStatusEnum)status);
    HonBacnetUtil.LOG.log(Level.FINEST, lex.getText("localCopyUpdated", new Object[]{SlotPath.unescape(this.getName()), SlotPath.unescape(sourcePoint.getName()), getNiagaraOverrideValueSave()}));
  }

  @Override
  public BStatusValue getBacnetValueInSlot(String bacnetSlot) {
    // The named slot must hold a BStatusEnum, or the cast throws.
    return (BStatusEnum)this.get(bacnetSlot);
  }// end getBacnetValueInSlot

  @Override
  public BStatusValue getNullStatusValueToBeUpdated() {
    // A new instance is built on each call, so callers never share one value.
    return new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus);
  }// end getNullStatusValueToBeUpdated

  @Override
  public BStatusValue getBackedUpValueFromStation() {
    return getNiagaraOverrideValueSave();
  }// end getBackedUpValueFromStation

  protected PropertyValue readOptionalProperty (int pId, int ndx) {

    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      // Without a license every optional read is answered with the same error that writes are
      // refused with.
      return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
    }// end if

    switch (pId) {
      case 713: // pointInFAL
        return new NReadPropertyResult (pId, ndx, AsnUtil.toAsnBoolean(getPointInFAL()));
      case 1105: // pointMode
        return HonBacnetPointModeUtil.getInstance().readPointMode (pId, ndx, getPointMode());
      default: return super.readOptionalProperty(pId, ndx);
    }// end switch
  }// readOptionalProperty

  /**
   * write Optional Property
   */
  protected ErrorType writeOptionalProperty (int pId, int ndx, byte[] val, int pri)  throws BacnetException {
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return new NErrorType(2, 85);
    }// end if

    // Both custom properties are read-only over BACnet, so any write to them is refused.
    switch (pId) {
      case 713: // pointInFAL
        return new NErrorType(2, 85);
      case 1105: // pointMode
        return new NErrorType(2, 85);
      default: return super.writeOptionalProperty(pId, ndx, val, pri);
    }// end switch
  }// writeOptionalProperty

  protected PropertyValue readProperty(int pId, int ndx)
  {
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
    }// end if

    // A non-null result from the workaround always takes precedence over the handling below.
    PropertyValue value = HonBacnetUtil.readPropertyStateTextWorkaround(pId, ndx, getPoint());
    if (value != null) {
      return value;
    }// end if
    else if (pId == 36) {
      BEnumPoint point = (BEnumPoint) getPoint();
      BStatusEnum sn = point.getOut();
      BStatus s = sn.getStatus();
      if (s.isFault())
        return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT));

      BAlarmSourceExt almExt = getAlarmExt();
      if (almExt != null)
        return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));

      else if (getPoint().getProxyExt() instanceof BProxyExt) {
        BProxyExt ext = (BProxyExt) getPoint().getProxyExt();
        if (ext instanceof BBacnetProxyExt) {
          BBacnetProxyExt bExt = (BBacnetProxyExt)ext;
          BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();
          try {
            // The stream is reset before it is given the reply buffer.
            AsnInputStream asnIn = new AsnInputStream();
            asnIn.reset();
            byte[] bytes = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), 36);
            asnIn.setBuffer(bytes);
            int eventState = asnIn.readEnumerated();
            // The remote value is already a BACnet event state and is returned as it is.
            return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(eventState));
          }// end try
          catch (BacnetException e) {
            // On a failed remote read, control falls through to super.readProperty at the end of
            // the method.
            e.printStackTrace();
          }
        }// end if
      }// end else if
    }// end else if
    else if (pId == 103) {
      BAlarmSourceExt almExt = getAlarmExt();
      // The reliability is fetched from the remote device only when there is no alarm extension
      // and the point is a BACnet proxy. The fetched value is stored with setReliability, so later
      // reads see it. On failure the previously stored reliability is returned.
      if (almExt == null && getPoint().getProxyExt() instanceof BBacnetProxyExt) {
        BBacnetProxyExt bExt = (BBacnetProxyExt) getPoint().getProxyExt();
        BBacnetComm comm = ((BBacnetNetwork)bExt.getNetwork()).getBacnetComm();
        try {
          AsnInputStream asnIn = new AsnInputStream();
          asnIn.reset();
          byte[] bytes = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(), bExt.getObjectId(), 103);
          asnIn.setBuffer(bytes);
          int reliability = asnIn.readEnumerated();
          setReliability(BBacnetReliability.make(reliability));
        }// end try
        catch (BacnetException e) {
          e.printStackTrace();
        }
      }
      return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(getReliability()));
    }// end else if
    else if (pId == 28) {
      BControlPoint sourcePoint = getPoint();

      // The description is refreshed from the source point on every read. A null result leaves the
      // stored description unchanged.
      String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
      if (desc != null) {
        setDescription(desc);
      }// end if
      return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(getDescription()));
    }// end else if
    return super.readProperty(pId, ndx);
  }

  /**
   * write Property
   */
  protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException {

    // nothing can be written without a valid license, and the Description can never be written
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this) || (pId == 28)) {
      return new NErrorType(2, 85);
    }// end if

    return super.writeProperty(pId, ndx, val, pri);
  }// writeProperty

  /**
   * Changes are ignored without a valid feature license, unless they are made
   * with HonBacnetUtil.FAULTCAUSE_UPDATE_CTX.
   */
  public void changed(Property property, Context context) {

    // Because && binds tighter than ||, a change passes when its context is the fault-cause
    // context or the license is valid. The first case lets fault-cause updates land even without a
    // license. All other changes are dropped without calling super.changed().
    if (null != context && context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX) ||
        (!HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))) {
      super.changed(property, context);
      // A change to the status flags can change the point mode, so the mode is re-derived from the
      // source point here.
      if (property.equals (bacnetStatusFlags)) {
        BControlPoint sourcePoint = getPoint();
        if (null != sourcePoint && !getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA))) {
          HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode, sourcePoint.getOutStatusValue(), this.getObjectId(), NOHOA);
        }// end if
      }// end if
      return;
    }// end if
  } // end changed method



  private static final Lexicon lex = Lexicon.make(com.honeywell.honbacnethelper.export.BHonBacnetMultiStateOutputDescriptor.class);
  private static final int NOHOA = 0;
}// end class BHonBacnetMultiStateOutputDescriptor
