/* Stand-in for the station framework's host API (com.tridium): written from this project's callers, called members only. */
package com.tridium.bacnet.asn;

import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;

/** Result of reading property pId (array index ndx, -1 for none): encoded bytes or an error. */
public class NReadPropertyResult implements PropertyValue
{
  public NReadPropertyResult(int pId, int ndx, byte[] value)
  {
    this.value = value;
    this.error = null;
  }

  public NReadPropertyResult(int pId, int ndx, ErrorType error)
  {
    this.value = null;
    this.error = error;
  }

  @Override
  public byte[] getPropertyValue()
  {
    return value;
  }

  @Override
  public ErrorType getPropertyAccessError()
  {
    return error;
  }

  private final byte[] value;
  private final ErrorType error;
}
