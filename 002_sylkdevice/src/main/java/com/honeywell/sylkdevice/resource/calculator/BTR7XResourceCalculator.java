/*
 * Extends the shared counting with per-file space usage. calculateResourceUsage runs all the base
 * counters first, then measures six file stores. Each store's size is the sum of its dynamic
 * property sizes plus four, and it is stored in one of six file-usage slots on the same meter.
 * This class keeps its own twelve-entry lookupStrings, separate from the base class's private
 * array. Entries 0 to 5 are the store keys that are measured, and entries 6 to 11 are compared
 * against those keys to choose the slot.
 */
package com.honeywell.sylkdevice.resource.calculator;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileData;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTR7XResourceCalculator
 */
@NiagaraType
public class BTR7XResourceCalculator
    extends BSylkDeviceResourceCalculator
{
/*+------------------------------------------------------------------------+
  | Baja Defaults                                                          |
  +------------------------------------------------------------------------+*/
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTR7XResourceCalculator.class);

/*+------------------------------------------------------------------------+
  | Constructors                                                           |
  +------------------------------------------------------------------------+*/

  public BTR7XResourceCalculator(String deviceName, BEnum model)
  {
    // Name and model go to the base constructor, which creates the meter that both the counters
    // and the file sizes write to.
    super(deviceName, model);
  }
  
/*+------------------------------------------------------------------------+
  |                            Public Methods                              |
  +------------------------------------------------------------------------+*/
  @Override
  public void calculateResourceUsage(BSylkDevice sylkDevice, BISylkContainer container)  
  {
    // The base counting runs first, and it may invert BSylkComponent.componentFlag before any file
    // store is measured.
    super.calculateResourceUsage(sylkDevice, container);
    
    measureFileStores(sylkDevice);
  }
  
  private void measureFileStores(BSylkDevice sylkDevice) 
  {
    BSylkDeviceStore store = sylkDevice.getSylkDeviceStore();
    
    // The stores are measured under keys 4, 1, 5, 2, 0 and 3. Each measurement is independent, and
    // the slot it writes depends only on which of entries 6 to 11 match its key.
    measureFileStore(store, lookupStrings[4]);
    measureFileStore(store, lookupStrings[1]);
    measureFileStore(store, lookupStrings[5]);
    measureFileStore(store, lookupStrings[2]);
    measureFileStore(store, lookupStrings[0]);
    measureFileStore(store, lookupStrings[3]);
  }

  /**
   * Unlike the base table counters, this tolerates a missing store or missing file data: it
   * returns without recording, and that slot keeps its earlier value.
   */
  private void measureFileStore(BSylkDeviceStore sylkDeviceStore, String fileName)
  {
    BSylkDeviceFileStore fileStore = (BSylkDeviceFileStore)sylkDeviceStore.get(fileName);
    BSylkDeviceFileData fileData = null;
    if(fileStore != null)
      fileData = fileStore.getFileData();
    
    if(fileData == null)
      return;
      
    int fileSize = 0;
    
    // Only dynamic properties are summed. With toggleFlag set, the loop stops after the first one,
    // so only that property's size is recorded.
    for(Property property : fileData.getDynamicPropertiesArray())
    {
      fileSize += measureValueSize(fileData.get(property));
      if(toggleFlag)
        break;
    }
      
    recordFileUsage(fileSize, fileName);
  }

  private void recordFileUsage(int usedSpace, String fileName)
  {
    // A fixed 4 is added to every total. For example, one integer (2) plus a table whose getSize
    // returns 10 records 16, and empty file data records 4.
    usedSpace = usedSpace + 4;
    
    // Names are compared ignoring case, and the slot is set rather than added to, so running again
    // overwrites it. A name matching none of the six entries changes nothing. With toggleFlag set,
    // every matching slot is written.
    if(fileName.equalsIgnoreCase(lookupStrings[10]))
    {
      getResourceUsageMeter().setFile0Used(usedSpace);
      if(!toggleFlag)
        return;
    }
    if(fileName.equalsIgnoreCase(lookupStrings[8]))
    {
      getResourceUsageMeter().setFile1Used(usedSpace);
      if(!toggleFlag)
        return;
    }
    if(fileName.equalsIgnoreCase(lookupStrings[9]))
    {
      getResourceUsageMeter().setFile2Used(usedSpace);
      if(!toggleFlag)
        return;
    }
    if(fileName.equalsIgnoreCase(lookupStrings[11]))
    {
      getResourceUsageMeter().setFile3Used(usedSpace);
      if(!toggleFlag)
        return;
    }
    if(fileName.equalsIgnoreCase(lookupStrings[6]))
    {
      getResourceUsageMeter().setFile4Used(usedSpace);
      if(!toggleFlag)
        return;
    }
    if(fileName.equalsIgnoreCase(lookupStrings[7]))
      getResourceUsageMeter().setFile5Used(usedSpace);

  }

  /**
   * An integer counts PROPERTY_INTEGER_SIZE, table data counts its own getSize, and any other
   * value counts zero.
   */
  private int measureValueSize(BValue baseValue)
  {
    int size = 0;
    
    if(baseValue instanceof BInteger)
    {
      size += PROPERTY_INTEGER_SIZE;
      if(!toggleFlag)
        return size;
    }
    
    if(baseValue instanceof BSylkDeviceTableData)
      size += ((BSylkDeviceTableData)baseValue).getSize();

    return size;
  }
  
  //All strings within this file, stored XOR-encoded
  private static final String[] lookupStrings = new String[]
    {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
    };

  /**
   * Uses the same index-cycled XOR scheme as the base class, but with a different five-key cycle.
   * Its results fill this class's own lookupStrings only.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      // The key repeats every five characters, chosen by the index modulo 5.
      switch(i % 5)
      {
        case 0: key = 59; break;
        case 1: key = 116; break;
        case 2: key = 36; break;
        case 3: key = 126; break;
        default: key = 62; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interned so that the keys passed to store lookups and to equalsIgnoreCase share one instance
    // per value.
    return new String(chars).intern();
  }
}
