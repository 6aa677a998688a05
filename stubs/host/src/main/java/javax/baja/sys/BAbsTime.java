/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.sys;

import java.time.LocalDateTime;

/** A point in time, to the minute. */
public final class BAbsTime extends BSimple
{
  /**
   * Keeps zone-less local time to the minute, unlike the real BAbsTime, which keeps milliseconds
   * and a time zone.
   */
  public static final BAbsTime DEFAULT = new BAbsTime(LocalDateTime.of(1970, 1, 1, 0, 0));

  public static BAbsTime make(int year, BMonth month, int day, int hour, int minute)
  {
    return new BAbsTime(LocalDateTime.of(year, month.getOrdinal() + 1, day, hour, minute));
  }

  public static BAbsTime now()
  {
    return new BAbsTime(LocalDateTime.now().withSecond(0).withNano(0));
  }

  private BAbsTime(LocalDateTime time)
  {
    this.time = time;
  }

  public int getYear()
  {
    return time.getYear();
  }

  public BMonth getMonth()
  {
    return BMonth.make(time.getMonthValue() - 1);
  }

  public int getDay()
  {
    return time.getDayOfMonth();
  }

  public int getHour()
  {
    return time.getHour();
  }

  public int getMinute()
  {
    return time.getMinute();
  }

  @Override
  public String toString()
  {
    return time.toString();
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BAbsTime.class);

  private final LocalDateTime time;
}
