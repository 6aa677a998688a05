/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDouble;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A numeric point commanded at priorities in1 (highest) to in16, with a fallback. */
public class BNumericWritable extends BNumericPoint
{
  public static final Property in1 = in(), in2 = in(), in3 = in(), in4 = in(), in5 = in(), in6 = in(), in7 = in(), in8 = in(),
    in9 = in(), in10 = in(), in11 = in(), in12 = in(), in13 = in(), in14 = in(), in15 = in(), in16 = in();
  public static final Property fallback = in();

  private static Property in()
  {
    return newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  }

  public BStatusNumeric getFallback()
  {
    return (BStatusNumeric) get(fallback);
  }

  /** Sets the fallback to the value. */
  public void set(BDouble v)
  {
    getFallback().setValue(v.getDouble());
    getFallback().setStatusNull(false);
  }

  @Override
  public void doExecute()
  {
    executePriorities(getFallback());
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
