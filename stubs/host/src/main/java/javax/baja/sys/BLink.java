/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

/**
 * A link, held as a child of its target component: once active, every change of the source slot
 * is copied into the target slot.
 */
public class BLink extends BStruct
{
  BLink(BComponent source, String sourceSlot, String targetSlot)
  {
    this.source = source;
    this.sourceSlot = sourceSlot;
    this.targetSlot = targetSlot;
  }

  public void activate()
  {
    if (!active && source != null)
    {
      active = true;
      source.addOutLink(this);
      propagate();
    }
  }

  void deactivate()
  {
    if (active)
    {
      active = false;
      source.removeOutLink(this);
    }
  }

  void propagate()
  {
    BComponent target = getTargetComponent();
    BValue v = source.get(sourceSlot);
    if (target != null && v != null)
    {
      target.set(targetSlot, v.newCopy());
    }
  }

  public String getSourceSlotName()
  {
    return sourceSlot;
  }

  public BComponent getTargetComponent()
  {
    return getParent() instanceof BComponent ? (BComponent) getParent() : null;
  }

  public String getTargetSlotName()
  {
    return targetSlot;
  }

  public Slot getTargetSlot()
  {
    BComponent target = getTargetComponent();
    return target == null ? null : target.getSlot(targetSlot);
  }

  @Override
  public BValue newCopy()
  {
    return new BLink(source, sourceSlot, targetSlot);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BLink.class);

  private final BComponent source;
  private final String sourceSlot;
  private final String targetSlot;
  private boolean active;
}
