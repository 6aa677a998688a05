/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.rpc;

public enum TransportType
{
  web, box
}
