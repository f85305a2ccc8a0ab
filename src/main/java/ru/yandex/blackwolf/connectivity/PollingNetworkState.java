/*
 * Keeps NetworkState current by polling: every refresh cancels the pending poll and queues a new
 * one sixty seconds later on the handler. Each poll is itself a refresh, so the cycle repeats for
 * as long as the handler runs.
 */
package ru.yandex.blackwolf.connectivity;

import android.net.ConnectivityManager;
import android.os.Handler;

import javax.inject.Inject;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.TimestampInterceptor;

public class PollingNetworkState extends NetworkState {

    /**
     * A single shared Runnable, so removeCallbacks can find and cancel the pending poll.
     */
    private final Runnable pollTask = this::poll;

    @Inject
    public PollingNetworkState(final ConnectivityManager connectivityManager,
            final EventSink eventPoster,
            final CommandScheduler scheduler,
            final RequestListener commandQueue,
            final CredentialsManager credentials,
            final Handler handler,
            final Clock elapsedClock, final TimestampInterceptor wallClock, final DeveloperSettings preferences, AutouploadCheckDebouncer autoUploader) {
        super(
                connectivityManager,
                eventPoster,
                scheduler,
                commandQueue,
                credentials,
                handler,
                elapsedClock,
                wallClock,
                preferences,
                autoUploader);
    }

    @Override protected void onStateChanged(boolean connected, boolean wifi) {
        // Removing first keeps at most one poll queued, even when refreshes come from several
        // sources.
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, 60 * 1000L);
    }

    private void poll() {
        // Polls pass watchdog true, which appears only in the debug log.
        refresh(true);
    }
}
