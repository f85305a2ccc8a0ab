/*
 * Prints records to Android logcat. publish runs each record through the filter list, maps its
 * level to a logcat priority, shortens the tag to logcat's 23-character limit, and prints the
 * formatter's text. close and flush do nothing because each record is written at once.
 */
package ru.yandex.blackwolf;

import android.annotation.SuppressLint;
import android.support.annotation.LoggingProperties;
import android.util.Log;

import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class FilteringLogHandler extends Handler {

    private final List<LogRecordFilter> filters;
    
    public FilteringLogHandler(Formatter formatter, List<LogRecordFilter> filters) {
        this.filters = filters;
        setFormatter(formatter);
    }

    /**
     * Maps java.util.logging levels to logcat priorities; FINE becomes DEBUG, finer levels
     * become VERBOSE.
     */
    private static int toAndroidPriority(Level level) {
        int priority;
        final int levelVal = level.intValue();
        if (levelVal >= Level.SEVERE.intValue()) {
            priority = Log.ERROR;
        } else if (levelVal >= Level.WARNING.intValue()) {
            priority = Log.WARN;
        } else if (levelVal >= Level.INFO.intValue()) {
            priority = Log.INFO;
        } else if (levelVal >= Level.FINE.intValue()) {
            priority = Log.DEBUG;
        } else {
            priority = Log.VERBOSE;
        }
        return priority;
    }

    /**
     * Filters run in list order, each receiving the previous one's output, so a later filter sees
     * changes an earlier one made.
     */
    private LogRecord applyFilters(LogRecord record) {
        for (LogRecordFilter filter : filters) {
            record = filter.apply(record);
        }
        return record;
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @SuppressLint("AndroidLog")
    @Override
    public void publish(LogRecord record) {
        try {
            LogRecordWithTagAndThreadName recordWithTag = (LogRecordWithTagAndThreadName) applyFilters(record);
            int priority = toAndroidPriority(recordWithTag.getLevel());
            String tag = recordWithTag.getTag();
            int len = tag.length();
            // A tag over 23 characters keeps the part after its last dot if that fits, else its
            // last 23 characters. Example: ru.yandex.blackwolf.LoginActivity has 33 characters
            // with the last dot at 19, so the suffix has 13 and the tag becomes LoginActivity;
            // without a dot lastDotPos is -1 and the last 23 characters are kept.
            if (len > 23) {
                int lastDotPos = tag.lastIndexOf(".");
                if (len - lastDotPos - 1 <= 23) {
                    tag = tag.substring(lastDotPos + 1);
                } else {
                    tag = tag.substring(tag.length() - 23);
                }
            }
            String message = getFormatter().format(recordWithTag);
            Log.println(priority, tag, message);
        } catch (RuntimeException ex) {
            LoggingProperties.DisableLogging();
        }
    }


}
