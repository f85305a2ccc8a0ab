/*
 * Uncaught-exception handler that passes each throwable to its registered handlers in the order
 * they were added. It stops at the first handler that returns true and otherwise delegates to the
 * handler given at construction. Two factory methods build handlers: one writes a heap dump for an
 * OutOfMemoryError and always lets the chain continue, and the other logs, runs an action and ends
 * the process.
 */
package ru.yandex.blackwolf.util;

import android.os.Debug;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final ArrayList<ExceptionHandler> handlers = new ArrayList();

    public interface ExceptionHandler {
        /**
         * Return true to stop the chain, including the default handler, or false to pass the
         * throwable on.
         */
        boolean uncaughtException(Throwable e);
    }

    public ChainedExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.defaultHandler = uncaughtExceptionHandler;
    }

    public static ExceptionHandler createHeapDumpHandler() {
        return new ExceptionHandler() {
            @Override
            public boolean uncaughtException(final Throwable e) {
                // The class must match exactly, so subclasses of OutOfMemoryError get no dump.
                if (e.getClass().equals(OutOfMemoryError.class)) {
                    // The dump goes to a fixed file name at the root of external storage.
                    File memoryDump = new File(Environment.getExternalStorageDirectory(), "DiskMemoryDump.hprof");
                    try {
                        String absolutePath = memoryDump.getAbsolutePath();
                        Debug.dumpHprofData(absolutePath);
                        if (DebugFlags.DEBUG) {
                            AppLog.verbose("UExceptionHandlerChain", "Dump data saving was finished successfully to " + absolutePath, e);
                        }
                    } catch (IOException dumpError) {
                        // This failure is logged whatever the debug flag, unlike the success
                        // message.
                        AppLog.warning("UExceptionHandlerChain", "Dump data saving was failed", dumpError);
                    }
                }
                // Returning false lets later handlers and the default handler still see the error.
                return false;
            }
        };
    }

    public void addHandler(ExceptionHandler exceptionHandler) {
        this.handlers.add(exceptionHandler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (DebugFlags.DEBUG) {
            AppLog.error("UExceptionHandlerChain", "disk crash", e);
        }
        Iterator<ExceptionHandler> it = this.handlers.iterator();
        while (it.hasNext()) {
            if (it.next().uncaughtException(e)) {
                return;
            }
        }
        // Reached only when no handler returned true.
        this.defaultHandler.uncaughtException(thread, e);
    }

    public static ExceptionHandler createExitHandler(final Runnable runnable) {
        return new ExceptionHandler() {
            @Override
            public boolean uncaughtException(Throwable e) {
                return ChainedExceptionHandler.handleAndExit(runnable, e);
            }
        };
    }

    private static boolean handleAndExit(Runnable action, Throwable e) {
        logAndExit(e, action);
        // logAndExit ends the process through System.exit, so this return only satisfies the
        // boolean result.
        return Throwables.<Boolean>unreachable();
    }

    private static void logAndExit(Throwable e, Runnable action) {
        AppLog.error("UExceptionHandlerChain", "exit b/c of: ", e);
        // The action runs before exit, so it is the last code to run in the process; if it throws,
        // exit is not reached.
        action.run();
        System.exit(0);
    }
}
