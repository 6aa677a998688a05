package com.honeywell.sylkdevice.compiler;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Hands out the group ids of the send rows of one compile and counts the rows of each group
 * for the group table.
 */
@NiagaraType
public class BGroupIDGenerator extends BObject
{
  public BGroupIDGenerator(int maxGroups)
  {
    this.maxGroups = maxGroups;
  }

  /**
   * Rows of the group record share one group, any other row opens a group of its own;
   * once maxGroups groups are open, new rows join the last one.
   */
  public int nextGroupId(boolean groupRecord)
  {
    int id = groupRecord ? recordGroup : -1;
    if (id < 0)
    {
      id = Math.min(sizes.size(), maxGroups - 1);
      if (id == sizes.size())
      {
        sizes.add(0);
      }
      if (groupRecord)
      {
        recordGroup = id;
      }
    }
    sizes.set(id, sizes.get(id) + 1);
    return id;
  }

  /** Number of send rows of each group, by group id. */
  public List<Integer> getGroupSizes()
  {
    return sizes;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGroupIDGenerator.class);

  private final int maxGroups;
  private final List<Integer> sizes = new ArrayList<>();
  private int recordGroup = -1;
}
