/*
 * Base for one StrictMode policy with nestable muting: after enable, each mute raises a depth
 * counter, the first mute records the time and applies the relaxed policy, and the unmute that
 * returns depth to zero calls enable again and logs the muted duration. For mute, mute, unmute,
 * unmute, the relaxed policy is applied once and the strict one restored once.
 */
package ru.yandex.blackwolf.strictmode;

import android.os.SystemClock;

import ru.yandex.blackwolf.AppLog;

public abstract class StrictModePolicyController {
    private boolean enabled;
    private long mutedAtMillis;
    /**
     * Changed only inside the synchronized mute and unmute.
     */
    private volatile int muteDepth;

    public abstract void applyRelaxedPolicy();

    public abstract String policyName();

    public void enable() {
        this.enabled = true;
    }

    public synchronized void mute() {
        // Until enable has run, mute and unmute change nothing.
        if (this.enabled) {
            this.muteDepth++;
            if (this.muteDepth == 1) {
                this.mutedAtMillis = SystemClock.elapsedRealtime();
                applyRelaxedPolicy();
            }
        }
    }

    public synchronized void unmute() {
        if (this.enabled) {
            this.muteDepth--;
            if (this.muteDepth == 0) {
                enable();
                AppLog.warning("StrictModePolicyController", String.format("StrictMode %s policy muted for %d ms", policyName(), Long.valueOf(SystemClock.elapsedRealtime() - this.mutedAtMillis)));
            }
        }
    }
}
