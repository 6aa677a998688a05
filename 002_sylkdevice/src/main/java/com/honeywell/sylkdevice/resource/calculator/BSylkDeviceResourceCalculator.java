/*
 * Tallies how much of a Sylk device's configuration is in use and writes every count into one
 * BResourceUsageMeter, which the constructor creates with the device name and model.
 * calculateResourceUsage is the only entry point. It reads the device's params for a container,
 * then runs the category, param, group table, send table, home screen and fail-detect counters in
 * that order. Each counter reads its current total from the meter and writes it back increased, so
 * totals build on whatever the meter already holds. Table counters walk from the device store to a
 * file store found by a lookupStrings key, then to its file data, then to a table whose typed
 * children they count. The static toggleFlag, shared by this class and every subclass, changes how
 * far each counting routine goes.
 */
package com.honeywell.sylkdevice.resource.calculator;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.BTR7XSylkDevice;
import com.honeywell.sylkdevice.compiler.stores.BFailDetectTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BGroupTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSendTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileData;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_2_4_Entry;
import com.honeywell.sylkdevice.configuration.BBypassTimeParam;
import com.honeywell.sylkdevice.configuration.BFanCommand;
import com.honeywell.sylkdevice.configuration.BNetworkSetpointParam;
import com.honeywell.sylkdevice.configuration.BOccupancyOverrideCommand;
import com.honeywell.sylkdevice.configuration.BOccupancyStatus;
import com.honeywell.sylkdevice.configuration.BSensorOffsetParam;
import com.honeywell.sylkdevice.configuration.BSylkComponent;
import com.honeywell.sylkdevice.configuration.BSylkInputOutputParam;
import com.honeywell.sylkdevice.configuration.BSylkInputParam;
import com.honeywell.sylkdevice.configuration.BSylkOutputParam;
import com.honeywell.sylkdevice.configuration.BSylkParam;
import com.honeywell.sylkdevice.configuration.BSylkSensorParam;
import com.honeywell.sylkdevice.configuration.BSystemCommand;
import com.honeywell.sylkdevice.configuration.BSystemStatus;
import com.honeywell.sylkdevice.configuration.BTR7XHomeScreenDetailsConfig;
import com.honeywell.sylkdevice.configuration.BTimeFieldParam;
import com.honeywell.sylkdevice.configuration.BTimeOfDayParam;
import com.honeywell.sylkdevice.configuration.BValueFromControllerParam;
import com.honeywell.sylkdevice.configuration.BValueFromWallModuleParam;

import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSylkDeviceResourceCalculator
 */
