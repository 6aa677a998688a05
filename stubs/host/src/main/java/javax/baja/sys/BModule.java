/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.nre.platform.RuntimeProfile;
import javax.baja.util.Version;

/**
 * A module of the station. Its name and vendor version come from the file module.properties
 * that the module's build puts in its nearest package folder.
 */
public final class BModule extends BObject
{
  static BModule of(Class<?> c)
  {
    ClassLoader loader = c.getClassLoader() == null ? ClassLoader.getSystemClassLoader() : c.getClassLoader();
    String pkg = c.getPackageName().replace('.', '/');
    while (true)
    {
      URL url = loader.getResource(pkg.isEmpty() ? "module.properties" : pkg + "/module.properties");
      if (url != null)
      {
        return MODULES.computeIfAbsent(url.toString(), k -> load(url));
      }
      if (pkg.isEmpty())
      {
        return MODULES.computeIfAbsent("", k -> new BModule(new Properties()));
      }
      int i = pkg.lastIndexOf('/');
      pkg = i < 0 ? "" : pkg.substring(0, i);
    }
  }

  private static BModule load(URL url)
  {
    Properties p = new Properties();
    try (InputStream in = url.openStream())
    {
      p.load(in);
    }
    catch (IOException e)
    {
      throw new IllegalStateException("cannot read " + url, e);
    }
    return new BModule(p);
  }

  private BModule(Properties props)
  {
    this.props = props;
  }

  public String getModuleName()
  {
    return props.getProperty("name", "");
  }

  public Version getVendorVersion(RuntimeProfile profile)
  {
    return Version.make(props.getProperty("vendorVersion", "0"));
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BModule.class);

  private static final Map<String, BModule> MODULES = new ConcurrentHashMap<>();
  private final Properties props;
}
