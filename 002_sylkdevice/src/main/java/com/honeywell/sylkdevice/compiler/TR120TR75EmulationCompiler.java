/*
 * Builds the device store for TR120 models in TR75 emulation on top of the TR75 compiler,
 * overriding only how device identity is written. Both tr120_tr75E and tr120h_tr75E get major type
 * 3 and minor type 20, in the file 0 hardware row and in the store's descriptor, and differ only
 * in model number. The two keys for the hardware lookup come from lookupStrings, built when the
 * class loads.
 */
package com.honeywell.sylkdevice.compiler;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.compiler.stores.BHardwareTableEntry;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceDescriptor;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileData;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceStore;
import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceTableData;
import com.honeywell.sylkdevice.enums.BSylkDeviceTypeEnum;

import javax.baja.sys.BEnum;

public class TR120TR75EmulationCompiler extends TR75Compiler
{

  @Override
  protected void updateFile0Data(BSylkDeviceFileData file0Data, BEnum sylkDeviceType)
  {
    // Assumes file 0 already holds the named table and hardware row; a null from either lookup
    // makes the setter below throw.
    BHardwareTableEntry hardWareData = (BHardwareTableEntry) ((BSylkDeviceTableData) file0Data.get(lookupStrings[0])).get(lookupStrings[1]);
    hardWareData.setDeviceTypeMajor(3);
    // tr120h_tr75E gives model 1, while tr120_tr75E and any other type give 0; only the two TR120
    // types get minor 20, others keep their current minor.
    int modelNumber = 0;
    if (sylkDeviceType.equals(BSylkDeviceTypeEnum.tr120h_tr75E))
      modelNumber = 1;
    else if (sylkDeviceType.equals(BSylkDeviceTypeEnum.tr120_tr75E))
      modelNumber = 0;
    hardWareData.setModelNumber(modelNumber);
    if (sylkDeviceType.equals(BSylkDeviceTypeEnum.tr120h_tr75E) || sylkDeviceType.equals(BSylkDeviceTypeEnum.tr120_tr75E))
      hardWareData.setDeviceTypeMinor(20);
    
  }

  @Override
  protected BSylkDeviceDescriptor getSylkDeviceDescriptor(BSylkDeviceStore store, BSylkDevice sylkDevice)
  {
    BSylkDeviceDescriptor sylkDeviceDescriptor = store.getSylkDeviceDescriptor();

    sylkDeviceDescriptor.setDeviceDisable(0);
    sylkDeviceDescriptor.setIsOptional(0);
    sylkDeviceDescriptor.setDeviceAddress(sylkDevice.getAddress().getOrdinal());
    // The cast throws ClassCastException if the model is not a BSylkDeviceTypeEnum; other types
    // get only the disable, optional and address fields.
    BSylkDeviceTypeEnum deviceType = (BSylkDeviceTypeEnum) sylkDevice.getModel();
    if (deviceType.equals(BSylkDeviceTypeEnum.tr120_tr75E) || deviceType.equals(BSylkDeviceTypeEnum.tr120h_tr75E))
    {
      sylkDeviceDescriptor.setDeviceTypeMajor(3);
      sylkDeviceDescriptor.setDeviceTypeMinor(20);
    }
    return sylkDeviceDescriptor;
  }
  
  private static final String[] lookupStrings;
  static
    {
      // Two keys: the default branch fills slot 0, then case 0 fills slot 1 and ends the loop,
      // each pass XORing characters with a five-value key cycled by position.
      String[] ss = new String[2];
      int ssi= 0;
      String s = "";
      decoding:
      for (int i= -1;;)
        {
          char[] cs= s.toCharArray();
          int k= cs.length;
          int j= 0;
          while (j < k)
            {
              cs[j]= (char)(cs[j] ^ (j % 5 == 0 ? 52 :
                j % 5 == 1 ? 114 :
                  j % 5 == 2 ? 82 :
                    j % 5 == 3 ? 88 :
                      111));
              j++;
            }
          String s2= new String(cs).intern();
          switch (i)
            {
            case 0:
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
