/*
 * Routes the app's log calls through one java.util.logging Logger to Android logcat and, if asked,
 * to a size-limited text file. Each public call builds a tagged record with newRecord and hands it
 * to the shared logger, whose level is fixed once in the static block from the build flags. init
 * must run first: it stores the package name used as the logger name and attaches a
 * FilteringLogHandler for logcat. If asked, it then attaches a file handler that writes through a
 * background queue. Both formatters cast records to LogRecordWithTagAndThreadName, the type
 * newRecord produces.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.ByteUnit;
import ru.yandex.blackwolf.util.Throwables;

public class AppLog {

    /**
     * Device brands whose records are all raised to SEVERE before printing; each becomes one
     * BrandLogFilter in the static block, matched against the device brand ignoring case.
     */
    private static final String[] LEVEL_FIXED_BRANDS = {"Meizu", "HONOR"};
    /**
     * Size limit in bytes for the log file, 10 MB, given to FileHandler together with a file count
     * of 1.
     */
    private static final int MAX_LOG_SIZE = (int) ByteUnit.MB.toBytes(10);
    /**
     * FilteringLogHandler maps FINE to logcat DEBUG and FINEST, the verbose level below, to logcat
     * VERBOSE.
     */
    private static final Level DEBUG_LEVEL = Level.FINE;
    private static final Level VERBOSE_LEVEL = Level.FINEST;
    private static final Formatter logFormatter =  new Formatter() {
        @Override
        public String format(LogRecord record) {
            // Only records built by newRecord have this type; any other record fails this cast.
            LogRecordWithTagAndThreadName recordWithTag = (LogRecordWithTagAndThreadName) record;
            Throwable thrown = recordWithTag.getThrown();
            return thrown != null ? "\n" + Throwables.stackTraceToString(thrown) :
                    String.format("[%1$s] %2$s%n",
                            recordWithTag.getThreadName(),
                            recordWithTag.getMessage());
        }
    };

    /**
     * Shared by every static method; handlers are added to it only in init and attachFileHandler.
     */
    private static final Logger logger = Logger.getLogger("ru.yandex.blackwolf");
    /**
     * Set by init; records built before init carry a null logger name, which shows as null in file
     * lines.
     */
    private static String packageName;
    private static final List<LogRecordFilter> filters;

    static {
        // With the level OFF, Logger.log drops every record before any handler sees it, so each
        // logging call costs only building the record.
        if (BuildFlags.LOGGING_DISABLED) {
            logger.setLevel(Level.OFF);
        } else {
            logger.setLevel(Level.ALL);
        }

        // Filters keep the order of LEVEL_FIXED_BRANDS; init passes on only those enabled on this
        // device.
        filters = new ArrayList<>(LEVEL_FIXED_BRANDS.length);
        for (String brand : LEVEL_FIXED_BRANDS) {
            filters.add(new LogRecordFilter.BrandLogFilter(brand));
        }
    }

    /**
     * Formatter for file lines; its single Date is reused for every record, which is why format is
     * synchronized.
     */
    private static class LogFileFormatter extends Formatter {

        private final Date timestamp = new Date();

        private LogFileFormatter() {
        }

        private String levelLetter(LogRecord record) {
            String localizedName = record.getLevel().getLocalizedName();
            return localizedName.length() > 0 ? localizedName.substring(0, 1) : "";
        }

        @Override
        public synchronized String format(LogRecord record) {
            LogRecordWithTagAndThreadName recordWithTag = (LogRecordWithTagAndThreadName) record;
            timestamp.setTime(recordWithTag.getMillis());
            String message = formatMessage(recordWithTag);
            String thrown = Throwables.stackTraceToString(record.getThrown());
            // Line layout: month abbreviation, day, year, 12-hour time with upper-case AM or PM,
            // logger name, thread in brackets, level letter and tag joined by a slash, then
            // message and stack-trace text, ended by the platform line separator.
            return String.format("%1$tb %1$td, %1$tY %1$tl:%1$tM:%1$tS %1$Tp %2$s [%3$s] %4$s/%5$s : %6$s%7$s%n",
                    timestamp,
                    record.getLoggerName(),
                    recordWithTag.getThreadName(),
                    levelLetter(record),
                    recordWithTag.getTag(),
                    message,
                    thrown);
        }
    }

    /**
     * Always logs.txt in the app's internal files directory; createFileHandler opens this same
     * file.
     */
    public static File getLogFile(Context context) {
        return new File(context.getFilesDir(), "logs.txt");
    }
    
    /**
     * Calls isEnabled once per filter, at init time, and returns a new list of those that pass;
     * with no brand match the list is empty and records reach logcat at their own levels.
     */
    private static List<LogRecordFilter> filterEnabled(List<LogRecordFilter> filters) {
        List<LogRecordFilter> enabledFilters = new LinkedList<>();
        for (LogRecordFilter filter : filters) {
            if (filter.isEnabled()) {
                enabledFilters.add(filter);
            }
        }
        return enabledFilters;
    }

    private static LogRecord newRecord(Level level, String tag, String msg) {
        return newRecord(level, tag, msg, null);
    }
    
    /**
     * Every overload ends here; the logger name comes from packageName, and a null thrown leaves
     * the record without a throwable.
     */
    private static LogRecord newRecord(Level level, String tag, String msg, Throwable thrown) {
        LogRecord record = new LogRecordWithTagAndThreadName(level, tag, msg);
        record.setLoggerName(packageName);
        record.setThrown(thrown);
        return record;
    }

    private static LogRecord newRecord(Level level, String tag, Throwable thrown) {
        return newRecord(level, tag, null, thrown);
    }

    /**
     * A null handler means the log file could not be created, and file logging stays off without a
     * message; an IOException is reported through error, which reaches logcat because init adds
     * that handler first.
     */
    private static void attachFileHandler(Context context, Logger logger) {
        try {
            Handler handler = createFileHandler(context);
            if (handler != null) {
                logger.addHandler(handler);
            }
        } catch (IOException ioe) {
            error("Log", ioe.getMessage(), ioe);
        }
    }
    
    /**
     * Order matters: packageName is set before any handler exists, and the logcat handler goes in
     * before the file handler so failures opening the file are still printed. Handlers accumulate,
     * so a second call makes every record print twice.
     */
    public static void init(Context context, boolean logToFile) {
        packageName = context.getPackageName();
        logger.addHandler(new FilteringLogHandler(logFormatter, filterEnabled(filters)));
        if (logToFile) {
            attachFileHandler(context, logger);
        }
    }

    public static void debug(String tag, String msg) {
        logger.log(newRecord(DEBUG_LEVEL, tag, msg));
    }

    public static void debug(String tag, String msg, Throwable thrown) {
        logger.log(newRecord(DEBUG_LEVEL, tag, msg, thrown));
    }

    /**
     * Formats only when VERBOSE_LOGGING is set, so String.format is skipped otherwise; the two
     * unformatted verbose overloads below log regardless of that flag.
     */
    public static void verbose(String tag, String format, Object... args) {
        if (BuildFlags.VERBOSE_LOGGING) {
            String msg = String.format(format, args);
            logger.log(newRecord(VERBOSE_LEVEL, tag, msg));
        }
    }
    
    public static void warning(String tag, Throwable thrown) {
        logger.log(newRecord(Level.WARNING, tag, thrown));
    }

    /**
     * Returns null when the file is missing and cannot be created; an IOException from
     * createNewFile or FileHandler propagates to attachFileHandler. The FileHandler appends to an
     * existing file, and the AsyncLogHandler wrapper moves disk writes off the calling thread.
     */
    private static Handler createFileHandler(Context context) throws IOException {
        File logFile = getLogFile(context);
        if (!logFile.exists() && !logFile.createNewFile()) {
            return null;
        }
        final FileHandler fileHandler = new FileHandler(logFile.getAbsolutePath(), MAX_LOG_SIZE, 1, true);
        fileHandler.setFormatter(new LogFileFormatter());
        return new AsyncLogHandler(fileHandler);
    }

    public static void verbose(String tag, String msg) {
        logger.log(newRecord(VERBOSE_LEVEL, tag, msg));
    }

    public static void verbose(String tag, String msg, Throwable thrown) {
        logger.log(newRecord(VERBOSE_LEVEL, tag, msg, thrown));
    }

    public static void warning(String tag, String msg) {
        logger.log(newRecord(Level.WARNING, tag, msg));
    }

    public static void warning(String tag, String msg, Throwable thrown) {
        logger.log(newRecord(Level.WARNING, tag, msg, thrown));
    }

    public static void info(String tag, String msg) {
        logger.log(newRecord(Level.INFO, tag, msg));
    }

    public static void info(String tag, String msg, Throwable thrown) {
        logger.log(newRecord(Level.INFO, tag, msg, thrown));
    }

    public static void error(String tag, String msg) {
        logger.log(newRecord(Level.SEVERE, tag, msg));
    }

    public static void error(String tag, String msg, Throwable thrown) {
        logger.log(newRecord(Level.SEVERE, tag, msg, thrown));
    }

    // The short and older names the callers use for the methods above.

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void verboseFormat(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warning(tag, msg);
    }

    public static void w(String tag, String msg, Throwable thrown) {
        warning(tag, msg, thrown);
    }

    public static void w(String tag, Throwable thrown) {
        warning(tag, thrown);
    }

    public static void warn(String tag, String msg) {
        warning(tag, msg);
    }

    public static void e(String tag, String msg, Throwable thrown) {
        error(tag, msg, thrown);
    }

    public static void logError(String tag, String msg, Throwable thrown) {
        error(tag, msg, thrown);
    }

    /**
     * Logs at WARNING, not SEVERE, with the throwable and no message; exception below does the
     * same.
     */
    public static void logException(String tag, Throwable thrown) {
        warning(tag, thrown);
    }

    public static void exception(String tag, Throwable thrown) {
        warning(tag, thrown);
    }

    /**
     * log and logf both go through the formatted verbose, so they produce nothing unless
     * VERBOSE_LOGGING is set.
     */
    public static void log(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }

    public static void logf(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }

    /**
     * Queues each record for its delegate on an executor whose queue holds at most 256 tasks.
     */
    private static class AsyncLogHandler extends Handler {
        private final Handler delegate;
        private final ExecutorService executor;
        
        public AsyncLogHandler(Handler delegate) {
            this.delegate = delegate;
            // When the queue is full, the rejection handler runs on the caller's thread and writes
            // a SEVERE Log discarded record straight to the delegate in place of the dropped one.
            executor = AppExecutors.newSingleQueueExecutor("AsyncHandler",
                    new LinkedBlockingQueue<Runnable>(256),
                    (r, executor) -> onRejected(delegate, r, executor));
        }
        
        private LogRecord discardedRecord() {
            return newRecord(Level.SEVERE, "Log", "Log discarded");
        }

        private void onRejected(Handler delegate, Runnable rejected, ThreadPoolExecutor executor) {
            delegate.publish(discardedRecord());
        }
        
        private void publishDelegate(LogRecord record) {
            delegate.publish(record);
        }
        
        @Override
        public void close() throws SecurityException {
            delegate.close();
        }

        @Override
        public void flush() {
        }

        @Override
        public void publish(final LogRecord record) {
            // Returns at once; the record is written later on the executor's thread, or onRejected
            // runs if the queue is full.
            executor.submit(() -> publishDelegate(record));
        }
    }
}
