/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.io;

/** A BACnet error: error class and error code. */
public interface ErrorType
{
  int getErrorClass();

  int getErrorCode();
}
