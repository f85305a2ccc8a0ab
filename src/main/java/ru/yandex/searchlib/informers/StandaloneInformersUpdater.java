/*
 * Runs informer updates for the bar and the widgets over the retrievers from
 * InformersRetrieversProvider, and reads their cached data. performUpdate posts an update to the
 * library's background executor, while updateInformers runs one on the calling thread. Both go
 * through update, which works out for each retriever which informers to fetch and whether its data
 * is still fresh, and then through finish, which broadcasts the outcome and calls the listeners
 * only on success. Scheduling and cancelling of periodic updates go to the scheduler from
 * InformerDataUpdateSchedulerProvider.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.UpdateListener;
import ru.yandex.searchlib.util.LocationUpdater;

/**
 * Updates the informers the bar and the widgets show: asks each retriever for the informers
 * that some consumer has on, keeps what came, and tells the listeners.
 */
public class StandaloneInformersUpdater implements InformersUpdater {

    /**
     * Codes returned by update and updateInformers, numbered like the results
     * UpdateHandler.InformersUpdateListener reports; update only ever returns these four, so 2 and
     * 3 never come from here.
     */
    static final int RESULT_RETRIEVED = 0;
    static final int RESULT_FROM_CACHE = 1;
    static final int RESULT_FAILED = 4;
    static final int RESULT_SKIPPED = 5;

    private final Context appContext;
    private final InformersRetrieversProvider retrieversProvider;
    /**
     * Gives the settings that getInformers and updateInformers filter by; performUpdate uses the
     * settings its caller passes instead.
     */
    private final InformersConsumers consumers;
    private final TrendChecker trendChecker;
    /**
     * finish iterates this list on whatever thread ran the update, often the background executor,
     * while registerListener may add from another thread; copy-on-write lets the iteration go on
     * without a lock and without ConcurrentModificationException.
     */
    private final List<UpdateListener> listeners = new CopyOnWriteArrayList<>();

    StandaloneInformersUpdater(final Context context,
                               final InformersRetrieversProvider retrieversProvider,
                               final InformersConsumers consumers,
                               final TrendChecker trendChecker) {
        this.appContext = context.getApplicationContext();
        this.retrieversProvider = retrieversProvider;
        this.consumers = consumers;
        this.trendChecker = trendChecker;
    }

    @Override
    public TrendChecker getTrendChecker() {
        return trendChecker;
    }

    @Override
    public Map<String, InformerData> getInformers(final Context context) {
        final Map<String, InformerData> informers = new HashMap<>();
        // Merges the cached data of every retriever, limited to the informers
        // filterEnabledInformers keeps for the consumers' settings. A retriever left with none is
        // not asked, and when two retrievers return the same id, putAll lets the later one's data
        // win.
        for (final InformersRetriever retriever : retrieversProvider.getRetrievers()) {
            final Set<String> ids = InformerDataUpdateHelper.filterEnabledInformers(
                    consumers.getSettings(), retriever.getIdsProvider().getInformerIds());
            if (ids != null && !ids.isEmpty()) {
                final Map<String, InformerData> cached = retriever.retrieveCached(context, ids);
                if (cached != null) {
                    informers.putAll(cached);
                }
            }
        }
        return informers;
    }

    @Override
    public void performUpdate(final Context context, final InformersSettings settings,
                              final Collection<String> packageIdsToUpdate, final boolean mustUpdate) {
        // The application context is taken before posting, so the queued task does not hold on to
        // the caller's context; unlike updateInformers, no update-started broadcast is sent.
        final Context appContext = context.getApplicationContext();
        SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final int result = update(appContext, settings, packageIdsToUpdate, mustUpdate);
                finish(appContext, result);
            }
        });
    }

    @Override
    public void resetCache(final Context context) {
        for (final InformersRetriever retriever : retrieversProvider.getRetrievers()) {
            retriever.reset();
        }
    }

    @Override
    public void stopUpdates() {
        InformerDataUpdateSchedulerProvider.getScheduler(appContext).cancel(appContext);
    }

    @Override
    public void requestUpdate(final Context context) {
        InformerDataUpdateSchedulerProvider.getScheduler(context).schedule(context, false);
    }

    @Override
    public void registerListener(final UpdateListener listener) {
        listeners.add(listener);
    }

    /**
     * The handler the update service and job run updates through (after a location fix).
     */
    public UpdateHandler createUpdateHandler(final Context context) {
        return new LocationAwareUpdateHandler(context, new LocationUpdater(context), this);
    }

    /**
     * Updates, on the calling thread, every informer some consumer has on.
     *
     * @param forced update even the informers whose data is still fresh
     * @return one of the RESULT_ codes
     */
    final int updateInformers(final Context context, final boolean forced) {
        // The started broadcast goes out first, so receivers see it before the updated or
        // cancelled one that finish sends.
        InformerDataUpdateHelper.sendUpdateStarted(context);
        // A null onlyIds means no narrowing, so every informer of every retriever is considered.
        final int result = update(context, consumers.getSettings(), null, forced);
        finish(context, result);
        return result;
    }

    /**
     * Per retriever, narrows its ids to onlyIds when given, then to the ones enabled in the
     * settings; any retriever left with ids sets asked. Outcome: nobody asked gives SKIPPED, any
     * successful retrieve gives RETRIEVED even if others failed, otherwise any failure gives
     * FAILED, otherwise everything was fresh and gives FROM_CACHE. Example: A fresh and B
     * returning null gives FAILED; A fresh alone gives FROM_CACHE.
     */
    private int update(final Context context, final InformersSettings settings,
                       final Collection<String> onlyIds, final boolean forced) {
        boolean asked = false;
        boolean retrieved = false;
        boolean failed = false;
        for (final InformersRetriever retriever : retrieversProvider.getRetrievers()) {
            Collection<String> ids = retriever.getIdsProvider().getInformerIds();
            if (onlyIds != null) {
                // Works on a copy, because calling retainAll on ids itself would change the set
                // the ids provider returned.
                final Set<String> wanted = new HashSet<>(ids);
                wanted.retainAll(onlyIds);
                ids = wanted;
            }
            final Set<String> enabled = InformerDataUpdateHelper.filterEnabledInformers(settings, ids);
            if (enabled == null || enabled.isEmpty()) {
                continue;
            }
            asked = true;
            // An age below the retriever's minimum age means its data is still fresh; the
            // retriever still counts as asked, but as neither retrieved nor failed.
            if (!forced && retriever.getAgeFor(context, enabled) < retriever.getMinAge(context)) {
                continue;
            }
            if (retriever.retrieve(context, enabled) != null) {
                retrieved = true;
            } else {
                failed = true;
            }
        }
        if (!asked) {
            return RESULT_SKIPPED;
        }
        if (retrieved) {
            return RESULT_RETRIEVED;
        }
        return failed ? RESULT_FAILED : RESULT_FROM_CACHE;
    }

    private void finish(final Context context, final int result) {
        // Only RETRIEVED and FROM_CACHE count as success; FAILED and SKIPPED send the cancelled
        // broadcast, and the listeners are not called.
        if (result == RESULT_RETRIEVED || result == RESULT_FROM_CACHE) {
            InformerDataUpdateHelper.sendUpdated(context);
            for (final UpdateListener listener : listeners) {
                listener.onUpdated();
            }
        } else {
            InformerDataUpdateHelper.sendUpdateCancelled(context);
        }
    }
}
