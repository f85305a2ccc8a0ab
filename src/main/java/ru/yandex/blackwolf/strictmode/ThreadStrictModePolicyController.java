/*
 * Thread-policy controller: enable installs a detect-all policy with log and flash-screen
 * penalties, and mute and unmute act only on the main thread, so calls from any other thread leave
 * the mute depth untouched.
 */
package ru.yandex.blackwolf.strictmode;

import android.os.Looper;
import android.os.StrictMode;

import javax.inject.Inject;

public class ThreadStrictModePolicyController extends StrictModePolicyController {
    /**
     * Built once when the class loads and reused by every enable call.
     */
    private static final StrictMode.ThreadPolicy strictPolicy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().penaltyFlashScreen().build();

    @Inject
    public ThreadStrictModePolicyController() {
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void applyRelaxedPolicy() {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
    }

    @Override
    public String policyName() {
        return "Thread";
    }

    @Override
    public void enable() {
        super.enable();
        // setThreadPolicy affects only the thread that calls it.
        StrictMode.setThreadPolicy(strictPolicy);
    }

    @Override
    public void mute() {
        if (isMainThread()) {
            super.mute();
        }
    }

    @Override
    public void unmute() {
        if (isMainThread()) {
            super.unmute();
        }
    }
}
