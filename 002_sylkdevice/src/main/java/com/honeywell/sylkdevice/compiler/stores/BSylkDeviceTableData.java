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
    int x = BSylkDeviceTableEntry.flowFlag;
    BSylkDeviceTableEntry[] device = getChildren(BSylkDeviceTableEntry.class);
    for (int i = 0; i < device.length; i++)
    {
      device[i].encodeToByteArray(byteBuffer);
      if (x != 0)
        break;
    }
    return 1;
  }
  
  public int getSize()
  {
    int k = 0;
    BSylkDeviceTableEntry[] device = getChildren(BSylkDeviceTableEntry.class);
    if (device.length > 0)
      k = device[0].getSize() * device.length; 
    return k;
  }
  
  public int getNoOfRows()
  {
    BSylkDeviceTableEntry[] device = getChildren(BSylkDeviceTableEntry.class);
    
    return device.length;
  }
  
  public static final Type TYPE = Sys.loadType(BSylkDeviceTableData.class);
}
