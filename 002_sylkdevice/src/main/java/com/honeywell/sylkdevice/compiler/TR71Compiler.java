package com.honeywell.sylkdevice.compiler;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BISylkDevice;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.compiler.stores.BHardwareTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceDescriptor;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileData;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileDescriptor;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_14_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_15_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_2_0_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_5_0_Entry;
import com.honeywell.sylkdevice.compiler.stores.tr7x.BTR7XTable_5_1_Entry;
import com.honeywell.sylkdevice.compiler.validation.BSylkAbstractResourceLimits;
import com.honeywell.sylkdevice.compiler.validation.BTR75SylkResourceLimits;
import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;

import java.util.logging.Level;

import javax.baja.sys.BInteger;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;

/**
 * Base of the TR7X compilers (TR75 and the TR75 emulations). Builds the six files of a device,
 * each table at the position its row class is numbered by (TR7XTable_f_t: file f, table t; tables
 * that no row class names stay empty), named as the subclass reads them (storeName), and keeps
 * the label and parameter counts for the limits.
 */
public abstract class TR71Compiler extends SylkDeviceFWDownloadSupportCompiler
{
  protected BSylkDeviceStore compileTR71XSylkDevice(BISylkContainer container, BSylkDevice device)
  {
    initialize();
    BSylkDeviceStore store = new BSylkDeviceStore();
    store.setSylkDeviceDescriptor(getSylkDeviceDescriptor(store, device));
    for (int f = 0; f < 6; f++)
    {
      BSylkDeviceFileData data = new BSylkDeviceFileData();
      if (f == 0)
      {
        BSylkDeviceTableData hardware = new BSylkDeviceTableData();
        hardware.add(storeName(0, HARDWARE_ROW), new BHardwareTableEntry());
        data.add(storeName(0, 0), hardware);
      }
      else if (f < 5)
      {
        addTables(data, f, TABLES[f]);
      }
      else
      {
        data = formFile5Data(data);
      }
      BSylkDeviceFileDescriptor descriptor = new BSylkDeviceFileDescriptor();
      descriptor.setDeviceAddress(device.getAddress().getOrdinal());
      descriptor.setInterval(f == 0 ? 12 : 6);
      descriptor.setFileId(f);
      descriptor.setReadOnly(f == 0 ? 1 : 0);
      descriptor.setWriteOnly(f == 0 ? 0 : 1);
      BSylkDeviceFileStore file = new BSylkDeviceFileStore();
      file.setFileDescriptor(descriptor);
      file.setFileData(data);
      store.add(storeName(f, FILE), file);
    }
    table(store, 1, 4).add(null, new BTR7XTable_14_Entry());
    table(store, 1, 5).add(null, new BTR7XTable_15_Entry());
    table(store, 5, 0).add(null, new BTR7XTable_5_0_Entry());
    return store;
  }

  protected void initialize()
  {
    groupIDGenerator = new BGroupIDGenerator(LIMITS.getPVIDGroupTableEntriesLimit());
    parameterIndex = 0;
    categoryIndex = 0;
    labelCount = 0;
  }

  protected abstract BSylkDeviceDescriptor getSylkDeviceDescriptor(BSylkDeviceStore store, BSylkDevice device);

  /**
   * Name under which the readers of this compiler take file f (t is FILE), its table t, or the
   * row of the hardware table (f 0, t HARDWARE_ROW); null gives a name made from the type.
   */
  protected String storeName(int f, int t)
  {
    return null;
  }

  /** File 5: the wall-module config table and the table of its changeable parameters. */
  protected BSylkDeviceFileData formFile5Data(BSylkDeviceFileData file5Data)
  {
    addTables(file5Data, 5, 2);
    return file5Data;
  }

