package ru.yandex.searchlib.widget.ext.compat;

import android.content.Context;
import android.content.Intent;

/**
 * Starts actions delayed if possible.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface WidgetActionStarter {

    /**
     * Schedule action to start after timeout.
     *
     * @param timeoutMillis the timeout to wait before the action is broadcast
     * @param actualIntent  intent of the action
     */
    void schedule(Context context, Intent actualIntent, long timeoutMillis);

    /**
     * Cancel update informers requested with {@link #schedule(Context, Intent, long)}
     */
    void cancelInformersUpdate(Context context);

    /**
     * Immediately start broadcasting actions
     *
     * @param actualIntent intent of the action
     */
    void start(Context context, Intent actualIntent);

    /**
     * Cancel actions requested with {@link #schedule(Context, Intent, long)}.
     * @param actualIntent an intent that was passed to {@link #start(Context, Intent)} or
     *                      {@link #schedule(Context, Intent, long)}
     */
    void cancel(Context context, Intent actualIntent);

}
