/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.status;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusNumeric extends BStatusValue
{
  public static final Property value = newProperty(0, 0.0, null);

  public BStatusNumeric()
  {
  }

  public BStatusNumeric(double v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }

  public double getValue()
  {
    return getDouble(value);
  }

  public void setValue(double v)
  {
    setDouble(value, v, null);
  }

  @Override
  public Property getValueProperty()
  {
    return value;
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);
}
