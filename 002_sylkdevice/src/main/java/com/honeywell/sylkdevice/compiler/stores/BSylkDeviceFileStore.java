/*
 * Pairs a file's header descriptor with its data. The static table(store, f, t) reaches a table by
 * taking the f-th child of this type, then getFileData, then the t-th table child.
 */
package com.honeywell.sylkdevice.compiler.stores;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One device file: its header descriptor and its data.
 */
@NiagaraType
public class BSylkDeviceFileStore extends BStruct
{
  public static final Property fileDescriptor = newProperty(0, new BSylkDeviceFileDescriptor(), null);
  public BSylkDeviceFileDescriptor getFileDescriptor() { return (BSylkDeviceFileDescriptor) get(fileDescriptor); }
  public void setFileDescriptor(BSylkDeviceFileDescriptor v) { set(fileDescriptor, v, null); }

  /**
   * Holds the header ints followed by the table children. updateFilesLengthAndOffsets reads both
   * and writes the offsets back.
   */
  public static final Property fileData = newProperty(0, new BSylkDeviceFileData(), null);
  public BSylkDeviceFileData getFileData() { return (BSylkDeviceFileData) get(fileData); }
  public void setFileData(BSylkDeviceFileData v) { set(fileData, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSylkDeviceFileStore.class);
}
