/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.Sys;

/**
 * A module's localised texts, read from the resource lexicon/&lt;moduleName&gt;.lexicon (properties
 * format) of the module.
 */
public final class Lexicon
{
  private static final Map<String, Lexicon> LEXICONS = new ConcurrentHashMap<>();

  public static Lexicon make(Class<?> c)
  {
    return make(Sys.loadType(c).getModule().getModuleName());
  }

  public static Lexicon make(String module)
  {
    return LEXICONS.computeIfAbsent(module, Lexicon::load);
  }

  private static Lexicon load(String module)
  {
    Properties p = new Properties();
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null)
    {
      loader = Lexicon.class.getClassLoader();
    }
    try (InputStream in = loader.getResourceAsStream("lexicon/" + module + ".lexicon"))
    {
      if (in != null)
      {
        p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
      }
    }
    catch (IOException e)
    {
      throw new IllegalStateException("cannot read lexicon " + module, e);
    }
    return new Lexicon(p);
  }

  private Lexicon(Properties props)
  {
    this.props = props;
  }

  /** The text of the key, null when the lexicon has none. */
  public String get(String key)
  {
    return props.getProperty(key);
  }

  /** The text of the key (the key itself when the lexicon has none), its {n} filled from the arguments. */
  public String getText(String key, Object... args)
  {
    String text = props.getProperty(key, key);
    return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
  }

  public Properties getModuleProperties()
  {
    return props;
  }

  private final Properties props;
}
