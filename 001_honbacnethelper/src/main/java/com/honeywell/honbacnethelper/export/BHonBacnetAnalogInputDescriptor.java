package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonBacnetEngineeringUnits;
import com.honeywell.honbacnethelper.export.enums.BHonPointMode;
import com.honeywell.honbacnethelper.util.BHonBacnetHelperUtil;
import com.honeywell.honbacnethelper.util.BHonOutOfServiceExt;
import com.honeywell.honbacnethelper.util.HonBacnetPointModeUtil;
import com.honeywell.honbacnethelper.util.HonBacnetUtil;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;

import java.util.Vector;
import java.util.logging.Level;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.alarm.ext.fault.BOutOfRangeFaultAlgorithm;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.enums.BBacnetEngineeringUnits;
import javax.baja.bacnet.enums.BBacnetEventState;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BBacnetAnalogInputDescriptor;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.export.BOutOfServiceExt;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BNumber;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * BHonBacnetAnalogInputDescriptor is a control:NumericPoint BACnet Analog Input Agent.<br>
 * This agent takes a control:NumericPoint to produce an Analog Input object in a station's virtual device, that is presented on a BACnet network.
 * Please refer to {@link javax.baja.bacnet.export.BBacnetAnalogInputDescriptor BBacnetAnalogInputDescriptor} for full documentation of the base behaviour.
 */
@NiagaraType(agent = @AgentOn(types = "control:NumericPoint", requiredPermissions = "w"))
@NiagaraProperties({
        @NiagaraProperty(name = "pointMode", type = "BHonPointMode", defaultValue = "BHonPointMode.DEFAULT", flags = 1)
    , @NiagaraProperty(name = "pointInFAL", type = "BBoolean", defaultValue = "BBoolean.make(false)", flags = 1)
    , @NiagaraProperty(name = "pointPrecision", type = "baja:Integer", defaultValue = "BInteger.make(2)", flags = 1)
})
public class BHonBacnetAnalogInputDescriptor extends BBacnetAnalogInputDescriptor implements BIHonBacnetCustomDescriptor
{
	
 /*-[ Analog Input Descriptor Slots ]-*/
 
  /**
   * Slot that holds the current mode of the point.
   * @see #getPointMode
   * @see #setPointMode
   */
  public static final Property pointMode = newProperty(Flags.READONLY, BHonPointMode.DEFAULT, null);
  
  /**
   * Get the pointMode property.
   * @see #pointMode
   */
  public BHonPointMode getPointMode() {  return (BHonPointMode)get(pointMode);  }
  
  /**
   * Set the pointMode property.
   * @see #pointMode
   */
  @Override
  public void setPointMode(BHonPointMode v) {  set(pointMode, v, null);  }
  
