package com.honeywell.sylkdevice.util;

import com.honeywell.sylkdevice.compiler.stores.BSylkDeviceFileData;
import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;

/**
 * Facets that place a store row field in the encoded row: element type, byte offset, bit offset
 * and length (bytes of a string, bits of a bit field).
 */
public final class CustomFacetBuilder
{
  // the key under which the store classes read the element type
  private static final String ELEMENT_TYPE = BSylkDeviceFileData.facetKey;
  private static final String BYTE_OFFSET = "byteOffset";
  private static final String BIT_OFFSET = "bitOffset";
  private static final String LENGTH = "length";

  /** The last argument is passed as null by every caller and not used. */
  public static BFacets makeFacets(BSylkCustomElementTypeEnum type, int byteOffset, int bitOffset, int length, Object extra)
  {
    return BFacets.make(BFacets.make(ELEMENT_TYPE, type, BYTE_OFFSET, BInteger.make(byteOffset)),
        BFacets.make(BIT_OFFSET, BInteger.make(bitOffset), LENGTH, BInteger.make(length)));
  }

  public static int getByteOffset(BFacets facets)
  {
    return facets.geti(BYTE_OFFSET, 0);
  }

  public static int getBitOffset(BFacets facets)
  {
    return facets.geti(BIT_OFFSET, 0);
  }

  public static int getLength(BFacets facets)
  {
    return facets.geti(LENGTH, 0);
  }
}
