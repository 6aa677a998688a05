package com.honeywell.sylkdevice.compiler;

import javax.baja.nre.util.ByteBuffer;

/**
 * A part of a compiled device store that writes itself as bytes.
 */
public interface BISylkStoreCodec
{
  int encodeToByteArray(ByteBuffer byteBuffer);
}