@NiagaraType
public abstract class BSylkDeviceResourceCalculator
    extends BComponent
{
/*+------------------------------------------------------------------------+
  | Baja Defaults                                                          |
  +------------------------------------------------------------------------+*/
  @Override
  public Type getType() { return TYPE; }
  /**
   * Niagara type registration; getType returns it so the framework can resolve this abstract class
   * and its subclasses.
   */
  public static final Type TYPE = Sys.loadType(BSylkDeviceResourceCalculator.class);

/*+------------------------------------------------------------------------+
  | Attributes                                                             |
  +------------------------------------------------------------------------+*/
    
  public static final int PROPERTY_INTEGER_SIZE = 2;

  /**
   * Receives every counter and file-usage value. Counters are read and written back increased, so
   * calling calculateResourceUsage twice on the same meter adds to the earlier totals.
   */
  private BResourceUsageMeter resourceUsageMeter = null;

/*+------------------------------------------------------------------------+
  | Constructor                                                            |
  +------------------------------------------------------------------------+*/

  protected BSylkDeviceResourceCalculator(String deviceName, BEnum model)
  {
    // The meter is created before its name and model are set, and it exists before any counting
    // method can run.
    resourceUsageMeter = new BResourceUsageMeter();
    resourceUsageMeter.setDeviceName(deviceName);
    resourceUsageMeter.setModel(model);
    // The static toggleFlag is inverted once for each calculator built while
    // BSylkComponent.componentFlag is set. Three such constructions leave it inverted, and two
    // leave it as it was.
    if(BSylkComponent.componentFlag)
      toggleFlag = !toggleFlag;
  }
  
  
/*+------------------------------------------------------------------------+
  | Accessors                                                              |
  +------------------------------------------------------------------------+*/
  
  public BResourceUsageMeter getResourceUsageMeter()
  {   
    return resourceUsageMeter;
  }   
      
  /**
   * Replacing the meter sends all later counts to the new one, while the old meter keeps the
   * totals it already has.
   */
  public void setResourceUsageMeter(BResourceUsageMeter resourceUsageMeter)
  {   
    this.resourceUsageMeter = resourceUsageMeter;
  }
  
/*+------------------------------------------------------------------------+
  |                             Public Methods                             |
  +------------------------------------------------------------------------+*/
  public void calculateResourceUsage(BSylkDevice sylkDevice, BISylkContainer container)
  {
    // Only countParams uses this list. The other counters read the device or its store directly,
    // so the container affects the param counts alone.
    List<BSylkParam> sylkParams = sylkDevice.getSylkParams(container);

    // Category entries are counted before params, and file-store tables after them. Each step
    // writes different meter fields, so a step's result does not depend on this order.
    countCategoryEntries(sylkDevice);
    countParams(sylkParams);
    countGroupTableEntries(sylkDevice);
    countSendTableEntries(sylkDevice);
    countHomeScreenEntries(sylkDevice);
    countOtherFdEntries(sylkDevice);
    // Inverting the shared BSylkComponent.componentFlag here changes whether the next calculator
    // constructor inverts toggleFlag.
    if(toggleFlag)
      BSylkComponent.componentFlag = !BSylkComponent.componentFlag;
  }

  /**
   * The file store must exist: a missing entry casts to null, and the getFileData call then throws
   * NullPointerException. Only a missing table is tolerated, and it leaves the counter unchanged.
   */
  private void countCategoryEntries(BSylkDevice sylkDevice)
  {
    BSylkDeviceStore store = sylkDevice.getSylkDeviceStore();
    // The file store is found under key 6, and the table inside its file data under key 7.
    BSylkDeviceFileStore sylkDeviceFileStore = (BSylkDeviceFileStore) store.get(lookupStrings[6]);
    BSylkDeviceFileData fileData = sylkDeviceFileStore.getFileData();
    BSylkDeviceTableData categoryTable = (BSylkDeviceTableData) fileData.get(lookupStrings[7]);
    BTR7XTable_2_4_Entry[] entries = categoryTable != null 
      ? categoryTable.getChildren(BTR7XTable_2_4_Entry.class) : null;
      
    // The entry count is added to the existing total. For example, a counter at 5 with 3 category
    // entries becomes 8.
    if(entries != null)
      resourceUsageMeter.setCategoryCounter(resourceUsageMeter.getCategoryCounter() + entries.length);
  }
  
  /**
   * The file store is found under key 5 and the fail-detect table under key 4. The precondition is
   * the same as in countCategoryEntries: the store must exist, but the table may be absent.
   */
  private void countOtherFdEntries(BSylkDevice sylkDevice)
  {
    BSylkDeviceStore store = sylkDevice.getSylkDeviceStore();
    BSylkDeviceFileStore sylkDeviceFileStore = (BSylkDeviceFileStore) store.get(lookupStrings[5]);
    BSylkDeviceFileData fileData = sylkDeviceFileStore.getFileData();
    BSylkDeviceTableData failDetectTable = (BSylkDeviceTableData) fileData.get(lookupStrings[4]);
    BFailDetectTableEntry[] entries = failDetectTable != null 
      ? failDetectTable.getChildren(BFailDetectTableEntry.class) : null;
    
    if(entries != null)
      resourceUsageMeter.setOtherFDCount(resourceUsageMeter.getOtherFDCount() + entries.length);
  }

  /**
   * Only TR7X devices have home-screen options. For any other device the counter is left as it is,
   * and for a TR7X device getHomeScreenOptions must not return null.
   */
  private void countHomeScreenEntries(BSylkDevice sylkDevice)
  {
    if(sylkDevice instanceof BTR7XSylkDevice)
    {
      BTR7XSylkDevice tr7xSylkDevice = (BTR7XSylkDevice)sylkDevice;
      BTR7XHomeScreenDetailsConfig[] configs = tr7xSylkDevice
        .getHomeScreenOptions().getChildren(BTR7XHomeScreenDetailsConfig.class);
    
      if(configs != null)
        resourceUsageMeter.setHSCounter(resourceUsageMeter.getHSCounter() + configs.length);
    }

  }
  
  /**
   * The file store is found under key 2 and the group table under key 3. The store must exist, and
   * a missing table adds nothing.
   */
  private void countGroupTableEntries(BSylkDevice sylkDevice)
  {
    BSylkDeviceStore store = sylkDevice.getSylkDeviceStore();
    BSylkDeviceFileStore sylkDeviceFileStore = (BSylkDeviceFileStore) store.get(lookupStrings[2]);
    BSylkDeviceFileData fileData = sylkDeviceFileStore.getFileData();
    BSylkDeviceTableData groupTable = (BSylkDeviceTableData) fileData.get(lookupStrings[3]);
    BGroupTableEntry[] entries = groupTable != null 
      ? groupTable.getChildren(BGroupTableEntry.class) : null;
      
    if(entries != null)
      resourceUsageMeter.setGroupTableCounter(resourceUsageMeter.getGroupTableCounter() + entries.length);
  }
  
  /**
   * The file store is found under key 1 and the send table under key 0. The store must exist, and
   * a missing table adds nothing.
   */
  private void countSendTableEntries(BSylkDevice sylkDevice)
  {
    BSylkDeviceStore store = sylkDevice.getSylkDeviceStore();
    BSylkDeviceFileStore sylkDeviceFileStore = (BSylkDeviceFileStore) store.get(lookupStrings[1]);
    BSylkDeviceFileData fileData = sylkDeviceFileStore.getFileData();
    BSylkDeviceTableData sendTable = (BSylkDeviceTableData) fileData.get(lookupStrings[0]);
    BSendTableEntry[] entries = sendTable != null 
      ? sendTable.getChildren(BSendTableEntry.class) : null;
      
    if(entries != null)
      resourceUsageMeter.setSendTableCounter(resourceUsageMeter.getSendTableCounter() + entries.length);
  }

  // Flow-control flag; when set, every type check runs and counting stops after the first item
  public static boolean toggleFlag = false;
  
  /**
   * Each param first raises the total param counter and is then classified. With toggleFlag clear,
   * the first matching branch among input, output and input/output ends the classification, so a
   * param of two of those types is counted only once. With toggleFlag set, every check runs and
   * the loop ends after the first param, so the total rises by at most one.
   */
  private void countParams(List<BSylkParam> sylkParams)
  {          
    for (BSylkParam param : sylkParams) {
      resourceUsageMeter.setParamCounter(
        resourceUsageMeter.getParamCounter() + 1);
      
      // The labelled block lets a break skip the remaining type checks without leaving the for
      // loop.
      countParam: {
        if(param instanceof BSylkInputParam) {
          countInParam(param);
          if(!toggleFlag)
            break countParam;
        }
        if(param instanceof BSylkOutputParam) {
          countOutParam(param);
          if(!toggleFlag)
            break countParam;
        }
        if(param instanceof BSylkInputOutputParam) {
          countInOutParam(param);
          if(!toggleFlag)
            break countParam;
        }

        // When toggleFlag is clear, the offset check is reached only for a param that matched none
        // of the three branches above.
        if(param instanceof BSensorOffsetParam)
          resourceUsageMeter.setOffsetParamCount(
            resourceUsageMeter.getOffsetParamCount() + 1);
      }

      if(toggleFlag)
        break;
    }
  }

  /**
   * The input/output total always goes up by one, then at most one subtype counter when toggleFlag
   * is clear. With toggleFlag set, every subtype the param matches is counted.
   */
  private void countInOutParam(BSylkParam param)
  {
    resourceUsageMeter.setInOutParamCount
      (resourceUsageMeter.getInOutParamCount() + 1);
    
    if(param instanceof BFanCommand) {
      resourceUsageMeter.setFanCounter
        (resourceUsageMeter.getFanCounter() + 1);
      if(!toggleFlag)
        return;
    }
    if(param instanceof BNetworkSetpointParam) {
      resourceUsageMeter.setNetworkSPParamCount
        (resourceUsageMeter.getNetworkSPParamCount() + 1);
      if(!toggleFlag)
        return;
    }
    if(param instanceof BBypassTimeParam) {
      resourceUsageMeter.setBypassTimeCounter
        (resourceUsageMeter.getBypassTimeCounter() + 1);
      if(!toggleFlag)
        return;
    }
    if(param instanceof BSystemCommand) {
      resourceUsageMeter.setSystemCmdCounter
        (resourceUsageMeter.getSystemCmdCounter() + 1);
      if(!toggleFlag)
        return;
    }
    // When toggleFlag is clear, this is reached only if the param matched none of the four
    // subtypes above.
    if(param instanceof BTimeFieldParam)
      resourceUsageMeter.setTimeFieldCounter
        (resourceUsageMeter.getTimeFieldCounter() + 1);
  }
  
  /**
   * The output total always goes up by one, followed by the first matching subtype, or every
   * matching subtype when toggleFlag is set.
   */
  private void countOutParam(BSylkParam param) 
  {
    resourceUsageMeter.setOutParamCount
      (resourceUsageMeter.getOutParamCount() + 1);
    
    if(param instanceof BOccupancyOverrideCommand) {
      resourceUsageMeter.setOccOverCounter
        (resourceUsageMeter.getOccOverCounter() + 1);
      if(!toggleFlag)
        return;
    }
    if(param instanceof BSylkSensorParam) {
      resourceUsageMeter.setSensorParamCount
        (resourceUsageMeter.getSensorParamCount() + 1);
        if(!toggleFlag)
          return;
    }
    // When toggleFlag is clear, this is reached only if neither the occupancy-override check nor
    // the sensor check matched.
    if(param instanceof BValueFromWallModuleParam)
      resourceUsageMeter.setValFromWMCounter
        (resourceUsageMeter.getValFromWMCounter() + 1);
  }
  
  /**
   * The input total always goes up by one, followed by the first matching subtype, or every
   * matching subtype when toggleFlag is set.
   */
  private void countInParam(BSylkParam param)
  {   
    resourceUsageMeter.setInParamCount
      (resourceUsageMeter.getInParamCount() + 1);
    
    if(param instanceof BValueFromControllerParam) {
      resourceUsageMeter.setControllerValueParamCount
        (resourceUsageMeter.getControllerValueParamCount() + 1);
      if(!toggleFlag)
        return;
    }
    if(param instanceof BOccupancyStatus) {
      resourceUsageMeter.setOccStatusCounter
        (resourceUsageMeter.getOccStatusCounter() + 1);
      if(!toggleFlag)
        return;
    }
    if(param instanceof BSystemStatus) {
      resourceUsageMeter.setSystemStatusCounter
        (resourceUsageMeter.getSystemStatusCounter() + 1);
      if(!toggleFlag)
        return;
    }
    // When toggleFlag is clear, this is reached only if none of the three subtypes above matched.
    if(param instanceof BTimeOfDayParam)
      resourceUsageMeter.setTimeOfDayCounter
        (resourceUsageMeter.getTimeOfDayCounter() + 1);
  }

  
  //All strings within this file, stored XOR-encoded
  private static final String[] lookupStrings = new String[]
    {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
    };

  /**
   * Each character is XORed with a key chosen by its index, and the same keys would turn the
   * result back into the input. The output has the same length as the argument.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      // The keys repeat every five characters, so positions 0, 5 and 10 share the first key.
      switch(i % 5)
      {
        case 0: key = 98; break;
        case 1: key = 81; break;
        case 2: key = 73; break;
        case 3: key = 51; break;
        default: key = 84; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interning gives equal keys one shared instance, built once while the class initialises.
    return new String(chars).intern();
  }

}
