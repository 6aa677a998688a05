/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.io;

/** Answer to a BACnet read: the encoded value, or the error. */
public interface PropertyValue
{
  byte[] getPropertyValue();

  ErrorType getPropertyAccessError();
}
