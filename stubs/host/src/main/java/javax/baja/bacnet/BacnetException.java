/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet;

public class BacnetException extends Exception
{
  public BacnetException(String message)
  {
    super(message);
  }
}
