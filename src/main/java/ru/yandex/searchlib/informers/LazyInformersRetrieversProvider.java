/*
 * Defers building the informers retrievers until they are first requested, then keeps them for the
 * object's lifetime. The constructor only stores dependencies. The first getTrendRetriever or
 * getRetrievers call goes through ensureInitialized, which under a lock builds the main retriever,
 * one retriever per extra provider and the trend retriever. The list goes through the optional
 * merger, and then most dependency references are dropped. Afterwards the volatile flag lets every
 * later call skip the lock.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.informers.main.MainInformersRetrieverFactory;
import ru.yandex.searchlib.informers.trend.TrendRetrieverFactory;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.util.LocationProvider;

class LazyInformersRetrieversProvider implements InformersRetrieversProvider {

    /**
     * Private monitor for the one-time initialization, so no outside code can hold it.
     */
    private final Object lock = new Object();

    private Context context;
    private MainInformersRetrieverFactory mainRetrieverFactory;
    private TrendRetrieverFactory trendRetrieverFactory;
    private IdsProvider idsProvider;
    private LocationProvider locationProvider;
    private RegionProvider regionProvider;
    private ClidManager clidManager;
    private InformersConfig informersConfig;
    private Collection<InformersProvider> informersProviders;
    private JsonCache jsonCache;
    private RequestExecutorFactory requestExecutorFactory;
    private TimeMachine timeMachine;
    private TrendConfig trendConfig;
    private InformersRetrieverMerger retrieverMerger;
    private TrendChecker trendChecker;

    /**
     * Read outside the lock in ensureInitialized; it is volatile, so a thread that sees it true
     * also sees the published retrievers.
     */
    private volatile boolean initialized = false;

    /**
     * Written only inside initRetrievers, before initialized is set, so any reader that has passed
     * ensureInitialized sees the final value.
     */
    private InformersRetriever trendRetriever;
    /**
     * Stays null when no merger was given; getRetrievers then returns an empty list even though
     * the individual retrievers were created.
     */
    private Collection<InformersRetriever> mergedRetrievers;

    LazyInformersRetrieversProvider(
            final Context context,
            final MainInformersRetrieverFactory mainRetrieverFactory,
            final TrendRetrieverFactory trendRetrieverFactory,
            final IdsProvider idsProvider,
            final LocationProvider locationProvider,
            final RegionProvider regionProvider,
            final ClidManager clidManager,
            final InformersConfig informersConfig,
            final Collection<InformersProvider> informersProviders,
            final JsonCache jsonCache,
            final RequestExecutorFactory requestExecutorFactory,
            final TimeMachine timeMachine,
            final TrendChecker trendChecker,
            final TrendConfig trendConfig,
            final InformersRetrieverMerger retrieverMerger
    ) {
        this.context = context;
        this.mainRetrieverFactory = mainRetrieverFactory;
        this.trendRetrieverFactory = trendRetrieverFactory;
        this.idsProvider = idsProvider;
        this.locationProvider = locationProvider;
        this.regionProvider = regionProvider;
        this.clidManager = clidManager;
        this.informersConfig = informersConfig;
        this.informersProviders = informersProviders;
        this.jsonCache = jsonCache;
        this.requestExecutorFactory = requestExecutorFactory;
        this.timeMachine = timeMachine;
        this.trendChecker = trendChecker;
        this.trendConfig = trendConfig;
        this.retrieverMerger = retrieverMerger;
    }

    /**
     * Double-checked locking: the outer check skips the lock once set, and the inner check stops
     * two threads that both saw false from building retrievers twice. The flag is set only after
     * initRetrievers returns, so if that throws the flag stays false and the next call tries
     * again.
     */
    private void ensureInitialized() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    initRetrievers();
                    initialized = true;
                }
            }
        }
    }

    private void initRetrievers() {
        // Capacity is the provider count plus two, for the main and trend retrievers; for example
        // three providers give room for five.
        final Collection<InformersRetriever> retrievers = new ArrayList<>(informersProviders.size() + 2);

        // Order in the list is main retriever first, then provider retrievers in collection order,
        // then the trend retriever; the merger receives them in that order.
        retrievers.add(this.mainRetrieverFactory.createRetriever(
                this.context,
                this.idsProvider,
                this.locationProvider,
                this.regionProvider,
                this.clidManager,
                this.informersConfig,
                this.jsonCache,
                this.requestExecutorFactory,
                this.timeMachine
        ));

        for (final InformersProvider informersProvider : this.informersProviders) {
            // Provider retrievers are created without the clid manager, unlike the main retriever.
            retrievers.add(informersProvider.createRetriever(
                    this.context,
                    this.idsProvider,
                    this.locationProvider,
                    this.regionProvider,
                    this.informersConfig,
                    this.jsonCache,
                    this.requestExecutorFactory,
                    this.timeMachine
            ));
        }

        this.trendRetriever = this.trendRetrieverFactory.createRetriever(
                this.context,
                this.idsProvider,
                this.locationProvider,
                this.regionProvider,
                this.trendConfig,
                this.trendChecker,
                this.jsonCache,
                this.requestExecutorFactory,
                this.timeMachine
        );
        // The trend retriever is kept in its own field for getTrendRetriever and is also part of
        // the list handed to the merger.
        retrievers.add(this.trendRetriever);

        if (this.retrieverMerger != null) {
            this.mergedRetrievers = this.retrieverMerger.mergeRetrievers(context, retrievers);
        }

        // Runs only after every factory and provider has been used, so clearing the references
        // cannot affect retriever creation.
        releaseDependencies();
    }

    // Dependencies are only needed once, to create the retrievers
    private void releaseDependencies() {
        this.context = null;
        this.mainRetrieverFactory = null;
        this.trendRetrieverFactory = null;
        this.idsProvider = null;
        this.locationProvider = null;
        this.regionProvider = null;
        this.clidManager = null;
        this.informersConfig = null;
        this.informersProviders = null;
        this.jsonCache = null;
        this.requestExecutorFactory = null;
        this.timeMachine = null;
        this.trendChecker = null;
        this.trendConfig = null;
    }

    @Override
    public InformersRetriever getTrendRetriever() {
        // Triggers creation on first use; the trend retriever is returned whether or not a merger
        // exists.
        ensureInitialized();
        return this.trendRetriever;
    }

    @Override
    public Collection<InformersRetriever> getRetrievers() {
        ensureInitialized();
        // Callers get an empty list instead of null when no merger was configured.
        return this.mergedRetrievers != null ? this.mergedRetrievers : Collections.<InformersRetriever>emptyList();
    }
}
