/*
 * Vector holding the device descriptor and then one file store per file. Compilers find a file by
 * its index in getChildren(BSylkDeviceFileStore.class), so the order in which files are added
 * fixes their numbers.
 */
package com.honeywell.sylkdevice.compiler.stores;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The compiled configuration of one device: its descriptor and its file stores, in file order.
 */
@NiagaraType
public class BSylkDeviceStore extends BVector
{
  /**
   * A compile replaces this with the result of getSylkDeviceDescriptor.
   */
  public static final Property sylkDeviceDescriptor = newProperty(0, new BSylkDeviceDescriptor(), null);
  public BSylkDeviceDescriptor getSylkDeviceDescriptor() { return (BSylkDeviceDescriptor) get(sylkDeviceDescriptor); }
  public void setSylkDeviceDescriptor(BSylkDeviceDescriptor v) { set(sylkDeviceDescriptor, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkDeviceStore.class);
}