  /**
   * File 0 is as long as its tables; in the other files the header holds the number of tables,
   * the offset of the first table and the end offset of each table.
   */
  protected void updateFilesLengthAndOffsets(BSylkDeviceStore store)
  {
    BSylkDeviceFileStore[] files = store.getChildren(BSylkDeviceFileStore.class);
    for (int f = 0; f < files.length; f++)
    {
      BSylkDeviceFileData data = files[f].getFileData();
      BSylkDeviceTableData[] tables = data.getChildren(BSylkDeviceTableData.class);
      Property[] header = data.getDynamicPropertiesArray();
      int end = 0;
      if (f > 0)
      {
        data.set(header[0], BInteger.make(tables.length));
        end = 6 + tables.length * 2 + 2;
        data.set(header[1], BInteger.make(end));
      }
      for (int t = 0; t < tables.length; t++)
      {
        end += tables[t].getSize();
        if (f > 0)
        {
          data.set(header[t + 2], BInteger.make(end));
        }
      }
      data.setLength(f > 0 ? end - 6 : end);
    }
  }

  /** The proxy table (file 2, table 6) holds schedule PVIDs. */
  protected void validateProxyTableLimits(BISylkContainer container, BSylkDeviceStore store)
  {
    int proxies = table(store, 2, 6).getNoOfRows();
    if (proxies > LIMITS.getSchedulePVIDsLimit())
    {
      report(container, "proxyTableLimitExceeded", proxies);
    }
  }

  /** Label and parameter indices are single bytes, 0xFF meaning none. */
  protected void validateLabelOrParamLimitExceeded(BISylkContainer container)
  {
    if (labelCount > MAX_ENTRIES)
    {
      report(container, "labelLimitExceeded", labelCount);
    }
    if (parameterIndex > MAX_ENTRIES)
    {
      report(container, "paramLimitExceeded", parameterIndex);
    }
  }

  /** Index of the label in the label table (file 2, table 0), added when it is not there yet. */
  protected int getLabelIndex(BSylkDeviceStore store, String label)
  {
    BSylkDeviceTableData labels = table(store, 2, 0);
    BTR7XTable_2_0_Entry[] rows = labels.getChildren(BTR7XTable_2_0_Entry.class);
    for (int i = 0; i < rows.length; i++)
    {
      if (rows[i].getLabel().equals(label))
      {
        return i;
      }
    }
    BTR7XTable_2_0_Entry row = new BTR7XTable_2_0_Entry();
    row.setLabel(label);
    labels.add(null, row);
    labelCount = rows.length + 1;
    return rows.length;
  }

  /** The row of the wall-module config table (file 5, table 0). */
  protected BTR7XTable_5_0_Entry getWMConfigTable(BSylkDeviceStore store)
  {
    return table(store, 5, 0).getChildren(BTR7XTable_5_0_Entry.class)[0];
  }

  /** Marks a parameter as changeable on the wall module (file 5, table 1). */
  protected void addToWMChangableConfigTable(BSylkDeviceStore store, boolean responseRequired, int paramIndex)
  {
    BTR7XTable_5_1_Entry row = new BTR7XTable_5_1_Entry();
    row.setParamIndex(paramIndex);
    row.setResponseRequired(responseRequired);
    table(store, 5, 1).add(null, row);
  }

  /** Header (number of tables, first offset, end offset of each table) and the empty tables. */
  private void addTables(BSylkDeviceFileData data, int f, int count)
  {
    for (int i = 0; i < count + 2; i++)
    {
      data.add(null, BInteger.make(0), 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    }
    for (int i = 0; i < count; i++)
    {
      data.add(storeName(f, i), new BSylkDeviceTableData());
    }
  }

  private static void report(BISylkContainer container, String key, int count)
  {
    String text = SylkDeviceLexicon.getLexicon().getText(key, new String[] { String.valueOf(count) });
    SylkDeviceLogger.getLogger().log(Level.SEVERE, text);
    container.logSylkMessage(Level.SEVERE, text);
    throw new LocalizableRuntimeException(BISylkDevice.TYPE.getModule().getModuleName(), key);
  }

  protected BGroupIDGenerator groupIDGenerator;
  protected int parameterIndex;
  protected int categoryIndex;
  private int labelCount;

  protected static final int FILE = -1;
  protected static final int HARDWARE_ROW = -2;
  // tables of files 1 to 4 (file 0 holds the hardware table, file 5 is formed by formFile5Data)
  private static final int[] TABLES = { 0, 6, 8, 0, 0 };
  private static final int MAX_ENTRIES = 255;
  // the TR7X compilers serve the TR75 family (TR75 and the TR100/TR120 emulations)
  private static final BSylkAbstractResourceLimits LIMITS = new BTR75SylkResourceLimits();
}
