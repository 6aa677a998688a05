/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

import java.util.List;

/** Walks the properties of a complex in slot order. */
public final class SlotCursor<T extends Slot>
{
  SlotCursor(BComplex owner, List<T> slots)
  {
    this.owner = owner;
    this.slots = slots;
  }

  public boolean next()
  {
    index++;
    return index < slots.size();
  }

  /** Advances to the next property whose value is an instance of the class. */
  public boolean next(Class<?> c)
  {
    while (next())
    {
      if (c.isInstance(get()))
      {
        return true;
      }
    }
    return false;
  }

  public BValue get()
  {
    return owner.get(slots.get(index).getName());
  }

  private final BComplex owner;
  private final List<T> slots;
  private int index = -1;
}
