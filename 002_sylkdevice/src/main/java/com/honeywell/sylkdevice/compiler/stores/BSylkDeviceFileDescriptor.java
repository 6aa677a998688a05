/*
 * Header of one device file. TR71Compiler fills one for each of its six files, with the file id
 * set to the file's position.
 */
package com.honeywell.sylkdevice.compiler.stores;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Header of a device file: device address, transfer interval, file id and access.
 */
@NiagaraType
public class BSylkDeviceFileDescriptor extends BStruct
{
  public static final Property deviceAddress = newProperty(0, 0, null);
  public int getDeviceAddress() { return getInt(deviceAddress); }
  public void setDeviceAddress(int v) { setInt(deviceAddress, v, null); }

  /**
   * TR71Compiler sets 12 for file 0 and 6 for every other file.
   */
  public static final Property interval = newProperty(0, 0, null);
  public int getInterval() { return getInt(interval); }
  public void setInterval(int v) { setInt(interval, v, null); }

  /**
   * Equals the loop index f, 0 to 5, which is also the file's position in the store.
   */
  public static final Property fileId = newProperty(0, 0, null);
  public int getFileId() { return getInt(fileId); }
  public void setFileId(int v) { setInt(fileId, v, null); }

  /**
   * Used as a 0/1 flag together with writeOnly. File 0 gets readOnly 1 and writeOnly 0, and files
   * 1 to 5 get the reverse.
   */
  public static final Property readOnly = newProperty(0, 0, null);
  public int getReadOnly() { return getInt(readOnly); }
  public void setReadOnly(int v) { setInt(readOnly, v, null); }

  public static final Property writeOnly = newProperty(0, 0, null);
  public int getWriteOnly() { return getInt(writeOnly); }
  public void setWriteOnly(int v) { setInt(writeOnly, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkDeviceFileDescriptor.class);
}
