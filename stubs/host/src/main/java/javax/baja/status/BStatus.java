/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.status;

import javax.baja.sys.BFacets;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Status bits of a value, with facets (e.g. the active priority level of a writable point). */
public final class BStatus extends BSimple
{
  /**
   * Only four status bits are declared in this stub, while the host also defines disabled, alarm,
   * stale and unacked-alarm bits, so a status built here never reports those conditions.
   */
  public static final int FAULT = 0x02;
  public static final int DOWN = 0x04;
  public static final int OVERRIDDEN = 0x20;
  public static final int NULL = 0x40;

  public static final BStatus ok = new BStatus(0, BFacets.NULL);
  public static final BStatus fault = new BStatus(FAULT, BFacets.NULL);
  public static final BStatus nullStatus = new BStatus(NULL, BFacets.NULL);

  public static BStatus make(int bits, BFacets facets)
  {
    return new BStatus(bits, facets == null ? BFacets.NULL : facets);
  }

  public static BStatus make(int bits)
  {
    return make(bits, BFacets.NULL);
  }

  public static BStatus makeFault(BStatus status, boolean fault)
  {
    return make(fault ? status.bits | FAULT : status.bits & ~FAULT, status.facets);
  }

  private BStatus(int bits, BFacets facets)
  {
    this.bits = bits;
    this.facets = facets;
  }

  public int getBits()
  {
    return bits;
  }

  public BFacets getFacets()
  {
    return facets;
  }

  public boolean isDown()
  {
    return (bits & DOWN) != 0;
  }

  public boolean isFault()
  {
    return (bits & FAULT) != 0;
  }

  public boolean isNull()
  {
    return (bits & NULL) != 0;
  }

  public boolean isOverridden()
  {
    return (bits & OVERRIDDEN) != 0;
  }

  @Override
  public String toString()
  {
    return Integer.toHexString(bits) + (facets.isNull() ? "" : " " + facets);
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BStatus.class);

  private final int bits;
  private final BFacets facets;
}
