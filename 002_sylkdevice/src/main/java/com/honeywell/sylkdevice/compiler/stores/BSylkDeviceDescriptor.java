/*
 * Struct of five plain ints that describe one compiled device. A compiler's
 * getSylkDeviceDescriptor sets it on the store before any file is added. Unlike the table rows,
 * its properties carry no facets, so no byte position or width is declared here.
 */
package com.honeywell.sylkdevice.compiler.stores;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Descriptor of a compiled device: enable state, address and device type.
 */
@NiagaraType
public class BSylkDeviceDescriptor extends BStruct
{
  /**
   * Enable state of the device, stored as an int.
   */
  public static final Property deviceDisable = newProperty(0, 0, null);
  public int getDeviceDisable() { return getInt(deviceDisable); }
  public void setDeviceDisable(int v) { setInt(deviceDisable, v, null); }

  public static final Property isOptional = newProperty(0, 0, null);
  public int getIsOptional() { return getInt(isOptional); }
  public void setIsOptional(int v) { setInt(isOptional, v, null); }

  /**
   * TR71Compiler writes the address ordinal into each file descriptor; what goes in here is up to
   * the subclass's getSylkDeviceDescriptor.
   */
  public static final Property deviceAddress = newProperty(0, 0, null);
  public int getDeviceAddress() { return getInt(deviceAddress); }
  public void setDeviceAddress(int v) { setInt(deviceAddress, v, null); }

  /**
   * Same field names as the hardware row in file 0.
   */
  public static final Property deviceTypeMajor = newProperty(0, 0, null);
  public int getDeviceTypeMajor() { return getInt(deviceTypeMajor); }
  public void setDeviceTypeMajor(int v) { setInt(deviceTypeMajor, v, null); }

  public static final Property deviceTypeMinor = newProperty(0, 0, null);
  public int getDeviceTypeMinor() { return getInt(deviceTypeMinor); }
  public void setDeviceTypeMinor(int v) { setInt(deviceTypeMinor, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkDeviceDescriptor.class);
}
