/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;

/**
 * A node of the station's component tree: lifecycle callbacks, change callbacks, links,
 * handles and ords.
 */
public class BComponent extends BComplex
{
  /**
   * Drives lifecycle callbacks by plain recursive calls over the child components, and propagates
   * links from inside each change rather than through a running station.
   */
  private static final Logger LOG = Logger.getLogger("baja.component");
  private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);
  private static final Map<String, BComponent> HANDLES = new ConcurrentHashMap<>();

  public BComponent()
  {
  }

  protected static Action newAction(int flags, BFacets facets)
  {
    // Drops the facets argument, so actions made here carry none, unlike the real newAction, which
    // keeps them.
    return new Action(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass(), flags);
  }

  @Override
  Action actionNamed(String name)
  {
    for (Class<?> k = getClass(); k != null; k = k.getSuperclass())
    {
      for (Field f : k.getDeclaredFields())
      {
        if (Modifier.isStatic(f.getModifiers()) && f.getType() == Action.class && f.getName().equals(name))
        {
          try
          {
            f.setAccessible(true);
            return (Action) f.get(null);
          }
          catch (ReflectiveOperationException e)
          {
            return null;
          }
        }
      }
    }
    return null;
  }

  /** Calls the component's method do&lt;ActionName&gt;, with the argument when it takes one. */
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    String n = action.getName();
    String m = "do" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
    try
    {
      for (Method method : getClass().getMethods())
      {
        if (method.getName().equals(m))
        {
          Object r = method.getParameterCount() == 0 ? method.invoke(this) : method.invoke(this, arg);
          return r instanceof BValue ? (BValue) r : null;
        }
      }
      throw new IllegalArgumentException("no method " + m + " on " + getType());
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
    }
    catch (IllegalAccessException e)
    {
      throw new IllegalStateException(e);
    }
  }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public boolean isRunning()
  {
    return running;
  }

  public void started() throws Exception
  {
  }

  public void descendantsStarted() throws Exception
  {
  }

  public void stationStarted() throws Exception
  {
  }

  public void atSteadyState() throws Exception
  {
  }

  public void stopped() throws Exception
  {
  }

  public void changed(Property p, Context cx)
  {
  }

  public void added(Property p, Context cx)
  {
  }

  public void removed(Property p, BValue oldValue, Context cx)
  {
  }

  public void reordered(Context cx)
  {
  }

  public boolean isChildLegal(BComponent child)
  {
    return true;
  }

  public boolean isParentLegal(BComponent parent)
  {
    return true;
  }

  /** Starts this component: running, started(), its child components, then descendantsStarted(). */
  void startTree()
  {
    running = true;
    call("started", this::started);
    for (BComponent c : getChildComponents())
    {
      c.startTree();
    }
    call("descendantsStarted", this::descendantsStarted);
  }

  void stop()
  {
    for (BComponent c : getChildComponents())
    {
      c.stop();
    }
    running = false;
    call("stopped", this::stopped);
  }

  void fireStationStarted()
  {
    call("stationStarted", this::stationStarted);
    for (BComponent c : getChildComponents())
    {
      c.fireStationStarted();
    }
  }

  void fireSteadyState()
  {
    call("atSteadyState", this::atSteadyState);
    for (BComponent c : getChildComponents())
    {
      c.fireSteadyState();
    }
  }

  private interface Callback
  {
    void run() throws Exception;
  }

  /** As a station does, a failing callback is logged and the others still run. */
  private void call(String what, Callback cb)
  {
    try
    {
      cb.run();
    }
    catch (Throwable e)
    {
      LOG.log(Level.SEVERE, what + " failed on " + getSlotPath() + " (" + getType() + ")", e);
    }
  }

////////////////////////////////////////////////////////////////
// Changes and children
////////////////////////////////////////////////////////////////

  @Override
  void fireChanged(Property p, Context cx)
  {
    changed(p, cx);
    for (BLink link : new ArrayList<>(outLinks))
    {
      if (link.getSourceSlotName().equals(p.getName()))
      {
        link.propagate();
      }
    }
  }

  @Override
  public void checkAdd(String name, BValue v, int flags, BFacets f, Context cx)
  {
    if (v instanceof BComponent && (!isChildLegal((BComponent) v) || !((BComponent) v).isParentLegal(this)))
    {
      throw new IllegalArgumentException(v.getType() + " is not legal under " + getType());
    }
  }

  @Override
  void childAdded(Property p, BValue v, Context cx)
  {
    if (v instanceof BComponent && running)
    {
      ((BComponent) v).startTree();
    }
    added(p, cx);
  }

  @Override
  void childRemoved(Property p, BValue old, Context cx)
  {
    if (old instanceof BComponent && ((BComponent) old).running)
    {
      ((BComponent) old).stop();
    }
    if (old instanceof BLink)
    {
      ((BLink) old).deactivate();
    }
    removed(p, old, cx);
  }

  public BComponent[] getChildComponents()
  {
    return getChildren(BComponent.class);
  }

  public void setFacets(Slot s, BFacets f)
  {
    putFacets(s, f);
  }

  public void lease()
  {
  }

  public void lease(int depth)
  {
  }

  public BComponent loadSlots()
  {
    return this;
  }

////////////////////////////////////////////////////////////////
// Links
////////////////////////////////////////////////////////////////

  /** A link from source.sourceSlot to this.targetSlot; not yet added nor active. */
  public BLink makeLink(BComponent source, Slot sourceSlot, Slot targetSlot, Context cx)
  {
    return new BLink(source, sourceSlot.getName(), targetSlot.getName());
  }

  /** Links into the given slot of this component. */
  public BLink[] getLinks(Slot slot)
  {
    List<BLink> list = new ArrayList<>();
    for (BLink l : getChildren(BLink.class))
    {
      if (l.getTargetSlotName().equals(slot.getName()))
      {
        list.add(l);
      }
    }
    return list.toArray(new BLink[0]);
  }

  /** The targets of the active links leaving the given slot. */
  public Knob[] getKnobs(Property p)
  {
    List<Knob> list = new ArrayList<>();
    for (BLink l : outLinks)
    {
      if (l.getSourceSlotName().equals(p.getName()))
      {
        list.add(new Knob(l.getTargetComponent()));
      }
    }
    return list.toArray(new Knob[0]);
  }

  void addOutLink(BLink l)
  {
    outLinks.add(l);
  }

  void removeOutLink(BLink l)
  {
    outLinks.remove(l);
  }

////////////////////////////////////////////////////////////////
// Ords
////////////////////////////////////////////////////////////////

  public BOrd getHandleOrd()
  {
    // Assigns a handle on first request whether or not the component is mounted, from one counter
    // shared by every component in the JVM, and keeps it in a static map; the real station gives
    // handles to components mounted in its component space.
    if (handle == null)
    {
      handle = Integer.toHexString(NEXT_HANDLE.getAndIncrement());
      HANDLES.put(handle, this);
    }
    return BOrd.make("h:" + handle);
  }

  /** The component with the given handle, else null. */
  public static BComponent forHandle(String handle)
  {
    return HANDLES.get(handle);
  }

  public BOrd getSlotPathOrd()
  {
    return BOrd.make("slot:" + getSlotPath().toString());
  }

  public BOrd getNavOrd()
  {
    return BOrd.make("station:|slot:" + getSlotPath().toString());
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BComponent.class);

  private final List<BLink> outLinks = new ArrayList<>();
  private boolean running;
  private String handle;
}
