/*
 * Lazily starts one background-priority HandlerThread and hands out its looper; the looper is
 * static, so all providers share that one thread.
 */
package com.yandex.suggest.util;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.yandex.suggest.log.DebugLog;

public class LooperProvider {

    private static final Object lock = new Object();
    volatile static Looper looper;

    public Looper getLooper() {
        if (looper != null) {
            return looper;
        } else {
            synchronized (lock) {
                if (looper == null) {
                    final HandlerThread handlerThread =
                            new HandlerThread("SDKManagersThread", Process.THREAD_PRIORITY_BACKGROUND);
                    handlerThread.start();
                    DebugLog.logInfo("[SSDK:LooperProvider]", "SDK managers thread created " + handlerThread.getId());
                    // HandlerThread.getLooper waits until the new thread has prepared its looper,
                    // so a non-null looper is stored.
                    looper = handlerThread.getLooper();
                }
                return looper;
            }
        }
    }
}
