/*
 * Exports a boolean control point as a BACnet binary input object that carries two extra read-only
 * properties, point mode (1105) and point-in-FAL (713). Most entry points first call
 * checkFeatureLicenseAndUpdateFaultcause; when it returns true they skip the inherited behaviour,
 * and BACnet requests get error class 2, code 85. Event state, reliability and description are not
 * served by the superclass as-is: they come from the source point's status and alarm extension,
 * from the remote device through the proxy's BACnet comm, or from the source point's description.
 * The pointMode value is recomputed from the source point's out status whenever the status or the
 * bacnetStatusFlags slot changes.
 */
package com.honeywell.honbacnethelper.export;

import com.honeywell.honbacnethelper.export.enums.BHonPointMode;
import com.honeywell.honbacnethelper.util.BHonOutOfServiceExt;
import com.honeywell.honbacnethelper.util.HonBacnetPointModeUtil;
import com.honeywell.honbacnethelper.util.HonBacnetUtil;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;

import java.util.Vector;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.enums.BBacnetEventState;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BBacnetBinaryInputDescriptor;
import javax.baja.bacnet.export.BOutOfServiceExt;
import javax.baja.bacnet.io.BBacnetComm;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(
  agent = @AgentOn
  (
    types = {"control:BooleanPoint"},
    requiredPermissions = {"w"}
  )
)
@NiagaraProperties(
    {
        // Both slots are READONLY locally, and writeOptionalProperty refuses BACnet writes to
        // them, so only this class and the point-mode helper change their values.
        @NiagaraProperty(name = "pointMode", type = "BHonPointMode", defaultValue = "BHonPointMode.DEFAULT", flags = Flags.READONLY) ,     
        @NiagaraProperty(name = "pointInFAL", type = "BBoolean", defaultValue = "BBoolean.make(false)", flags = Flags.READONLY) ,   
    }
)
public class BHonBacnetBinaryInputDescriptor
  extends BBacnetBinaryInputDescriptor
  implements BIHonBacnetCustomDescriptor
{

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

  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBacnetBinaryInputDescriptor.class);
  // Passed as the last argument to both point-mode helper calls in changed and statusChanged, so
  // both paths compute and compare the mode the same way.
  private static final int NOHOA = 0;
  
  @Override
  public void started() throws Exception {
    // When the check returns true, startup stops here: neither super.started nor the description
    // update runs.
    if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return;
    }
    try {
      super.started();
    }
    finally {
      // The finally block still copies the source point's description into the description slot if
      // super.started throws.
      HonBacnetUtil.getInstance().updateDescriptionSlot(this, this.description, this.getPoint());
    }
  }

  @Override
  public void descendantsStarted() throws Exception {
    if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return;
    }
    super.descendantsStarted();
  }

  @Override
  public void stationStarted() throws Exception {
    if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return;
    }
    super.stationStarted();
  }

  @Override
  protected void addOptionalProps(Vector propIds) {
    super.addOptionalProps(propIds);
    // These ids must match the switch cases in readOptionalProperty and writeOptionalProperty, or
    // the advertised property list and the actual read/write handling would disagree.
    propIds.add(BDynamicEnum.make(1105)); // point mode
    propIds.add(BDynamicEnum.make(713)); // point in FAL
  }

  @Override
  protected PropertyValue readOptionalProperty(int pid, int roff) {
    if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      // The read still produces a result for the requested id and array index, carrying the error
      // instead of a value.
      return new NReadPropertyResult(pid, roff, new NErrorType(2, 85));
    }
    switch(pid) {
    case 713: // point in FAL
      return new NReadPropertyResult( pid, roff, AsnUtil.toAsnBoolean( getPointInFAL() ));
    case 1105: // point mode
      return HonBacnetPointModeUtil.getInstance().readPointMode(pid, roff, getPointMode());
    default:
      return super.readOptionalProperty(pid, roff);
    }
  }

  @Override
  protected ErrorType writeOptionalProperty(int pid, int roff, byte[] val, int pri)
    throws BacnetException {
    if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return new NErrorType(2, 85);
    }
    // Both custom ids are refused outright, which matches their READONLY flags; any other optional
    // property is left to the superclass.
    switch(pid) {
    case 713: // point in FAL
      return new NErrorType(2, 85);
    case 1105: // point mode
      return new NErrorType(2, 85);
    default:
      return super.writeOptionalProperty(pid, roff, val, pri);
    }
  }

  @Override
  public void changed(Property property, Context cx) {
    // Fault cause updates always pass; other changes only when licensed
    if( !( ( null != cx ) 
        && ( cx.equals( HonBacnetUtil.FAULTCAUSE_UPDATE_CTX ) ) )
        && HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) { 
      return;
    }
    super.changed(property, cx);
    // Only a bacnetStatusFlags change triggers the refresh. The equality test skips the update
    // when the stored mode already matches, and the helper's own write to pointMode re-enters
    // changed with a different property, so it does not recurse here.
    if(property.equals(bacnetStatusFlags)) {
      BControlPoint sourcePoint = getPoint();
      if ( (null != sourcePoint)
           && (!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA))) ) {
        // Keep the point mode in step with the source point's status
        HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, 
                                                                               pointMode, 
                                                                               sourcePoint.getOutStatusValue(), 
                                                                               getObjectId(),
                                                                               NOHOA);
      }
    }
  }
  
  @Override
  protected PropertyValue readProperty(int pid, int roff) {
    if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return new NReadPropertyResult(pid, roff, new NErrorType(2, 85));
    }
    // Event state is chosen in order: the source out status in fault gives FAULT, otherwise the
    // alarm extension's state, otherwise the remote device's value. If none of these produces a
    // result, control falls through to super.readProperty. The cast assumes the exported point is
    // a BBooleanPoint.
    if(pid == 36) { // event state
      BStatusBoolean outStatus = ((BBooleanPoint) getPoint()).getOut();
      BStatus status = outStatus.getStatus();
      if (status.isFault()) {
        // Source point is in fault
        return new NReadPropertyResult(pid, roff, AsnUtil.toAsnEnumerated(BBacnetEventState.FAULT));
      } else {
        BAlarmSourceExt almExt = getAlarmExt();
        if (almExt != null) {
          return new NReadPropertyResult(pid, roff, AsnUtil.toAsnEnumerated(BBacnetEventState.fromBAlarmState(almExt.getAlarmState())));          
        } else {
          // No alarm extension: ask the remote device
          if (getPoint().getProxyExt() instanceof BProxyExt) {
            // A remote read is only attempted when the proxy extension is specifically a
            // BBacnetProxyExt, since its network's comm and device address are needed.
            BProxyExt ext = (BProxyExt) getPoint().getProxyExt();
            
            if (ext instanceof BBacnetProxyExt) {
              BBacnetProxyExt bExt = (BBacnetProxyExt) ext;
              BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();
              try {
                // The stream is reset and then pointed at the raw reply bytes, and the first value
                // is decoded as an enumerated.
                AsnInputStream asnIn = new AsnInputStream();
                asnIn.reset();
                byte[] asnStream = comm.readProperty(((BBacnetDevice) bExt.getDevice()).getAddress(), 
                                                     bExt.getObjectId(),
                                                     36);
                asnIn.setBuffer(asnStream);
                
                int eventState = asnIn.readEnumerated();
                
                // Remote event state arrives as an enumerated BACnet event state and is returned as it is.
                return new NReadPropertyResult(pid, roff, AsnUtil.toAsnEnumerated(eventState));
              } catch (BacnetException e) {
                // After a failed remote read, the stack trace is printed and the request falls
                // through to super.readProperty.
                e.printStackTrace();
              }
            }
          }
        }
      }      
    }
    else if (pid == 103) { // reliability
      // Reliability is only refreshed from the remote device when there is no alarm extension. A
      // successful read is stored with setReliability. If there is no BACnet proxy or the read
      // fails, the previously stored value is returned.
      BAlarmSourceExt almExt = getAlarmExt();
      if (almExt == null) {
        // Read the reliability from the remote device
        if (getPoint().getProxyExt() instanceof BBacnetProxyExt) {
          BBacnetProxyExt bExt = (BBacnetProxyExt) getPoint().getProxyExt();
          BBacnetComm comm = ((BBacnetNetwork) bExt.getNetwork()).getBacnetComm();
          try {
            AsnInputStream asnInput = new AsnInputStream();
            asnInput.reset();
            byte[] asnreliability = comm.readProperty(((BBacnetDevice) bExt.getDevice()).getAddress(), 
                                                 bExt.getObjectId(),
                                                 103);
            asnInput.setBuffer(asnreliability);
            
            int reliability = asnInput.readEnumerated();
            setReliability(BBacnetReliability.make(reliability));
          } catch (BacnetException e) {
            e.printStackTrace();
          }
        }
      }        
      return new NReadPropertyResult(pid, roff, AsnUtil.toAsnEnumerated(getReliability()));
    }
    else if (pid == 28) { /* Description property */
      BControlPoint sourcePoint = getPoint();
      // A non-null description from the source point overwrites the local slot before encoding, so
      // the reply and the stored description agree. On null, the stored description is returned
      // unchanged.
      String desc = HonBacnetUtil.getDescriptionFromSourcePoint(sourcePoint);
      if (desc != null) {
        setDescription(desc); 
      }
      return new NReadPropertyResult(pid, roff, AsnUtil.toAsnCharacterString(getDescription()));
    }
    return super.readProperty(pid, roff);
  }    

  @Override
  protected ErrorType writeProperty(int pid, int roff, byte[] val, int pri)
    throws BacnetException 
  {
    // Description writes are always refused because the value is overwritten from the source point
    // on every read; other property writes go to the superclass unless the license check trips.
    if ((HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) ||
        (pid == 28) // description is taken from the source point
    		)
    {
      return new NErrorType(2, 85);
    }
    return super.writeProperty(pid, roff, val, pri);
  }  
  
  // Returns null when the export has no point. Otherwise it reuses the point's first
  // BHonOutOfServiceExt or adds a new one under the name outOfServiceExt?. On every call it
  // re-links the extension to this export and copies the current commandable flag.
  public BOutOfServiceExt getOosExt(){
    BControlPoint point = getPoint(false);
    if(point == null)
      return null;
    BOutOfServiceExt outOfServiceExt = null;
    SlotCursor<Property> c = point.getProperties();
    // next(Class) advances the cursor to the first property whose value is an instance of that
    // class, so only a BHonOutOfServiceExt is reused, never another BOutOfServiceExt subtype.
    if(c.next(BHonOutOfServiceExt.class))
      outOfServiceExt = (BHonOutOfServiceExt) c.get();
    if(outOfServiceExt == null) {
      outOfServiceExt = new BHonOutOfServiceExt();
      point.add("outOfServiceExt?", outOfServiceExt);
    }
    outOfServiceExt.setExport(this);
    outOfServiceExt.setCommandable(isCommandable());
    return outOfServiceExt;
  }  
  
  @Override
  public void statusChanged() {
    // Unlike changed, this path has no fault-cause context exemption, so any true result from the
    // check skips both the inherited handling and the mode refresh.
    if(HonBacnetUtil.getInstance().checkFeatureLicenseAndUpdateFaultcause(this)) {
      return;
    }    
    super.statusChanged();
    
    BControlPoint sourcePoint = getPoint();

    // The same comparison as in changed keeps pointMode aligned with the source point's out status
    // after any status change, not just after bacnetStatusFlags changes.
    if ( (null != sourcePoint) 
         && (!getPointMode().equals(HonBacnetPointModeUtil.getInstance().getPointModeBasedOnSourcePoint(sourcePoint.getOutStatusValue(), NOHOA))) ) {
      // Keep the point mode in step with the source point's status
      HonBacnetPointModeUtil.getInstance().updatePointModeOnCustomDescriptor(this, 
                                                                  pointMode, 
                                                                  sourcePoint.getOutStatusValue(), 
                                                                  getObjectId(),
                                                                  NOHOA);
    }
  }  

}
