package com.honeywell.sylkdevice.compiler;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.compiler.stores.BGroupTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSendTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;

import java.util.List;

/**
 * Base of the Sylk device compilers: send-table rows with their group ids, the group table and
 * the row of the fixed firmware-download PVID. Files and tables are taken by position, as the
 * row classes are numbered (file_table): the send table is table 0 and the group table table 1
 * of file 1.
 */
public abstract class SylkDeviceFWDownloadSupportCompiler
{
  public abstract BSylkDeviceStore compile(BISylkContainer container, BSylkDevice device);

  /**
   * Adds a send row; kind 2 rows go into the shared group record, any other kind (0 sensor value,
   * 1 sensor alarm, 3/4 fixed firmware PVIDs) into a group of its own.
   */
  protected void addRowToSendTable(BGroupIDGenerator groupIDGenerator, BSylkDeviceTableData sendTable,
                                   int sylkPvid, int hostPvid, int kind)
  {
    BSendTableEntry row = new BSendTableEntry();
    row.setPvid(sylkPvid);
    row.setHostPvid(hostPvid);
    row.setGroupId(groupIDGenerator.nextGroupId(kind == 2));
    row.setSendType(kind);
    sendTable.add(null, row);
    sendTableRowCounter = sendTable.getNoOfRows();
  }

  /** Rows of the send table last added to, so the index of the last row plus one. */
  protected int getSendTableRowCounter()
  {
    return sendTableRowCounter;
  }

  /** One group row for each group handed out, with the number of its send rows. */
  protected void addGroupTable(BGroupIDGenerator groupIDGenerator, BISylkContainer container, BSylkDeviceStore store)
  {
    BSylkDeviceTableData groupTable = table(store, 1, 1);
    List<Integer> sizes = groupIDGenerator.getGroupSizes();
    for (int id = 0; id < sizes.size(); id++)
    {
      BGroupTableEntry row = new BGroupTableEntry();
      row.setGroupId(id);
      row.setPvidCount(sizes.get(id));
      groupTable.add(null, row);
    }
  }

  /**
   * Sends the fixed firmware-download PVID through the send table (table 0) of the named file;
   * host PVIDs are 0x100 apart per device address, as in TR50Compiler.
   */
  protected void addFirmwareDownloadFixedPvid(BISylkContainer container, BSylkDevice device,
                                              BGroupIDGenerator groupIDGenerator, BSylkDeviceStore store, String fileName)
  {
    int hostPvid = FW_DOWNLOAD_PVID + (device.getAddress().getOrdinal() - 1) * 0x100;
    BSylkDeviceFileStore file = (BSylkDeviceFileStore) store.get(fileName);
    addRowToSendTable(groupIDGenerator, file.getFileData().getChildren(BSylkDeviceTableData.class)[0],
                      FW_DOWNLOAD_PVID, hostPvid, 3);
    container.addEntryToHostMappingTable(hostPvid);
  }

  /** Table number t of file number f of the store. */
  static BSylkDeviceTableData table(BSylkDeviceStore store, int f, int t)
  {
    return store.getChildren(BSylkDeviceFileStore.class)[f].getFileData().getChildren(BSylkDeviceTableData.class)[t];
  }

  private static final int FW_DOWNLOAD_PVID = 0xD100;
  private int sendTableRowCounter;
}
