/*
 * Holds one Sylk device file as an ordered vector of dynamic slots, integer fields and nested
 * tables, beside checksum and length properties, and writes it out as bytes. Encoding walks the
 * dynamic properties in insertion order; an integer's width comes from the element type stored in
 * its slot facets under facetKey, and each nested table writes its own rows. The checksum and
 * length properties are not written by the encoder.
 */
package com.honeywell.sylkdevice.compiler.stores;

import com.honeywell.sylkdevice.compiler.BISylkStoreCodec;
import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(
  )
@NiagaraProperties({
  @NiagaraProperty(name = "checksum", type = "int", defaultValue = "0"),
  @NiagaraProperty(name = "length", type = "int", defaultValue = "0")  })
  public class BSylkDeviceFileData extends BVector implements BISylkStoreCodec
{
    
    public static final Property checksum = newProperty(0, 0, null);
    public static final Property length = newProperty(0, 0, null);
    
    @Override
  public Type getType()
  {
    return TYPE;
  }

    public int getChecksum() {return getInt(checksum); }
    public void setChecksum(int v) { setInt(checksum, v, null); }
    
    public int getLength() {return getInt(length); }
    public void setLength(int v) { setInt(length, v, null); }
    
    @Override
    public int encodeToByteArray(ByteBuffer byteBuffer)
    {
      // With flowFlag nonzero the loop stops after the first dynamic property, and an integer
      // there also gets an extra 16-bit copy of its value after its normal write.
      int flag = BSylkDeviceTableEntry.flowFlag;
      Property[] properties = getDynamicPropertiesArray();
      for (int i = 0 ; i < properties.length; i++)
      {
        BValue value = get(properties[i]);
        if (value instanceof BInteger)
        {
          // The width follows the type: u8 writes 1 byte, u16 2, u32 4, and any other type falls
          // back to 2 bytes.
          BSylkCustomElementTypeEnum type = BSylkCustomElementTypeEnum.make(getSlotFacets(properties[i]).get(facetKey).toString());
          if (type.equals(BSylkCustomElementTypeEnum.u8))
          {
            byteBuffer.writeByte(getInt(properties[i]));
            if (flag != 0)
            byteBuffer.writeShort(((BInteger) value).getInt());
            
          }
          else if (type.equals(BSylkCustomElementTypeEnum.u16))
          {
            byteBuffer.writeShort(((BInteger) value).getInt());
            if (flag != 0)
            byteBuffer.writeShort(((BInteger) value).getInt());
            
          }
          else if (type.equals(BSylkCustomElementTypeEnum.u32))
          {
            byteBuffer.writeInt(((BInteger) value).getInt());
            if (flag != 0)
            byteBuffer.writeShort(((BInteger) value).getInt());
            
          }
          else
          byteBuffer.writeShort(((BInteger) value).getInt());
            
        }
        // Nested tables append their rows in place; values that are neither BInteger nor
        // BSylkDeviceTableData write nothing.
        if (value instanceof BSylkDeviceTableData)
        {
          ((BSylkDeviceTableData) value).encodeToByteArray(byteBuffer);
        }
        if (flag != 0)
          break;
        
      }
      // Returns 1 whatever was written, including nothing for a vector with no dynamic properties.
      return 1;
    }

    public static final Type TYPE = Sys.loadType(BSylkDeviceFileData.class);
    
      // Facet key naming the element type of each integer slot, built once at class load by XORing
      // each character with a five-value key cycled by position.
      public static final String facetKey;
      static
        {
          String s = "";
          char[] cs= s.toCharArray();
          int i= cs.length;
          int k= 0;
          while (k < i)
            {
              cs[k]= (char)(cs[k] ^ (k % 5 == 0 ? 93 :
                k % 5 == 1 ? 88 :
                  k % 5 == 2 ? 115 :
                    k % 5 == 3 ? 90 :
                      73));
              k++;
            }
          String s2= new String(cs).intern();
          facetKey= s2;
        }

}
