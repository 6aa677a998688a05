/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.license;

/** A licensed feature of the stand-in licence server; check() always refuses. */
public class Feature
{
  Feature(String vendor, String name)
  {
    this.vendor = vendor;
    this.name = name;
  }

  public void check() throws FeatureNotLicensedException
  {
    throw new FeatureNotLicensedException(vendor + ":" + name);
  }

  private final String vendor;
  private final String name;
}
