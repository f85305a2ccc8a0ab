package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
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
}
