/*
 * Thin static wrapper over the java.util.logging root logger: each method builds a LogRecord that
 * carries the tag as its logger name, the message, a level and an optional throwable, and hands it
 * to the root logger.
 */
package com.yandex.disk.rest.util;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class Log {
    private static final Logger logger = LogManager.getLogManager().getLogger("");

    static {
        // Setting the root level to SEVERE means the INFO and WARNING records from debug, info and
        // warn are dropped until setLevel lowers the level, and other loggers without a level of
        // their own inherit this too.
        logger.setLevel(Level.SEVERE);
    }

    private static LogRecord createLogRecord(String tag, String msg, Level level) {
        return createLogRecord(tag, msg, level, null);
    }

    private static LogRecord createLogRecord(String tag, String msg, Level level, Throwable throwable) {
        LogRecord logRecord = new LogRecord(level, msg);
        logRecord.setLoggerName(tag);
        logRecord.setThrown(throwable);
        return logRecord;
    }

    public static void debug(String tag, String msg) {
        logger.log(createLogRecord(tag, msg, Level.INFO));
    }

    public static void error(String tag, String msg, Throwable throwable) {
        logger.log(createLogRecord(tag, msg, Level.SEVERE, throwable));
    }

    public static int getLevel() {
        return logger.getLevel().intValue();
    }

    public static void info(String tag, String msg) {
        logger.log(createLogRecord(tag, msg, Level.INFO));
    }

    public static void info(String tag, String msg, Throwable throwable) {
        logger.log(createLogRecord(tag, msg, Level.INFO, throwable));
    }

    public static void setLevel(Level level) {
        logger.setLevel(level);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        logger.log(createLogRecord(tag, msg, Level.WARNING, throwable));
    }
}
