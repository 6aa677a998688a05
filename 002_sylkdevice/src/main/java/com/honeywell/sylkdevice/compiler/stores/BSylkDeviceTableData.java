/*
 * Holds one table as a vector of rows and encodes, sizes and counts only its BSylkDeviceTableEntry
 * children, ignoring any other child values.
 */
package com.honeywell.sylkdevice.compiler.stores;

import com.honeywell.sylkdevice.compiler.BISylkStoreCodec;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BVector;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSylkDeviceTableData extends BVector implements BISylkStoreCodec
{

  @Override
  public Type getType()
  {
    return TYPE;
  }

  
  
  @Override
  public int encodeToByteArray(ByteBuffer byteBuffer)
  {
    int flag = BSylkDeviceTableEntry.flowFlag;
    BSylkDeviceTableEntry[] entries = getChildren(BSylkDeviceTableEntry.class);
    for (int i = 0; i < entries.length; i++)
    {
      entries[i].encodeToByteArray(byteBuffer);
      // With flowFlag nonzero only the first row is written.
      if (flag != 0)
        break;
    }
    return 1;
  }
  
  public int getSize()
  {
    int size = 0;
    BSylkDeviceTableEntry[] entries = getChildren(BSylkDeviceTableEntry.class);
    // Every row is taken to be as long as the first: three rows of size 5 give 15, and an empty
    // table gives 0.
    if (entries.length > 0)
      size = entries[0].getSize() * entries.length; 
    return size;
  }
  
  public int getNoOfRows()
  {
    BSylkDeviceTableEntry[] entries = getChildren(BSylkDeviceTableEntry.class);
    
    return entries.length;
  }
  
  public static final Type TYPE = Sys.loadType(BSylkDeviceTableData.class);
}
