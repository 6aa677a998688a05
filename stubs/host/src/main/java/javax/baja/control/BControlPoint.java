/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.control;

import java.util.ArrayList;
import java.util.List;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

/**
 * A point: its value and status in the slot "out" (declared by each kind), its facets and its
 * proxy extension. A change of any other slot of a running point executes it; a change of out is
 * reported to the watchers.
 */
public abstract class BControlPoint extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);

  public BFacets getFacets()
  {
    return (BFacets) get(facets);
  }

  public BAbstractProxyExt getProxyExt()
  {
    return (BAbstractProxyExt) get(proxyExt);
  }

  public BStatusValue getOutStatusValue()
  {
    return (BStatusValue) get("out");
  }

  public BStatus getStatus()
  {
    return getOutStatusValue().getStatus();
  }

  /** Computes out; a point fed only by its proxy has nothing to compute. */
  public void doExecute()
  {
  }

  /** Runs the callback after every change of out (the BACnet export of the point uses it). */
  public void watch(Runnable onOutChange)
  {
    watchers.add(onOutChange);
  }

  @Override
  public void started() throws Exception
  {
    doExecute();
  }

  @Override
  public void changed(Property p, Context cx)
  {
    if (p.getName().equals("out"))
    {
      new ArrayList<>(watchers).forEach(Runnable::run);
    }
    else if (isRunning())
    {
      doExecute();
    }
  }

  /**
   * Writable points: out takes the first of in1..in16 whose status is not null, else the
   * fallback; the status facet activeLevel holds that level (17 for the fallback), and the
   * operator levels 1 and 8 mark out overridden.
   */
  protected void executePriorities(BStatusValue fallback)
  {
    BStatusValue src = fallback;
    int level = 17;
    for (int i = 16; i >= 1; i--)
    {
      BStatusValue in = (BStatusValue) get("in" + i);
      if (!in.getStatus().isNull())
      {
        src = in;
        level = i;
      }
    }
    BStatusValue out = getOutStatusValue();
    out.set(out.getValueProperty(), src.get(src.getValueProperty()));
    int bits = src.getStatus().getBits() | (level == 1 || level == 8 ? BStatus.OVERRIDDEN : 0);
    out.setStatus(BStatus.make(bits, BFacets.make("activeLevel", BDynamicEnum.make(level))));
  }

  private final List<Runnable> watchers = new ArrayList<>();
}
