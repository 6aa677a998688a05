/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

/** A value with its status. */
public abstract class BStatusValue extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus()
  {
    return (BStatus) get(status);
  }

  public void setStatus(BStatus v)
  {
    set(status, v, null);
  }

  public void setStatusNull(boolean isNull)
  {
    BStatus s = getStatus();
    setStatus(BStatus.make(isNull ? s.getBits() | BStatus.NULL : s.getBits() & ~BStatus.NULL, s.getFacets()));
  }

  public abstract Property getValueProperty();

  @Override
  public String toString()
  {
    return get(getValueProperty()) + " {" + getStatus() + "}";
  }
}
