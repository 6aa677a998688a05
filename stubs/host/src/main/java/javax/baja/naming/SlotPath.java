/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

/** Path of slot names from the root; names escape every character but letters, digits and '_' as $xx. */
public final class SlotPath
{
  public SlotPath(List<String> names)
  {
    this.names = new ArrayList<>(names);
  }

  public static String escape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray())
    {
      if (Character.isLetterOrDigit(c) && c < 0x80 || c == '_')
      {
        sb.append(c);
      }
      else if (c < 0x100)
      {
        sb.append('$').append(String.format("%02x", (int) c));
      }
      else
      {
        sb.append("$u").append(String.format("%04x", (int) c));
      }
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    if (s == null || s.indexOf('$') < 0)
    {
      return s;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      try
      {
        if (c == '$' && i + 5 < s.length() && s.charAt(i + 1) == 'u')
        {
          sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
          i += 5;
          continue;
        }
        if (c == '$' && i + 2 < s.length())
        {
          sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
          i += 2;
          continue;
        }
      }
      catch (NumberFormatException e)
      {
        // not an escape: keep the character
      }
      sb.append(c);
    }
    return sb.toString();
  }

  @Override
  public String toString()
  {
    return "/" + String.join("/", names);
  }

  private final List<String> names;
}
