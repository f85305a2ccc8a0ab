/*
 * Singleton factory for File objects. In debuggable builds createFile returns a LoggingFile, which
 * writes a verbose log line with the result of each delete and renameTo; otherwise it returns a
 * plain File. exists always checks through a plain File, so it is never logged.
 */
package ru.yandex.blackwolf.util;

import java.io.File;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public class FileSystem {

    private static final FileSystem instance = new FileSystem();

    public static FileSystem getInstance() {
        return instance;
    }

    /**
     * Предоставляет экземпляр файла с которым можно произвести необходимую работу
     */
    public File createFile(File parent, String child) {
        if (DebugFlags.isDebuggable) {
            return new LoggingFile(parent, child);
        }
        return new File(parent, child);
    }

    public File createFile(String pathname) {
        if (DebugFlags.isDebuggable) {
            return new LoggingFile(pathname);
        }
        return new File(pathname);
    }

    public boolean exists(String pathname) {
        return new File(pathname).exists();
    }

    /**
     * Each override calls the File method first and returns its result unchanged; the log names
     * the file by getName, not by its full path.
     */
    private static class LoggingFile extends File {

        public LoggingFile(File parent, String child) {
            super(parent, child);
        }

        public LoggingFile(String pathname) {
            super(pathname);
        }

        @Override
        public boolean delete() {
            boolean result = super.delete();
            AppLog.verbose("FileSystem", "file " + getName() + " deleted: " + result);
            return result;
        }

        @Override
        public boolean renameTo(File dest) {
            boolean result = super.renameTo(dest);
            AppLog.verbose("FileSystem", "file " + getName() + " renamed to " + dest + ": " + result);
            return result;
        }
    }
}
