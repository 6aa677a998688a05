/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.security;

public class PermissionException extends RuntimeException
{
  public PermissionException(String message)
  {
    super(message);
  }
}
