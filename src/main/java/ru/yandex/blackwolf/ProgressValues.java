/*
 * Serializable pair of counters, the amount loaded so far and the total expected, used to report
 * progress. The constructor takes loaded before total, and toString prints them as loaded/total,
 * for example "ProgressValues: 5/10".
 */
package ru.yandex.blackwolf;

import java.io.Serializable;
import java.util.Locale;

public class ProgressValues
    implements Serializable
{
    private long total;
    private long loaded;

    public ProgressValues(long loaded, long total)
    {
        this.total = total;
        this.loaded = loaded;
    }

    public long getTotal()
    {
        return total;
    }

    public long getLoaded()
    {
        return loaded;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.getDefault(), "ProgressValues: %d/%d", loaded, total);
    }
}
