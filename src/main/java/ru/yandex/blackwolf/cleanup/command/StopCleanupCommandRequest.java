/*
 * Request with one flag that survives a Bundle round trip: saveState writes it under a fixed key,
 * and restoreState reads it back. The no-argument constructor starts it false.
 */
package ru.yandex.blackwolf.cleanup.command;

import android.os.Bundle;

import ru.yandex.blackwolf.service.BundableCommandRequest;

public class StopCleanupCommandRequest extends BundableCommandRequest {
    private static final String KEY_IS_STOP_CLEANUP_FROM_NOTIFICATION = "key_stop_cleanup_from_notification";

    private boolean stopFromNotification;

    public StopCleanupCommandRequest() {
        this(false);
    }

    public StopCleanupCommandRequest(boolean stopFromNotification) {
        this.stopFromNotification = stopFromNotification;
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putBoolean(KEY_IS_STOP_CLEANUP_FROM_NOTIFICATION, stopFromNotification);
    }

    public boolean getStopFromNotification() {
        return stopFromNotification;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Overwrites the constructor value; a bundle without the key yields false.
        stopFromNotification = bundle.getBoolean(KEY_IS_STOP_CLEANUP_FROM_NOTIFICATION, false);
    }
}
