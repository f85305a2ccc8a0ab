/*
 * Runs an informers update on a new background HandlerThread, trying first to get a fresh location
 * fix. handleUpdate posts a location request at once and a fallback update message delayed by
 * seven seconds. The update runs on whichever comes first: the location callback, a refused
 * location request, or the timeout. The first two clear the pending timeout message first. After
 * the update the looper is quit and the listener receives the result code.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.util.LocationUpdater;
import ru.yandex.searchlib.util.Log;

/**
 * Handles informers updates in background thread, updates user location before update.
 */
class LocationAwareUpdateHandler implements UpdateHandler {

    final LocationUpdater locationUpdater;
    private final Context appContext;
    /**
     * Longest wait for a location fix before updating without one.
     */
    private static final long LOCATION_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(7);
    private final StandaloneInformersUpdater informersUpdater;

    LocationAwareUpdateHandler(final Context context,
                               final LocationUpdater locationUpdater,
                               final StandaloneInformersUpdater informersUpdater) {
        this.appContext = context.getApplicationContext();
        this.locationUpdater = locationUpdater;
        this.informersUpdater = informersUpdater;
    }

    /**
     * Updates informers in the current thread immediately, then stops the given looper
     */
    final void updateInformers(final Looper looper, final boolean forced, final InformersUpdateListener listener) {
        Log.suppressLogging2("[SL:LocationAwareUpdateHandler]", "Update informers");
        // Blocking call on the current thread; the int result is passed unchanged to the listener.
        final int result = this.informersUpdater.updateInformers(this.appContext, forced);

        if (looper != null) {
            Log.suppressLogging2("[SL:LocationAwareUpdateHandler]", "Stop looper");
            // quitSafely, available from API 18, still handles messages that are already due
            // before stopping; older versions only have quit, which discards every pending
            // message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                looper.quitSafely();
            } else {
                looper.quit();
            }
        }

        // The listener runs after the looper has been told to quit, on the same thread that
        // performed the update.
        if (listener != null) {
            listener.onFinished(result);
        }
    }

    /**
     * Updates informers in background thread
     */
    @Override
    public void handleUpdate(final boolean forced, final InformersUpdateListener listener) {
        // Each call starts its own thread, which ends when updateInformers quits its looper.
        final HandlerThread informersUpdateThread = new HandlerThread("LocationAwareUpdateHandler");
        informersUpdateThread.start();
        final Handler handler = new InformerUpdateHandler(
                informersUpdateThread.getLooper(),
                forced,
                listener);
        // Sent without delay, so the location request is handled before the delayed fallback.
        handler.sendMessage(handler.obtainMessage(LocationAwareUpdateHandler.LocationUpdateMessage.UPDATE_LOCATION));
        // Updates anyway if no location arrives within the timeout
        handler.sendMessageDelayed(
                handler.obtainMessage(LocationAwareUpdateHandler.LocationUpdateMessage.UPDATE_INFORMERS),
                LOCATION_TIMEOUT_MILLIS);
    }

    class InformerUpdateHandler extends Handler {
        final boolean forceUpdate;
        final InformersUpdateListener updateListener;

        InformerUpdateHandler(final Looper looper,
                        final boolean force,
                        final InformersUpdateListener updateListener) {
            super(looper);
            this.forceUpdate = force;
            this.updateListener = updateListener;
        }

        final void updateInformersNow() {
            // Drops the pending delayed UPDATE_INFORMERS message so the timeout does not start a
            // second update after location arrived or the request was refused.
            removeCallbacksAndMessages(null);
            LocationAwareUpdateHandler.this.updateInformers(getLooper(), this.forceUpdate, this.updateListener);

        }

        @Override
        public void handleMessage(final Message message) {
            switch (message.what) {
                case LocationUpdateMessage.UPDATE_INFORMERS:
                    Log.suppressLogging2("[SL:InformerUpdateHandler]", "Handle message update informers");
                    // Timeout path: neither a location fix nor a refusal removed this message
                    // within seven seconds, so the update runs without waiting further.
                    updateInformers(getLooper(), this.forceUpdate, this.updateListener);
                    break;
                case LocationUpdateMessage.UPDATE_LOCATION:
                    Log.suppressLogging2("[SL:InformerUpdateHandler]", "Handle message update location");
                    // When requestSingleUpdate returns false no fix will arrive, so the update
                    // runs immediately instead of waiting for the timeout.
                    final boolean requested = locationUpdater.requestSingleUpdate(
                            new LocationUpdater.EmptyLocationListener() {
                                @Override
                                public void onLocationChanged(final Location location) {
                                    // The fix is passed to the base listener; this override only
                                    // uses its arrival as the signal to update.
                                    super.onLocationChanged(location);
                                    Log.suppressLogging2("[SL:InformerUpdateHandler]", "Location updated");
                                    updateInformersNow();
                                }
                            },
                            null);
                    if (!requested) {
                        updateInformersNow();
                    }
                    break;
            }
        }
    }

    private static class LocationUpdateMessage {
        /**
         * Message codes; UPDATE_LOCATION is posted first and UPDATE_INFORMERS is the delayed
         * fallback.
         */
        static final int UPDATE_INFORMERS = 1;
        static final int UPDATE_LOCATION = 0;
    }

}
