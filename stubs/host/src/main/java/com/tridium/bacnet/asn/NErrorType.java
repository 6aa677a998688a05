/* Stand-in for the station framework's host API (com.tridium): written from this project's callers, called members only. */
package com.tridium.bacnet.asn;

import javax.baja.bacnet.io.ErrorType;

public class NErrorType implements ErrorType
{
  public NErrorType(int errorClass, int errorCode)
  {
    this.errorClass = errorClass;
    this.errorCode = errorCode;
  }

  @Override
  public int getErrorClass()
  {
    return errorClass;
  }

  @Override
  public int getErrorCode()
  {
    return errorCode;
  }

  @Override
  public String toString()
  {
    return "(" + errorClass + "," + errorCode + ")";
  }

  private final int errorClass;
  private final int errorCode;
}
