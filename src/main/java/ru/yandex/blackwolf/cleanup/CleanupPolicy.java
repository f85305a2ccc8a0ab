/*
 * Computes when the next cleanup check should happen and how old a file must be to count as old.
 * In debug builds without forceLongPeriods, schedules are a few minutes from now and the size
 * limit is 30 MB. Otherwise, schedules are days ahead, shifted into a daytime window by
 * correctCleanupPeriod, and the limit is 300 MB. The class is a singleton holding one Calendar,
 * which correctCleanupPeriod overwrites on each call.
 */
package ru.yandex.blackwolf.cleanup;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.ByteUnit;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.DateUtils2;

@Singleton
public class CleanupPolicy {

    /**
     * Both flags are read once, when the class loads, so this mode and sizeLimit stay fixed for
     * the life of the process.
     */
    private final static boolean useShortPeriods = DebugFlags.debugBuild && ! DebugFlags.forceLongPeriods;

    static final long periodMonth = TimeUnit.DAYS.toMillis(30);

    static final long periodWeek = TimeUnit.DAYS.toMillis(7);

    static final long periodThreeDays = TimeUnit.DAYS.toMillis(3);

    static final long periodDay = TimeUnit.DAYS.toMillis(1);

    private static final long sizeLimitSmall = ByteUnit.MB.toBytes(30);

    private static final long sizeLimitLarge = ByteUnit.MB.toBytes(300);

    public static final long sizeLimit = useShortPeriods
            ? sizeLimitSmall
            : sizeLimitLarge;

    private final Clock clock;
    private final Calendar calendar;

    @Inject
    public CleanupPolicy(Clock clock) {
        this.calendar = Calendar.getInstance();
        this.clock = clock;
    }

    private long correctCleanupPeriod(long time) {
        if (DebugFlags.verboseLogs) {
            AppLog.verbose("CleanupPolicy", "correctCleanupPeriod for " + DateUtils2.formatDateTime(time));
        }

        // For example, 23:40 gives minDiff 14 and maxDiff 2, so it becomes 20:00 the same day;
        // 03:15 gives minDiff 6 and maxDiff 18, so it becomes 10:00.
        calendar.setTimeInMillis(time);
        int cHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (DebugFlags.verboseLogs) {
            AppLog.verbose("CleanupPolicy", "correctCleanupPeriod hour =" + cHour);
        }

        // Hours from 9:00 up to but not including 21:00 are returned unchanged.
        if (cHour >= 9 && cHour < 21) {
            if (DebugFlags.verboseLogs) {
                AppLog.verbose("CleanupPolicy", "nothing to change");
            }
            return time;
        }

        int minDiff = Math.abs(9 - cHour);
        int maxDiff = Math.abs(21 - cHour);

        if (DebugFlags.verboseLogs) {
            AppLog.verbose("CleanupPolicy", "correctCleanupPeriod maxDiff = "+ maxDiff+", minDiff = "+minDiff);
        }

        // Outside the window, hours 0 to 8 always move to 10:00 and hours 21 to 23 move back to
        // 20:00 of the same day. A tie is impossible because it would require hour 15.
        int newHour = maxDiff > minDiff ? 10 : 20;

        if (DebugFlags.verboseLogs) {
            AppLog.verbose("CleanupPolicy", "correctCleanupPeriod newHour = " + newHour);
        }

        // Only the hour, minute and second are reset; the milliseconds and the date are kept from
        // the input.
        calendar.set(Calendar.HOUR_OF_DAY, newHour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long newTime = calendar.getTimeInMillis();

        if (DebugFlags.verboseLogs) {
            AppLog.verbose("CleanupPolicy", "newTime = " + newTime);
        }

        return newTime;
    }

    /**
     * The delay is used only in short-period mode; otherwise the period is added and the result is
     * moved into the daytime window.
     */
    private long scheduleCleanup(long delay, long period) {
        if (useShortPeriods) {
            return clock.currentTimeMillis() + delay;
        } else {
            return correctCleanupPeriod(clock.currentTimeMillis() + period);
        }
    }

    /**
     * Files dated before this instant, 30 days ago, count as old.
     */
    public long getOldFileThreshold() {
        return clock.currentTimeMillis() - periodMonth;
    }

    /**
     * Long.MAX_VALUE serves as a time that is never reached.
     */
    public long getNeverTime() {
        return Long.MAX_VALUE;
    }

    /**
     * For example, in long mode a check at 22:30 moves to 20:00 the next day, while in short mode
     * it is simply now plus 3 minutes.
     */
    public long getFastCleanupTime() {
        return scheduleCleanup(TimeUnit.MINUTES.toMillis(3), periodDay);
    }

    public long getMediumCleanupTime() {
        return scheduleCleanup(TimeUnit.MINUTES.toMillis(6), periodThreeDays);
    }

    public long getWeeklyCleanupTime() {
        return scheduleCleanup(TimeUnit.MINUTES.toMillis(10), periodWeek);
    }

    public long getMonthlyCleanupTime() {
        return scheduleCleanup(TimeUnit.MINUTES.toMillis(15), periodMonth);
    }
}
