/*
 * Controller that owns the current suggest source, runs its work off the main thread and delivers
 * outcomes to a listener on the main thread. requestSuggestsForState must run first to build the
 * source from the provider's builder; until then, and after clear, add, delete and request return
 * without effect. A request starts two tasks: the default suggest on one executor and the source
 * query on another. The query's result then starts a third task for the blue-link suggest.
 * cancelAll unsubscribes request and source work and cancels both executors, but leaves add and
 * delete work running.
 */
package com.yandex.suggest.composite;

import com.yandex.searchlib.reactive.CompositeSubscription;
import com.yandex.searchlib.reactive.InterruptExecutor;
import com.yandex.searchlib.reactive.Observable;
import com.yandex.searchlib.reactive.Subscriber;
import com.yandex.searchlib.reactive.SuggestsErrorSubscriber;
import com.yandex.suggest.DefaultSuggestProvider;
import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestProviderInternal;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.UrlSuggest;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManagerImpl;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Controller that requests suggests from the current source on background executors
 * and delivers the results to the listener on the main thread.
 */
class SyncSuggestInteractor implements SuggestsController {
    private static final String LOG_TAG = "[SSDK:SyncSSInteractor]";
    private final SuggestProviderInternal provider;
    private final DefaultSuggestProvider defaultProvider;
    private final RequestStatManager sourceFactoryHelper;
    /**
     * Passed to every source the factory creates as its FuturesManager; cancelAll schedules
     * cleanup of everything it holds.
     */
    private final FuturesManagerImpl suggestStateHolder;

    /**
     * Both executors wrap the same executor service from the provider parameters. Default-suggest
     * work goes through modifyExecutor; source queries and the page load go through
     * requestExecutor.
     */
    private final InterruptExecutor modifyExecutor;
    private final InterruptExecutor requestExecutor;
    /**
     * Replaced by requestSuggestsForState and nulled by clear. Methods copy it into a local first,
     * so their background task keeps using the source that was current when the call was made.
     */
    SuggestsSource source;
    private final SuggestsSourceBuilder sourceFactory;
    /**
     * May be null, so every callback checks it before use.
     */
    private SuggestsControllerListener view;
    /**
     * Holds the source-query and page-load subscriptions; cancelAll unsubscribes them.
     */
    private final CompositeSubscription sourceSubscriptions = new CompositeSubscription();
    private final CompositeSubscription requestSubscriptions = new CompositeSubscription();
    /**
     * Not touched by cancelAll, so add and delete work outlives clear and setListener.
     */
    private final CompositeSubscription addDeleteSubscriptions = new CompositeSubscription();

    SyncSuggestInteractor(SuggestProvider provider, RequestStatManager sourceFactoryHelper) {
        this.provider = (SuggestProviderInternal) provider;
        this.sourceFactoryHelper = sourceFactoryHelper;
        final SuggestProviderInternal.Parameters parameters = this.provider.getParameters();
        this.sourceFactory = parameters.suggestsSourceBuilder;
        this.defaultProvider = parameters.defaultSuggestProvider;
        this.suggestStateHolder = new FuturesManagerImpl();
        ExecutorService executor = parameters.executorProvider.getExecutorService();
        requestExecutor = new InterruptExecutor(executor);
        modifyExecutor = new InterruptExecutor(executor);
    }

