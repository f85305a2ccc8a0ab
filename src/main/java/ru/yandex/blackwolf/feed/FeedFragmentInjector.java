/*
 * Fills FeedFragment's package-private fields and builds its adapter and loader callbacks from
 * values the feed component supplies. Each static method takes already-resolved dependencies and
 * either assigns them to the fragment or passes them to FeedModule's provide methods. The class
 * must stay in the fragment's package because it writes those package-private fields directly.
 */
package ru.yandex.blackwolf.feed;

import androidx.loader.app.LoaderManager;

import java.util.Set;

import javax.inject.Provider;

import dagger.Lazy;
import ru.yandex.blackwolf.ListModeOption;
import ru.yandex.blackwolf.ads.FeedAdsManager;
import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.features.DisableOptionsInFeedToggle;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.routers.VisibilityListener;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.StatsRecorder;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.RoundedBitmapTransformation;
import ru.yandex.blackwolf.ui.FabExtractorFactory;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.view.tabs.TargetViewHelper;

/**
 * Sets the package-private injected fields of FeedFragment for the feed component.
 */
public final class FeedFragmentInjector {

    public static void inject(FeedFragment instance, UserSettings userSettings, FeedBlockDao feedBlockDao,
            DiskDatabase diskDatabase, TrashOperationFactory trashOperationFactory,
            OpenFileActionCreator openFileActionCreator, AnalyticsAgent analyticsAgent, Diagnostics diagnostics,
            FabExtractorFactory fabExtractorFactory, SingleViewerToggles singleViewerToggles,
            TargetViewHelper targetViewHelper) {
        // The assignments are independent of one another, so their order does not matter; each one
        // overwrites whatever the field held before.
        instance.userSettings = userSettings;
        instance.feedBlockDao = feedBlockDao;
        instance.diskDatabase = diskDatabase;
        instance.trashOperationFactory = trashOperationFactory;
        instance.openFileActionCreator = openFileActionCreator;
        instance.analyticsAgent = analyticsAgent;
        instance.diagnostics = diagnostics;
        instance.fabExtractorFactory = fabExtractorFactory;
        instance.singleViewerToggles = singleViewerToggles;
        instance.targetViewHelper = targetViewHelper;
    }

    /**
     * FeedModule's package-private bindings: the options menu and the ads manager fields.
     */
    public static void injectModule(FeedFragment instance, FeedFragment.FeedModule module,
            DisableOptionsInFeedToggle toggle, VisibilityListener visibilityListener, FeedAdsManager feedAdsManager) {
        // The options menu is built from a MenuOptions that wraps the module's own fragment and
        // menu layout, plus a fresh ListModeOption and NewEventsAction on every call. The toggle
        // and the visibility listener are passed through unchanged.
        instance.optionsMenu = module.provideOptionsMenu(new MenuOptions(module.provideFragment(), module.provideMenuLayout()),
                new ListModeOption(), new NewEventsAction(), toggle, visibilityListener);
        // The ads manager comes straight from the component, not from the module.
        instance.feedAdsManager = feedAdsManager;
    }

    public static FeedAdapter adapter(FeedFragment.FeedModule module, AnalyticsAgent statsReporter, GridLayouts sizeCalculator,
            Lazy<RoundedBitmapTransformation> transformFactory, RequestListener commandBus, ActionFactory feedActions,
            StatsRecorder eventTracker, DisableOptionsInFeedToggle toggle, Set<SubmitUpdatedAlbumCommandFactory> set) {
        // The fragment is fetched once and reused, so the inflater and the adapter are bound to
        // the same fragment. The Lazy transformation is passed unresolved and is created only when
        // the adapter calls get on it.
        FeedFragment fragment = module.provideFeedFragment();
        return new FeedAdapter(fragment, module.provideInflater(fragment), statsReporter, sizeCalculator, transformFactory,
                commandBus, feedActions, eventTracker, toggle, set);
    }

    public static LoaderManager.LoaderCallbacks<FeedData> loader(FeedFragment.FeedModule module, Provider<FeedListLoader> provider) {
        // Passes the Provider rather than one FeedListLoader, so the module decides when, and how
        // many times, a loader is obtained.
        return module.provideLoader(provider);
    }
}
