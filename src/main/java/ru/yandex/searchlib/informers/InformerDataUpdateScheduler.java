/*
 * Contract for starting, delaying, cancelling and checking informer data updates, with
 * implementations backed by alarms or by JobScheduler.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

public interface InformerDataUpdateScheduler {
    void cancel(final Context context);

    void schedule(final Context context, final boolean force);

    void scheduleDelayed(final Context context, final boolean force, final long delayMillis);

    boolean isScheduled(final Context context);
}
