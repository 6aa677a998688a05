/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.export;

import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnOutputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;

import java.util.Vector;
import java.util.logging.Logger;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.BAlarmState;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetEngineeringUnits;
import javax.baja.bacnet.enums.BBacnetEventState;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.units.BUnit;

/**
 * Exports the control point named by pointOrd as a BACnet object. It watches the point: each
 * change of the point's out calls statusChanged(), which validates the reliability and updates
 * bacnetStatusFlags. readProperty/writeProperty serve the standard properties and pass the ids
 * listed by addOptionalProps to readOptionalProperty/writeOptionalProperty. A commandable
 * descriptor keeps a priority write in its slot bacnetValueIn&lt;pri&gt; and in the point's
 * in&lt;pri&gt;.
 */
public abstract class BBacnetPointDescriptor extends BComponent
{
  public static final Property pointOrd = newProperty(0, BOrd.NULL, null);
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(0, 0), null);
  public static final Property status = newProperty(1, BStatus.ok, null);
  public static final Property faultCause = newProperty(1, "", null);
  public static final Property description = newProperty(0, "", null);
  public static final Property reliability = newProperty(1, BBacnetReliability.noFaultDetected, null);
  /** Bits: 1 in alarm, 2 fault, 4 overridden, 8 out of service. */
  public static final Property bacnetStatusFlags = newProperty(1, 0, null);

  public BOrd getPointOrd()
  {
    return (BOrd) get(pointOrd);
  }

  public BBacnetObjectIdentifier getObjectId()
  {
    return (BBacnetObjectIdentifier) get(objectId);
  }

  public BStatus getStatus()
  {
    return (BStatus) get(status);
  }

  public void setStatus(BStatus v)
  {
    set(status, v, null);
  }

  public String getDescription()
  {
    return getString(description);
  }

  public void setDescription(String v)
  {
    setString(description, v, null);
  }

  public BBacnetReliability getReliability()
  {
    return (BBacnetReliability) get(reliability);
  }

  public void setReliability(BBacnetReliability v)
  {
    set(reliability, v, null);
  }

  public BControlPoint getPoint()
  {
    return getPoint(true);
  }

  /** The exported point, null when pointOrd names none (logged when asked to). */
  public BControlPoint getPoint(boolean log)
  {
    try
    {
      return (BControlPoint) getPointOrd().get(null);
    }
    catch (RuntimeException e)
    {
      if (log)
      {
        Logger.getLogger("bacnet.export").fine(getName() + ": no point at " + getPointOrd());
      }
      return null;
    }
  }

  public boolean isCommandable()
  {
    return false;
  }

  public BAlarmSourceExt getAlarmExt()
  {
    BControlPoint p = getPoint();
    BAlarmSourceExt[] exts = p == null ? new BAlarmSourceExt[0] : p.getChildren(BAlarmSourceExt.class);
    return exts.length == 0 ? null : exts[0];
  }

  public BOutOfServiceExt getOosExt()
  {
    BControlPoint p = getPoint(false);
    BOutOfServiceExt[] exts = p == null ? new BOutOfServiceExt[0] : p.getChildren(BOutOfServiceExt.class);
    return exts.length == 0 ? null : exts[0];
  }

  @Override
  public void started() throws Exception
  {
    BControlPoint p = getPoint();
    if (p != null)
    {
      p.watch(() -> {
        if (isRunning())
        {
          statusChanged();
        }
      });
      getOosExt(); // a descriptor that needs an out-of-service extension puts it on the point here
      statusChanged();
    }
  }

  protected void statusChanged()
  {
    validate();
    BControlPoint p = getPoint();
    BAlarmSourceExt alarm = getAlarmExt();
    BOutOfServiceExt oos = getOosExt();
    int flags = (alarm != null && alarm.getAlarmState() != BAlarmState.normal ? 1 : 0)
      | (p.getStatus().isFault() || getReliability() != BBacnetReliability.noFaultDetected ? 2 : 0)
      | (p.getStatus().isOverridden() ? 4 : 0)
      | (oos != null && oos.getOutOfService() ? 8 : 0);
    setInt(bacnetStatusFlags, flags, null);
  }

  protected void validate()
  {
    BControlPoint p = getPoint();
    setReliability(p == null || p.getStatus().isFault() ? BBacnetReliability.unreliableOther : BBacnetReliability.noFaultDetected);
  }

  protected void addOptionalProps(Vector v)
  {
  }

  private boolean isOptional(int pId)
  {
    Vector<?> v = new Vector<>();
    addOptionalProps(v);
    return v.stream().anyMatch(o -> ((BEnum) o).getOrdinal() == pId);
  }

  protected PropertyValue readProperty(int pId, int ndx)
  {
    return isOptional(pId) ? readOptionalProperty(pId, ndx) : serve(pId, ndx);
  }

  protected PropertyValue readOptionalProperty(int pId, int ndx)
  {
    return serve(pId, ndx);
  }

  private PropertyValue serve(int pId, int ndx)
  {
    byte[] v = read(pId);
    return v == null ? new NReadPropertyResult(pId, ndx, new NErrorType(2, 32))
      : ndx >= 0 ? new NReadPropertyResult(pId, ndx, new NErrorType(2, 50)) : new NReadPropertyResult(pId, ndx, v);
  }

  /** Encoded value of a standard property, null for an id it does not serve. */
  private byte[] read(int pId)
  {
    BControlPoint p = getPoint();
    BOutOfServiceExt oos = getOosExt();
    int flags = getInt(bacnetStatusFlags);
    switch (pId)
    {
      case 28: return AsnUtil.toAsnCharacterString(getDescription());
      case 36: return AsnUtil.toAsnEnumerated(getAlarmExt() != null ? BBacnetEventState.fromBAlarmState(getAlarmExt().getAlarmState())
        : (flags & 2) != 0 ? BBacnetEventState.FAULT : 0);
      case 75: return AsnUtil.toAsnObjectId(getObjectId());
      case 77: return AsnUtil.toAsnCharacterString(getName());
      case 79: return AsnUtil.toAsnEnumerated(getObjectId().getObjectType());
      case 81: return AsnUtil.toAsnBoolean(oos != null && oos.getOutOfService());
      case 85: return p == null ? null : encode(p.getOutStatusValue());
      case 103: return AsnUtil.toAsnEnumerated(getReliability());
      case 104: return p == null || !(p.get("fallback") instanceof BStatusValue) ? null : encode((BStatusValue) p.get("fallback"));
      case 111:
        AsnOutputStream out = new AsnOutputStream();
        out.writeBitString((flags & 1) != 0, (flags & 2) != 0, (flags & 4) != 0, (flags & 8) != 0);
        return out.toByteArray();
      case 117:
        BUnit u = p == null ? null : (BUnit) p.getFacets().get("units");
        return AsnUtil.toAsnEnumerated(BBacnetEngineeringUnits.make(u == null ? BUnit.NULL : u));
      // In this stub any other id, Priority_Array (87) included, gives null and so reads as error
      // class 2, code 32 (unknown-property), even for a commandable descriptor. The real export
      // serves Priority_Array for commandable objects, as the BACnet standard requires of them.
      default: return null;
    }
  }

  /** Present value encoding: Real (numeric), Enumerated (boolean), Unsigned (enum). */
  static byte[] encode(BStatusValue sv)
  {
    BValue v = sv.get(sv.getValueProperty());
    return v instanceof BNumber ? AsnUtil.toAsnReal(((BNumber) v).getDouble())
      : v instanceof BBoolean ? AsnUtil.toAsnEnumerated(((BBoolean) v).getBoolean())
      : AsnUtil.toAsnUnsigned(((BEnum) v).getOrdinal());
  }

  private static BValue decode(BControlPoint p, byte[] val) throws AsnException
  {
    BStatusValue out = p.getOutStatusValue();
    return out instanceof BStatusNumeric ? BDouble.make(AsnUtil.fromAsnReal(val))
      : out instanceof BStatusBoolean ? BBoolean.make(AsnUtil.fromOnlyBinaryPv(val))
      : BDynamicEnum.make(AsnUtil.fromAsnUnsignedInt(val), ((BEnum) out.get(out.getValueProperty())).getRange());
  }

  protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
  {
    return isOptional(pId) ? writeOptionalProperty(pId, ndx, val, pri) : store(pId, val, pri);
  }

  protected ErrorType writeOptionalProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
  {
    return store(pId, val, pri);
  }

  private ErrorType store(int pId, byte[] val, int pri) throws BacnetException
  {
    BControlPoint p = getPoint();
    BOutOfServiceExt oos = getOosExt();
    AsnInputStream in = new AsnInputStream();
    in.setBuffer(val);
    switch (pId)
    {
      case 28:
        setDescription(in.readCharacterString());
        return null;
      case 81:
        if (oos == null)
        {
          return new NErrorType(2, 40);
        }
        oos.setOutOfService(in.readBoolean());
        return null;
      case 85:
        if (p == null)
        {
          return new NErrorType(1, 1000);
        }
        if (isCommandable())
        {
          return command(p, pri < 1 || pri > 16 ? 16 : pri, in.peekTag() == 0 ? null : decode(p, val));
        }
        if (oos == null || !oos.getOutOfService())
        {
          return new NErrorType(2, 40);
        }
        oos.setPresentValue(decode(p, val));
        return null;
      case 104:
        if (p == null || !(p.get("fallback") instanceof BStatusValue))
        {
          return new NErrorType(2, 40);
        }
        BStatusValue fb = (BStatusValue) p.get("fallback");
        fb.set(fb.getValueProperty(), decode(p, val), BLocalBacnetDevice.getBacnetContext());
        fb.setStatusNull(false);
        return null;
      default:
        return new NErrorType(2, read(pId) == null ? 32 : 40);
    }
  }

  /** Priority write (a null value relinquishes the level): kept in bacnetValueIn&lt;level&gt; and the point's in&lt;level&gt;. */
  private ErrorType command(BControlPoint p, int level, BValue value)
  {
    if (p.get("in" + level) == null)
    {
      return new NErrorType(2, 40);
    }
    BStatusValue v = (BStatusValue) p.getOutStatusValue().newCopy();
    if (value != null)
    {
      v.set(v.getValueProperty(), value);
    }
    v.setStatus(value == null ? BStatus.nullStatus : BStatus.ok);
    String slot = "bacnetValueIn" + level;
    if (get(slot) == null)
    {
      add(slot, v);
    }
    else
    {
      set(slot, v);
    }
    p.set("in" + level, get(slot));
    p.doExecute();
    return null;
  }

  protected double convertFromAsn(byte[] val) throws AsnException
  {
    return AsnUtil.fromAsnReal(val);
  }

  protected byte[] convertToAsn(double value)
  {
    return AsnUtil.toAsnReal(value);
  }
}
