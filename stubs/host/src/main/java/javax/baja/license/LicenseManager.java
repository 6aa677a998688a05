/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.license;

/** Stand-in for the licence server: it holds no licence, so every feature it hands out refuses. */
public class LicenseManager
{
  public Feature getFeature(String vendor, String feature)
  {
    return new Feature(vendor, feature);
  }
}
