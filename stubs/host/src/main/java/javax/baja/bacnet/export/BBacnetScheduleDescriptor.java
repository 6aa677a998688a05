/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.export;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;

import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetListOf;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

/** Exports the schedule named by scheduleOrd as a BACnet schedule object. */
public abstract class BBacnetScheduleDescriptor extends BComponent
{
  public static final Property scheduleOrd = newProperty(0, BOrd.NULL, null);
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(17, 0), null);
  public static final Property listOfObjectPropertyReferences = newProperty(1, new BBacnetListOf(), null);

  public BBacnetObjectIdentifier getObjectId()
  {
    return (BBacnetObjectIdentifier) get(objectId);
  }

  public BBacnetListOf getListOfObjectPropertyReferences()
  {
    return (BBacnetListOf) get(listOfObjectPropertyReferences);
  }

  /** The exported schedule, null when scheduleOrd names none. */
  public BAbstractSchedule getSchedule()
  {
    try
    {
      return (BAbstractSchedule) ((BOrd) get(scheduleOrd)).get(null);
    }
    catch (RuntimeException e)
    {
      return null;
    }
  }

  /** Encoded value of a standard property, null for an id it does not serve. */
  private byte[] read(int pId)
  {
    BAbstractSchedule s = getSchedule();
    switch (pId)
    {
      case 75: return AsnUtil.toAsnObjectId(getObjectId());
      case 77: return AsnUtil.toAsnCharacterString(getName());
      case 79: return AsnUtil.toAsnEnumerated(getObjectId().getObjectType());
      case 85: return s == null || !(s.get("out") instanceof BStatusValue) ? null : BBacnetPointDescriptor.encode((BStatusValue) s.get("out"));
      default: return null;
    }
  }

  protected PropertyValue readProperty(int pId, int ndx)
  {
    byte[] v = read(pId);
    return v == null ? new NReadPropertyResult(pId, ndx, new NErrorType(2, 32)) : new NReadPropertyResult(pId, ndx, v);
  }

  /** The properties served here are read-only. */
  protected ErrorType writeProperty(int pId, int ndx, byte[] val, int pri) throws BacnetException
  {
    return new NErrorType(2, read(pId) == null ? 32 : 40);
  }
}
