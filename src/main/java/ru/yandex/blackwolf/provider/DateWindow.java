/*
 * Holds local-time day boundaries derived from one sampled clock reading. updateWindows must run
 * before any boundary getter, because the boundaries stay null until then.
 */
package ru.yandex.blackwolf.provider;

import java.util.Calendar;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DateWindow {
    private Calendar todayStart;
    private Calendar yesterdayStart;
    private Calendar fiveDaysAgoStart;
    private Calendar monthStart;
    private Calendar now;

    @Inject
    public DateWindow() {
        this.now = Calendar.getInstance();
    }

    /**
     * Returns the construction time until updateWindows resamples the clock.
     */
    public long nowMillis() {
        return this.now.getTimeInMillis();
    }

    /**
     * Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, and 5 is
     * Calendar.DATE. fiveDaysAgoStart ends up six days before today's midnight. monthStart is the
     * first day of that boundary's month: with today on day 3, the boundary falls in the previous
     * month, so monthStart is that month's first day.
     */
    public void updateWindows() {
        now.setTimeInMillis(System.currentTimeMillis());
        todayStart = (Calendar) now.clone();
        todayStart.set(11, 0);
        todayStart.set(12, 0);
        todayStart.set(13, 0);
        todayStart.set(14, 0);
        yesterdayStart = (Calendar) todayStart.clone();
        yesterdayStart.add(5, -1);
        fiveDaysAgoStart = (Calendar) yesterdayStart.clone();
        fiveDaysAgoStart.add(5, -5);
        monthStart = (Calendar) fiveDaysAgoStart.clone();
        monthStart.set(5, 1);
    }

    public long todayStartMillis() {
        return this.todayStart.getTimeInMillis();
    }

    public long monthStartMillis() {
        return this.monthStart.getTimeInMillis();
    }

    public long yesterdayStartMillis() {
        return this.yesterdayStart.getTimeInMillis();
    }

    public long fiveDaysAgoMillis() {
        return this.fiveDaysAgoStart.getTimeInMillis();
    }
}