  /**
   * Slot for the pointInFAL property.
   * @see #getPointInFAL
   * @see #setPointInFAL
   */
  public static final Property pointInFAL = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);
  
  /**
   * Get the pointInFAL property.
   * @see #pointInFAL
   */
  public boolean getPointInFAL() {  return getBoolean(pointInFAL);  }
  
  /**
   * Set the pointInFAL property.
   * @see #pointInFAL
   */
  @Override
  public void setPointInFAL(boolean v) {  setBoolean(pointInFAL, v, null);  }


  /*-[ Point Precision ]-*/

  /**
   * Slot for the pointPrecision property.
   * @see #getPointPrecision
   * @see #setPointPrecision
   */
  public static final Property pointPrecision = newProperty(Flags.READONLY, BInteger.make(2).getInt(), null);

  /**
   * Get the pointPrecision property.
   * @see #pointPrecision
   */
  public int getPointPrecision() {  return getInt(pointPrecision);  }

  /**
   * Set the pointPrecision property.
   * @see #pointPrecision
   */
  @Override
  public void setPointPrecision(int v) {  setInt(pointPrecision, v, null);  }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  /** Return a reference to this Baja object's Baja Type object. */
  @Override
  public Type getType() { return TYPE; }

  /** A reference to this Baja object's Baja Type object. */
  public static final Type TYPE = Sys.loadType(BHonBacnetAnalogInputDescriptor.class);

  /** A State Text Identifier for the not a HOA point */
  private static final int NOHOA = 0;

  /** Name of the sensorOffset slot for the cBus sensor*/
  private static final String CBUS_OFFSET_SLOT = "Sensor Offset";

  /** Name of the onboardio offset slot for the onboardio sensor*/
  private static final String ONBOARDIO_OFFSET_SLOT = "prop_offset";

  /** Name of the offset slot for the panelbus component*/
  private static final String OFFSET = "offset";

  /** Name of the config slot on the proxy extension*/
  private static final String CONFIG = "config";


  //////////////////////////////////////////////////////////////////
  // LICENSE INTERFACE
  //////////////////////////////////////////////////////////////////
  /*-[ methods to turn off driver behaviours when the driver is unlicensed ]-*/

  @Override
  public void started() throws Exception
  {

    // Licensing Interface, start these only if featurelicensed
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
    {
      // Returning before super.started() keeps the descriptor from starting at all while
      // unlicensed.
      return;
    }

    try
    {
      // call basic behaviour
      super.started();

      // clean up offset slot
      if (getSlot(OFFSET) != null)
      {
        // The offset is served through the optional property instead, so a leftover offset slot is
        // removed on start.
        remove(OFFSET);
      }
     }
    finally
    {
      // In finally so the description is refreshed even when the base start throws; it is skipped
      // only on the unlicensed early return.
      HonBacnetUtil.getInstance().updateDescriptionSlot(this, description, getPoint());

    }


 }

  @Override
  public void descendantsStarted() throws Exception
  {

    // Licensing Interface, start these only if featurelicensed
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
    {
      return;
    }

    super.descendantsStarted();
  }


  @Override
  public void stationStarted() throws Exception
  {

    // Licensing Interface, start these only if featurelicensed
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
    {
      return;
    }

    super.stationStarted();
  }

  //////////////////////////////////////////////////////////////////
  // PROXY IN / OUT Interface
  //////////////////////////////////////////////////////////////////
  /**
   * Add additional optional properties.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void addOptionalProps(Vector v)
  {
    // add the base optional properties
    super.addOptionalProps(v);

    // add our new properties: point mode, offset, point in FAL, point precision
    v.add(BDynamicEnum.make(1105));
    v.add(BDynamicEnum.make(533));

    v.add(BDynamicEnum.make(713));

    v.add(BDynamicEnum.make(1110));
  }

  /**
   * Read values into optional properties.
   */
  @Override
  protected PropertyValue readOptionalProperty(int pId, int ndx)
  {
    // Licensing Interface, read these only if FeatureLicensed
    if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
    {
      // Every optional property read fails while unlicensed, instead of returning stale values.
      return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
    }

    // respond to read for pId.
    switch (pId)
    {
      // offset
      case 533:
      {

        // Stays 0 for points without a source (virtual points) or without a config on the proxy
        // extension.
        double offSetVal = 0;
        BNumericPoint pt = (BNumericPoint)getPoint();

        // Return 0 for virtual points.
        if (pt != null)
        {
          BAbstractProxyExt proxyExt = pt.getProxyExt();

          // If the point is a proxy point with config(CBUS,panelbus & onboardio),
          // take the offset value from the source point.
          if (proxyExt != null && proxyExt.get(CONFIG) != null)
          {
            // Returns 0 when the point is none of the three known kinds or its config component is
            // missing.
            offSetVal = getOffsetValueFromSourcePoint(pId, ndx, pt);

            return new NReadPropertyResult(pId, ndx, convertToAsn(offSetVal));
          }

        }

        return new NReadPropertyResult(pId, ndx, convertToAsn(offSetVal));
      }

      // point in FAL
      case 713:
       return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnBoolean(getPointInFAL()));

      // point mode
      case 1105:
        return HonBacnetPointModeUtil.getInstance().readPointMode(pId, ndx, getPointMode());

      // point precision
      case 1110:
        return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnUnsigned(getPointPrecision()));

      default:
      {
        return super.readOptionalProperty(pId, ndx);
      }
    }
  }



  /**
   * Method to get the offset value from the source point slots.
   * Whether source point is panelbus,cbus or onboardio,
   * corresponding offset value will be read.
   * @param pId property id
   * @param ndx array index
   * @param pt source point of the descriptor
   * @return value of the offset
   */
  private double getOffsetValueFromSourcePoint(int pId, int ndx, BNumericPoint pt)
  {
    double offSetVal = 0;

    Slot sourceOffset = null;

    // Check the PanelBus, OnboardIO & CBus point and read the points config value

    if (BHonBacnetHelperUtil.isPanelbusPoint(pt))
    {
      BComponent configComponent = BHonBacnetHelperUtil.getPanelbusPointConfigComponent(pt);
      if (configComponent != null)
      {

        BValue offsetValue = configComponent.get(OFFSET);

        // The value is parsed from its string form, so any slot type whose text is numeric is
        // accepted.
        offSetVal = BDouble.make(offsetValue.toString()).getDouble();

      }
    }
    else if (BHonBacnetHelperUtil.isOnBoardIO(pt))
    {
      BComponent configComponent = BHonBacnetHelperUtil.getOnboardIOPointConfigComponent(pt);

      if (configComponent != null)
      {

        sourceOffset = configComponent.getSlot(ONBOARDIO_OFFSET_SLOT);

        if (sourceOffset != null)
        {

          BValue offsetValue = configComponent.get(ONBOARDIO_OFFSET_SLOT);

          offSetVal = BDouble.make(offsetValue.toString()).getDouble();

        }
      }
    }
    else if (BHonBacnetHelperUtil.isCBusPoint(pt))
    {
      BComponent configComponent = BHonBacnetHelperUtil.getCBusPointConfigComponent(pt);
      if (configComponent != null)
      {

        // The CBus slot name contains a space, so it must be escaped before the slot is looked up.
        sourceOffset = configComponent.getSlot(SlotPath.escape(CBUS_OFFSET_SLOT));

        if (sourceOffset != null)
        {

          BValue offsetValue = configComponent.get(SlotPath.escape(CBUS_OFFSET_SLOT));

          offSetVal = BDouble.make(offsetValue.toString()).getDouble();
        }
      }
    }
    return offSetVal;
  }

  /**
   * General writeProperty method for point descriptor.
   * @param pId property id
   * @param ndx array index
   * @param val property value
   */
  @Override
  protected ErrorType writeOptionalProperty(int pId, int ndx, byte[] val, int pri)
      throws BacnetException
  {
    // Licensing Interface, write these only if FeatureLicensed
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
    {
      return new NErrorType(2, 85);
    }

    // switch on pId
    switch (pId)
    {
      // offset
      case 533:
      {

        BNumericPoint pt = (BNumericPoint)getPoint();

        // Nothing to update for virtual points.
        if (pt != null)
        {

          BAbstractProxyExt proxyExt = pt.getProxyExt();

          // If the point is a proxy point with config(CBUS,panelbus & onboardio),
          // write the offset value to the source point.
          if (proxyExt != null && pt.getProxyExt().get(CONFIG) != null)
          {

            // Nothing is written for virtual points or proxies without a config.
            setOffsetValueToSourcePoint(val, pt);
          }

        }

        // After the offset is written to the source, the write still falls through to the base
        // handling below.
        break;
      }

      // point in FAL
      case 713:
      {
        return new NErrorType(2, 85);
      }

      // point mode, point precision
      case 1105:
      case 1110:
      {
        return new NErrorType(2, 85);
      }

      default:
        break;
    }

    // call basic behaviour
    return super.writeOptionalProperty(pId, ndx, val, pri);

  }

  /**
   * Method to set the written offset value to the source point slots.
   * Whether source point is panelbus,cbus or onboardio,
   * corresponding offset value will be set.
   * @param val property value to be written
   * @param pt source point of the descriptor
   * @throws AsnException
   */
  private void setOffsetValueToSourcePoint(byte[] val, BNumericPoint pt)
      throws AsnException
  {
    Slot sourceOffset = null;

    // Check the PanelBus, OnboardIO & CBus point and update the points config value

    if (BHonBacnetHelperUtil.isPanelbusPoint(pt))
    {
      BComponent configComponent = BHonBacnetHelperUtil.getPanelbusPointConfigComponent(pt);
      if (configComponent != null)
      {

        sourceOffset = configComponent.getSlot(OFFSET);

        configComponent.set((Property)sourceOffset, BDouble.make(AsnUtil.fromAsnReal(val)),
          BLocalBacnetDevice.getBacnetContext());

      }
    }

    else if (BHonBacnetHelperUtil.isOnBoardIO(pt))
    {

      BComponent configComponent = BHonBacnetHelperUtil.getOnboardIOPointConfigComponent(pt);

      if (configComponent != null)
      {

        sourceOffset = configComponent.getSlot(ONBOARDIO_OFFSET_SLOT);

        if (sourceOffset != null)
        {

          configComponent.set((Property)sourceOffset, BDouble.make(AsnUtil.fromAsnReal(val)),
            BLocalBacnetDevice.getBacnetContext());

        }
      }
    }
    else if (BHonBacnetHelperUtil.isCBusPoint(pt))
    {
      BComponent configComponent = BHonBacnetHelperUtil.getCBusPointConfigComponent(pt);

      if (configComponent != null)
      {

        sourceOffset = configComponent.getSlot(SlotPath.escape(CBUS_OFFSET_SLOT));
        if (sourceOffset != null)
        {

          configComponent.set((Property)sourceOffset, BDouble.make(AsnUtil.fromAsnReal(val)),
            BLocalBacnetDevice.getBacnetContext());
        }
      }
    }
  }


  //////////////////////////////////////////////////////////////////
  // Faults
  //////////////////////////////////////////////////////////////////

  /**
   * Calls the base behaviour when licensed or when called to stamp the fault cause,
   * and keeps the point mode in sync when the status flags change.
   */
  /*-[ Component Behaviours ]-*/
  @Override
  public void changed(Property property, Context context)
  {
    // Licensing Interface, dont start, if this is not running
    if (!this.isRunning())
    {
      return;
    }

    // Licensing Interface, call super if this was called to stamp fault cause on us
    // or if FeatureLicensed. else stamp fault cause
    if ((null != context && context.equals(HonBacnetUtil.FAULTCAUSE_UPDATE_CTX))
        || !HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
    {
      super.changed(property, context);

      // Maintain point mode on os status flag change
      if(property.equals(bacnetStatusFlags))
      {
        BControlPoint sourcePoint = this.getPoint();
        if (null != sourcePoint)
        {
          if (!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint
                                    (sourcePoint.getOutStatusValue(), NOHOA)))
          {
            HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode,
                                                 sourcePoint.getOutStatusValue(), this.getObjectId(), NOHOA);
          }
        }
      }
      return;
    }
  }


  //////////////////////////////////////////////////////////////////
  // Status Management
  //////////////////////////////////////////////////////////////////

  @Override
  public void statusChanged()
  {
    // Licensing Interface, do the following only if FeatureLicensed
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
    {
      return;
    }

    // Same point mode sync as in changed(), run after the base status update so the mode follows
    // the latest source status.
    super.statusChanged();

    BControlPoint sourcePoint = this.getPoint();
      if (null != sourcePoint)
      {
        if (!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint
                                      (sourcePoint.getOutStatusValue(), NOHOA)))
        {
           HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, pointMode,
                                            sourcePoint.getOutStatusValue(), this.getObjectId(), NOHOA);
        }
      }


  }

  /**
   * Hon version of the oos extension handling - we need to use our own oos extension.
   * @return the oos extension
   */
  public BOutOfServiceExt getOosExt()
  {
    // Returns null rather than creating anything when no source point is attached.
    BControlPoint point = getPoint(false);
    if (point == null)
    {
      return null;
    }

    // take the first extension that is of the right type
    BOutOfServiceExt outOfServiceExt = null;
    SlotCursor<Property> c = point.getProperties();
    // Only the first child of type BHonOutOfServiceExt is used; a base out-of-service extension on
    // the point is not picked up.
    if (c.next(BHonOutOfServiceExt.class))
    {
      outOfServiceExt = ((BHonOutOfServiceExt)c.get());
    }

    // create a default version of the out of service extension if one was not preset
    if (outOfServiceExt == null)
    {
      outOfServiceExt = new BHonOutOfServiceExt();
      // Created on demand, so calling this method can add a child to the source point.
      point.add("outOfServiceExt?", outOfServiceExt);
    }

    // Export and commandable are refreshed on every call, including for an extension that already
    // existed.
    outOfServiceExt.setExport(this);
    outOfServiceExt.setCommandable(isCommandable());

    return outOfServiceExt;

  }

  //////////////////////////////////////////////////////////////////
  // Reliability
  //////////////////////////////////////////////////////////////////

  /**
   * Validate that an analog point is in reliable condition - set the
   * RELIABILITY property when this fails. When the source point is faulted,
   * the reliability is taken from custom faults, or from the out of range
   * fault algorithm of the first alarm extension.
   */
  @Override
  protected void validate()
  {
    BStatusNumeric sn = ((BNumericPoint)getPoint()).getOut();
    // The casts assume a numeric source point is attached; the fault branch below never calls the
    // base validation, so reliability comes only from custom faults or the out-of-range check.
    BStatus s = sn.getStatus();

    if (s.isFault())
    {
        // Custom faults take precedence: the out-of-range check runs only when this returns true,
        // meaning no custom fault was found.
        boolean isNoCustomFaultDetected = updateReliabilityAndCheckNoCustomFault();

        // check if the fault cause is due to out of range, set the reliability
        BAlarmSourceExt[] alarmExts = getPoint().getChildren(BAlarmSourceExt.class);
        // Only the first alarm extension is consulted, even if a later one has an out-of-range
        // fault algorithm.
        if (alarmExts.length > 0 && isNoCustomFaultDetected)
        {
          BFaultAlgorithm faultAlgo = alarmExts[0].getFaultAlgorithm();

          if (faultAlgo instanceof BOutOfRangeFaultAlgorithm)
          {
            BOutOfRangeFaultAlgorithm outOfRangeFaultAlgo = (BOutOfRangeFaultAlgorithm)faultAlgo;

            double min = outOfRangeFaultAlgo.getLowLimit();
            double max = outOfRangeFaultAlgo.getHighLimit();

            // get present value of point
            double pv = ((BNumericPoint) getPoint()).getOut().getValue();

            // see if pv exceeds the limits and set reliability accordingly
            if (pv < min)
            {
              setReliability(BBacnetReliability.underRange);
            }
            else if (pv > max)
            {
              setReliability(BBacnetReliability.overRange);
            }
          }
        }
      }
      else
      {
        super.validate();
      }
  }

  /**
   * Updates the reliability from custom faults.
   * custom faults are below.
   * Open Loop
   * Short Loop
   * Unreliable Other - any other custom fault.
   * For BACnet proxy points the reliability is read from the remote point.
   * @return true if no custom fault is detected, false otherwise.
   */
  private boolean updateReliabilityAndCheckNoCustomFault()
  {
    boolean isNoCustomFaultDetected = true;
    // Points carrying an alarmSourceInfo slot take their fault cause from the proxy extension; an
    // empty cause means noFaultDetected and the method returns true.
    if(this.getPoint().get("alarmSourceInfo") != null)
    {
        String faultCause = ((BString)this.getPoint().getProxyExt().get("faultCause")).getString();
        if(!faultCause.isEmpty())
        {
          // Order matters: a cause containing both texts maps to openLoop because it is tested
          // first.
          if(faultCause.contains("Open-circuit"))
          {
            isNoCustomFaultDetected = false;
            setReliability(BBacnetReliability.openLoop);
          }
          else if(faultCause.contains("Short-circuit"))
          {
            isNoCustomFaultDetected = false;
            setReliability(BBacnetReliability.shortedLoop);
          }
          else
          {
             // any other fault cause - Unreliable Other
             isNoCustomFaultDetected = false;
             setReliability(BBacnetReliability.unreliableOther);
          }
        }
        else
        {
          setReliability(BBacnetReliability.noFaultDetected);
        }
      }
      else if(this.getPoint().getProxyExt() instanceof BBacnetProxyExt)
        {
          // The remote reliability is read only while the proxy is neither down nor faulted, so no
          // request goes to an unreachable device.
          if( !((BBacnetProxyExt)this.getPoint().getProxyExt()).getStatus().isDown() &&
            (!((BBacnetProxyExt)this.getPoint().getProxyExt()).getStatus().isFault()))
          {
            BBacnetProxyExt bExt = (BBacnetProxyExt) this.getPoint().getProxyExt();
            BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();

            try
            {

              AsnInputStream asnIn = new AsnInputStream();
              asnIn.reset();
              // read the reliability property (103) of the remote point
              byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(),bExt.getObjectId(),103);
              asnIn.setBuffer(data);
              int reliability = asnIn.readEnumerated();

              setReliability(BBacnetReliability.make(reliability));
              // Any remote reliability other than noFaultDetected counts as a custom fault and
              // suppresses the out-of-range check.
              if(!getReliability().equals(BBacnetReliability.noFaultDetected))
              {
                isNoCustomFaultDetected = false;
              }
            }
            catch (BacnetException e)
            {
              // On a failed read, reliability keeps its previous value and the method still
              // reports no custom fault.
              HonBacnetUtil.LOG.log(Level.SEVERE,"Failed to read RELIABILITY from Bacnet point.",e);
            }
          }

        }

    return isNoCustomFaultDetected;
  }

  //////////////////////////////////////////////////////////////////
  // Handle read / write to standard properties
  //////////////////////////////////////////////////////////////////

  /**
   * Overriding the read property to:
   * <ul><li> return FAULT if the source point is faulted
   * <li> return engineering units from the source point
   * <li> return reliability and description derived from the source point </ul>
   * @param pId property id
   * @param ndx array index
   * @return PropertyValue
   */
  @Override
  protected PropertyValue readProperty(int pId, int ndx)
  {
    // Licensing Interface, read these only if featurelicenses
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
    {
      return new NReadPropertyResult(pId, ndx, new NErrorType(2, 85));
    }

    // event state and reliability need the source point, as units do
    if ((pId == 36 || pId == 103) && getPoint() == null)
    {
      return new NReadPropertyResult(pId, ndx, new NErrorType(1, 1000));
    }

    // respond to read of event state
    if (pId == 36)
    {
      BStatusNumeric sourceAnalogPoint = ((BNumericPoint)getPoint()).getOut();

      BStatus sourceAnalogPointStatus = sourceAnalogPoint.getStatus();
      // A faulted source point reports the fault event state before any alarm extension is
      // consulted.
      if(sourceAnalogPointStatus.isFault())
      {
        // event state fault
        return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT));

      }

      // see if point has an alarm extension
      BAlarmSourceExt almExt = getAlarmExt();
      if (almExt != null)
      {
        // The alarm extension's state takes precedence over reading the remote point.
        return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));

      }
      else
      {
        // check if this is a proxy point
        if (this.getPoint().getProxyExt() instanceof BProxyExt)
        {
          BProxyExt ext = (BProxyExt) this.getPoint().getProxyExt();

          // if this is a bacnet point, read its property
          if (ext instanceof BBacnetProxyExt)
          {
            BBacnetProxyExt bExt = (BBacnetProxyExt) ext;
            BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();

            try
            {
              AsnInputStream asnIn = new AsnInputStream();
              asnIn.reset();
              byte[] data = comm.readProperty(((BBacnetDevice)bExt.getDevice()).getAddress(),
                bExt.getObjectId(), 36);
              asnIn.setBuffer(data);
              // The remote value is already a BACnet event state and is returned as it is.
              int eventState = asnIn.readEnumerated();

              return new NReadPropertyResult(pId, ndx,
                AsnUtil.toAsnEnumerated(eventState));

            }
            catch (BacnetException e)
            {
              // On a failed remote read, or for non-BACnet proxies, control falls through to the
              // base readProperty.
              e.printStackTrace();
            }
          }
        }
      }
    }
    // units
    else if (pId == 117)
    {

      BNumericPoint pt = (BNumericPoint)getPoint();

      if (pt == null)
      {
        return new NReadPropertyResult(pId, ndx, new NErrorType(1, 1000));
      }

      // Units are a facet of the source control:NumericPoint
      BUnit u = (BUnit) pt.getFacets().getFacet("units");

      if (u != null)
      {
        // Honeywell units take precedence; only a unit with no Honeywell mapping falls back to the
        // standard BACnet units.
        if (BHonBacnetEngineeringUnits.make(u) != BHonBacnetEngineeringUnits.noUnits)
        {
          return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BHonBacnetEngineeringUnits.make(u)));
        }

        // otherwise its a bacnet unit
        else
        {
          return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEngineeringUnits.make(u)));
        }
      }

      // if units were not set, return no units (95)
      else
      {
        return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(BBacnetEngineeringUnits.NO_UNITS));
      }
    }

    // reliability
    else if (pId == 103)
    {
      // go and check for a fault
      validate();

      return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnEnumerated(getReliability()));
    }

    // description
    else if (pId == 28)
    {
      BControlPoint sourcePoint = getPoint();

      // The description is copied from the source on each read; a null result keeps the current
      // description.
      String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);

      if (desc != null)
      {
        setDescription(desc);
      }

      return new NReadPropertyResult(pId, ndx, AsnUtil.toAsnCharacterString(getDescription()));
    }

    // call basic behaviour
     return super.readProperty(pId, ndx);

  }

  /**
   * Overriding the write property to:
   * <ul> <li> reject a present value outside the min / max facets while out of service
   * <li> reject writes to the description </ul>
   */
  @Override
  protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri)
      throws BacnetException
  {
    // Licensing Interface, write these only if FeatureLicensed
    if (HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this))
    {
      return new NErrorType(2, 85);
    }

    // respond to write of present value
    if (pId == 85)
    {
      // Non-numeric values skip the range check and go straight to the base write.
      BValue value = AsnUtil.asnToValue(val);

      // Launch only if BNumber
      if( value instanceof BNumber)
      {
        BNumber presentValue = (BNumber )value;

         BNumericPoint pt = (BNumericPoint)getPoint();

         if (pt == null)
         {
          return new NErrorType(1, 1000);
         }

         BOutOfServiceExt outOfServiceExt = getOosExt();

        // Min and max facets are enforced only while out of service; otherwise the value goes to
        // the base write unchecked.
        if ( outOfServiceExt != null && outOfServiceExt.getOutOfService())
        {
          // get facets from the source point
            BFacets facets = pt.getFacets();
            BNumber minLimit = (BNumber)facets.getFacet("min");

          // if minimum is defined, check if write value is lower than minimum.
          if(minLimit != null)
          {

            // Limits are exclusive: with min 0 and max 100, writing 0 or 100 succeeds, while
            // writing 120 is rejected.
            if(presentValue.getDouble() < minLimit.getDouble())
            {
              // reject value below minimum
              outOfServiceExt.setOutOfService(false);
              return new NErrorType(2, 85);
            }
          }


          // if maximum is defined, check if write value is higher than maximum.

            BNumber maxLimit = (BNumber)facets.getFacet("max");

          if(maxLimit != null)
          {

            if(presentValue.getDouble() > maxLimit.getDouble())
            {
              // reject value above maximum
              outOfServiceExt.setOutOfService(false);
              return new NErrorType(2, 85);
            }
          }
        }
      }

    }
    // Disable Write Description - desc is set from source point and treated as read only property.
    else if (pId == 28)
    {
      // Description writes are rejected because the description is always taken from the source
      // point on read.
      return new NErrorType(2, 85);
    }

    // else write normal
    return super.writeProperty(pId, ndx, val, pri);

  }


}
