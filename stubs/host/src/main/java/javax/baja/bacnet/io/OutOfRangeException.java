/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.io;

/** A decoded value outside the range the property accepts. */
public class OutOfRangeException extends AsnException
{
  public OutOfRangeException(String message)
  {
    super(message);
  }
}
