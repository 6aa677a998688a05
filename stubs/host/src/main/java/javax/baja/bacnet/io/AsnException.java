/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.io;

import javax.baja.bacnet.BacnetException;

/** Bytes that do not decode as the expected BACnet value. */
public class AsnException extends BacnetException
{
  public AsnException(String message)
  {
    super(message);
  }
}
