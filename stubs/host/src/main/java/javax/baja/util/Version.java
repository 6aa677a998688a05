/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.util;

import java.util.Arrays;

/** A dotted version number, compared part by part. */
public final class Version implements Comparable<Version>
{
  public Version(int[] parts)
  {
    this.parts = parts.clone();
  }

  /** Parses "a.b.c…"; throws NumberFormatException on a part that is not a number. */
  public static Version make(String s)
  {
    return new Version(Arrays.stream(s.trim().split("\\.")).mapToInt(Integer::parseInt).toArray());
  }

  @Override
  public int compareTo(Version o)
  {
    for (int i = 0; i < Math.max(parts.length, o.parts.length); i++)
    {
      int a = i < parts.length ? parts[i] : 0;
      int b = i < o.parts.length ? o.parts[i] : 0;
      if (a != b)
      {
        return a < b ? -1 : 1;
      }
    }
    return 0;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Version && compareTo((Version) o) == 0;
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(parts);
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int p : parts)
    {
      sb.append(sb.length() == 0 ? "" : ".").append(p);
    }
    return sb.toString();
  }

  private final int[] parts;
}
