/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.status;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusEnum extends BStatusValue
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);

  public BStatusEnum()
  {
  }

  public BStatusEnum(BEnum v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }

  public BDynamicEnum getValue()
  {
    return (BDynamicEnum) get(value);
  }

  public void setValue(BEnum v)
  {
    set(value, v instanceof BDynamicEnum ? v : BDynamicEnum.make(v.getOrdinal(), v.getRange()), null);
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

  public static final Type TYPE = Sys.loadType(BStatusEnum.class);
}
