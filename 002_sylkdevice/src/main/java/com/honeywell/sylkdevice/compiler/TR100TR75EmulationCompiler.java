/*
 * Builds the device store for a TR100 model in TR75 emulation by reusing the TR75 compiler and
 * overriding the steps that stamp device identity and lay out file 5. The file 0 hardware row and
 * the store's descriptor get major type 3, and only tr100th_tr75E also gets minor type 16 (and
 * model number 1 in the row). File 5 receives five 16-bit integer fields followed by three empty
 * tables, and the send table gains a firmware-download fixed PVID after the TR75 ones.
 */
package com.honeywell.sylkdevice.compiler;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.compiler.stores.BHardwareTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceDescriptor;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileData;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;
import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.sys.BEnum;
import javax.baja.sys.BInteger;

public class TR100TR75EmulationCompiler extends TR75Compiler
{

  @Override
  public BSylkDeviceStore compile(BISylkContainer container, BSylkDevice sylkDevice)
  {
    return super.compile(container, sylkDevice);
  }

  @Override
  protected void updateFile0Data(BSylkDeviceFileData file0Data, BEnum sylkDeviceType)
  {
    // Both casts assume file 0 already holds the named table and its hardware row; if either
    // lookup yields null, the setter call below throws a NullPointerException.
    BHardwareTableEntry hardWareData = (BHardwareTableEntry) ((BSylkDeviceTableData) file0Data.get(lookupStrings[9])).get(lookupStrings[10]);
    hardWareData.setDeviceTypeMajor(3);
    // Model number stays 0 for any other type, and then the minor type is left as it was; for
    // example tr100th_tr75E ends with major 3, minor 16, model 1.
    int modelNumber = 0;
    if (sylkDeviceType.equals(BSylkDeviceTypeEnum.tr100th_tr75E))
    {
      modelNumber = 1;
      hardWareData.setDeviceTypeMinor(16);
    }
    hardWareData.setModelNumber(modelNumber);
  }

  @Override
  protected BSylkDeviceDescriptor getSylkDeviceDescriptor(BSylkDeviceStore store, BSylkDevice sylkDevice)
  {
    // Fills the descriptor already held by the store in place and returns that same object, so the
    // changes are visible through the store as well.
    BSylkDeviceDescriptor sylkDeviceDescriptor = store.getSylkDeviceDescriptor();

    sylkDeviceDescriptor.setDeviceDisable(0);
    sylkDeviceDescriptor.setIsOptional(0);
    sylkDeviceDescriptor.setDeviceAddress(sylkDevice.getAddress().getOrdinal());
    // The cast throws ClassCastException if the model is not a BSylkDeviceTypeEnum; for other enum
    // values only the disable, optional and address fields are set and the type fields keep their
    // previous values.
    BSylkDeviceTypeEnum deviceType = (BSylkDeviceTypeEnum) sylkDevice.getModel();
    if (deviceType.equals(BSylkDeviceTypeEnum.tr100th_tr75E))
    {
      sylkDeviceDescriptor.setDeviceTypeMajor(3);
      sylkDeviceDescriptor.setDeviceTypeMinor(16);
    }
    return sylkDeviceDescriptor;
  }

  @Override
  protected BSylkDeviceFileData formFile5Data(BSylkDeviceFileData file5Data)
  {
    // Insertion order here is the byte order of the encoded file, because
    // BSylkDeviceFileData.encodeToByteArray walks dynamic properties in the order they were added;
    // each field starts at 0 with u16 facets, so it encodes as a 16-bit value.
    file5Data.add(lookupStrings[4], BInteger.make(0), 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    file5Data.add(lookupStrings[1], BInteger.make(0), 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    file5Data.add(lookupStrings[6], BInteger.make(0), 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    file5Data.add(lookupStrings[8], BInteger.make(0), 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    file5Data.add(lookupStrings[3], BInteger.make(0), 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 2, null), null);
    // The three tables start empty, and BSylkDeviceTableData encodes only its row entries, so they
    // contribute no bytes until rows are added.
    file5Data.add(lookupStrings[2], new BSylkDeviceTableData());
    file5Data.add(lookupStrings[5], new BSylkDeviceTableData());
    file5Data.add(lookupStrings[7], new BSylkDeviceTableData());
    return file5Data;
  }

  @Override
  protected void updateSendTableForFirmwareFixedPVIDs(BISylkContainer sylkContainer, BSylkDevice sylkDevice, BGroupIDGenerator groupIdGenerator, BSylkDeviceStore store)
  {
    // Calling super first keeps the TR75 fixed PVIDs ahead of the firmware-download entry appended
    // next.
    super.updateSendTableForFirmwareFixedPVIDs(sylkContainer, sylkDevice, groupIdGenerator, store);
    addFirmwareDownloadFixedPvid(sylkContainer, sylkDevice, groupIdGenerator, store, lookupStrings[0]);
  }
  
  /**
   * Indexes 9 and 10 key the file 0 hardware table and row, index 0 the firmware PVID, and indexes
   * 1 through 8 the file 5 fields; all are filled once when the class loads.
   */
  private static final String[] lookupStrings;
  static
    {
      String[] ss = new String[11];
      int ssi= 0;
      String s = "";
      // The loop runs once per slot: the state i starts at -1, so the default branch fills slot 0,
      // each case n fills slot n + 1 and moves to case n + 1, and case 9 fills slot 10 and leaves
      // the loop.
      decoding:
      for (int i= -1;;)
        {
          char[] cs= s.toCharArray();
          int k= cs.length;
          int j= 0;
          while (j < k)
            {
              // Each character is XORed with one of five key values chosen by its position modulo
              // 5, so the sixth character reuses the first key value.
              cs[j]=
                (char)(cs[j] ^ (
                  j % 5 == 0 ? 17 :
                    j % 5 == 1 ? 68 :
                      j % 5 == 2 ? 114 :
                        j % 5 == 3 ? 110 :
                          10));
              j++;
            }
          String s2= new String(cs).intern();
          switch (i)
            {
            case 0:
              ss[ssi]= s2;
              ssi= 2;
              s= "";
              i= 1;
              break;
            case 1:
              ss[ssi]= s2;
              ssi= 3;
              s= "";
              i= 2;
              break;
            case 2:
              ss[ssi]= s2;
              ssi= 4;
              s= "";
              i= 3;
              break;
            case 3:
              ss[ssi]= s2;
              ssi= 5;
              s= "";
              i= 4;
              break;
            case 4:
              ss[ssi]= s2;
              ssi= 6;
              s= "";
              i= 5;
              break;
            case 5:
              ss[ssi]= s2;
              ssi= 7;
              s= "";
              i= 6;
              break;
            case 6:
              ss[ssi]= s2;
              ssi= 8;
              s= "";
              i= 7;
              break;
            case 7:
              ss[ssi]= s2;
              ssi= 9;
              s= "";
              i= 8;
              break;
            case 8:
              ss[ssi]= s2;
              ssi= 10;
              s= "";
              i= 9;
              break;
            case 9:
              ss[ssi]= s2;
              break decoding;
            default:
              ss[ssi]= s2;
              ssi= 1;
              s= "";
              i= 0;
              break;
            }
        }
      lookupStrings= ss;
    }

}