    /**
     * Builds the blue-link suggest from the returned container on requestExecutor. Success passes
     * it to onSuggestsUpdated and any error passes null, so the listener gets an update either
     * way.
     */
    private void loadSuggestsPage(final SuggestsContainer suggestsContainer, final String text, final int count) {
        sourceSubscriptions.add(Observable.create(new Callable<ShortUrlSuggest>() {
            @Override
            public ShortUrlSuggest call() throws Exception {
                return defaultProvider.createBlueLinkSuggest(suggestsContainer, text, count);
            }
        }).subscribeOn(requestExecutor)
                .observeOn(Observable.mainThread())
                .subscribe(new Subscriber<ShortUrlSuggest>() {
                    @Override
                    public void onResult(ShortUrlSuggest suggest) {
                        if (view != null) {
                            view.onSuggestsUpdated(suggest);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (view != null) {
                            view.onSuggestsUpdated((ShortUrlSuggest) null);
                        }
                    }
                })
        );
    }

    private void cancelAll() {
        requestSubscriptions.unsubscribe();
        sourceSubscriptions.unsubscribe();

        suggestStateHolder.scheduleCleanupAll();
        modifyExecutor.cancel();
        requestExecutor.cancel();
    }

    @Override
    public void clear() {
        cancelAll();
        // The old source is reset before it is dropped; the next source comes only from
        // requestSuggestsForState.
        if (source != null) {
            source.reset();
            source = null;
        }
    }

    @Override
    public void setListener(SuggestsControllerListener controllerListener) {
        view = controllerListener;
        // Pending requests are cancelled whenever the listener changes, including a change to
        // null.
        cancelAll();
    }

    @Override
    public void addSuggest(final PlainSuggest plainSuggest) {
        // The guard avoids building the message when debug logging is off.
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(LOG_TAG, String.format("Add suggest %s to source %s", plainSuggest, source));
        }
        final SuggestsSource currentSource = source;
        if (currentSource == null) {
            return;
        }
        addDeleteSubscriptions.add(Observable.create(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                currentSource.addSuggests(plainSuggest);
                return null;
            }
        }).subscribeOn(Observable.worker())
                .observeOn(Observable.mainThread())
                .subscribe(new SuggestsErrorSubscriber<Void>() {
                    @Override
                    public void onError(Throwable throwable) {
                        DebugLog.logWarning(LOG_TAG, "Suggest add error", throwable);
                        // Interrupts are only logged; other errors go to the base subscriber's
                        // handling.
                        if (!(throwable instanceof InterruptedException)) {
                            super.onError(throwable);
                        } else {
                            DebugLog.logInfo(LOG_TAG, "Interrupted");
                        }
                    }

                    @Override
                    public void onResult(Void dummy) {
                        DebugLog.logInfo(LOG_TAG, "Suggest added to source");
                    }
                })
        );
    }

    @Override
    public void requestSuggests(final String text, final int count) {
        final SuggestsSource currentSource = source;
        if (currentSource == null) {
            return;
        }

        // The default suggest for the text is computed apart from the source and delivered through
        // onSuggestAdded.
        requestSubscriptions.add(Observable.create(new Callable<UrlSuggest>() {
            @Override
            public UrlSuggest call() throws Exception {
                return defaultProvider.createDefaultSuggest(text, count);
            }
        }).subscribeOn(modifyExecutor)
                .observeOn(Observable.mainThread())
                .subscribe(new SuggestsErrorSubscriber<UrlSuggest>() {
                    @Override
                    public void onResult(UrlSuggest urlSuggest) {
                        if (view != null) {
                            view.onSuggestAdded(urlSuggest);
                        }
                    }
                })
        );

        sourceSubscriptions.add(Observable.create(new Callable<SourceResult>() {
            @Override
            public SourceResult call() throws Exception {
                // count is passed in the requestId argument.
                return currentSource.getSuggests(text, count);
            }
        }).subscribeOn(requestExecutor)
                .observeOn(Observable.mainThread())
                .subscribe(new SuggestsErrorSubscriber<SourceResult>() {
                    @Override
                    public void onResult(SourceResult sourceResult) {
                        if (view != null) {
                            SuggestsContainer suggestsContainer = sourceResult.getContainer();
                            // The listener gets, in order, the container's prefetch fallback
                            // through onSuggestDeleted, the full result, then onClear. After that
                            // the blue-link suggest is loaded from the same container.
                            view.onSuggestDeleted(suggestsContainer.getPrefetchFallback());
                            view.onResult(sourceResult);
                            view.onClear();

                            loadSuggestsPage(suggestsContainer, text, count);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Interrupts are only logged. Other failures go to the base subscriber and
                        // also reach the listener, wrapped in a SuggestsSourceException with an
                        // empty source name and operation GET.
                        if (!(throwable instanceof InterruptedException)) {
                            super.onError(throwable);
                            if (view != null) {
                                view.onError(new SuggestsSourceException("", "GET", throwable));
                            }
                        } else if (DebugLog.isEnabled()) {
                            DebugLog.logInfo(LOG_TAG, "Interrupted");
                        }
                    }
                })
        );
    }

    @Override
    public void requestSuggestsForState(String source_id, SuggestState state) {
        // source_id goes in as the pending query. The previous source is replaced without being
        // reset, and its pending work is not cancelled.
        source = sourceFactory.createSource(provider, source_id, state, sourceFactoryHelper, suggestStateHolder);
    }

    @Override
    public void deleteSuggest(final PlainSuggest suggest) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(LOG_TAG, String.format("Delete suggest %s from source %s", suggest, source));
        }
        final SuggestsSource currentSource = source;
        if (currentSource == null) {
            return;
        }
        addDeleteSubscriptions.add(Observable.create(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                currentSource.deleteSuggests(suggest);
                return null;
            }
        }).subscribeOn(Observable.worker())
                .observeOn(Observable.mainThread())
                .subscribe(new SuggestsErrorSubscriber<Void>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Unlike addSuggest, interrupts here also go to the base subscriber's
                        // handling.
                        super.onError(throwable);
                        DebugLog.logWarning(LOG_TAG, "Suggest deletion error ", throwable);
                    }

                    @Override
                    public void onResult(Void dummy) {
                        DebugLog.logInfo(LOG_TAG, "Suggest deleted from source ");
                    }
                })
        );
    }
}
