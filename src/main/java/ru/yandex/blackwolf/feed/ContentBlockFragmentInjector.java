/*
 * Static setters that write each dependency into one field of ContentBlockFragment, so those
 * fields must be accessible from this package. injectModule is the one composite step. It builds a
 * MenuOptions from the fragment and the module's menu layout for the cover flag, passes it through
 * the module's provideOptionsMenu and stores the result through injectUi, replacing any menu set
 * earlier.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.feed.grid.FeedLayoutPresenter;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.MenuOptions;

public final class ContentBlockFragmentInjector {
    /**
     * Stores the provider rather than an adapter, so the fragment decides when and how often
     * adapters are built.
     */
    public static void injectAdapter(ContentBlockFragment fragment, Provider<ContentBlockAdapter> contentBlockAdapter) {
        fragment.adapterProvider = contentBlockAdapter;
    }

    /**
     * The SingleViewerToggles instance is stored in the fragment's featureFlags field.
     */
    public static void injectLayout(ContentBlockFragment fragment, SingleViewerToggles singleViewerToggles) {
        fragment.featureFlags = singleViewerToggles;
    }

    public static void injectActions(ContentBlockFragment fragment, OpenFileActionCreator openFileActionCreator) {
        fragment.actionBus = openFileActionCreator;
    }

    public static void injectPresenter(ContentBlockFragment fragment, AutoUploadSettings autoUploadSettings) {
        fragment.scrollHelper = autoUploadSettings;
    }

    public static void injectView(ContentBlockFragment fragment, ContentBlockLoaderFactory pageSource) {
        fragment.pageSource = pageSource;
    }

    public static void injectItemProvider(ContentBlockFragment fragment, FeedLayoutPresenter selectionManager) {
        fragment.layoutPresenter = selectionManager;
    }

    public static void injectBinder(ContentBlockFragment fragment, FeedItemFactory2 feedItemFactory2) {
        fragment.selectionFactory = feedItemFactory2;
    }

    public static void injectProvider(ContentBlockFragment fragment, DiskDatabase contentDatabase) {
        fragment.dataProvider = contentDatabase;
    }

    public static void injectRequestListener(ContentBlockFragment fragment, RequestListener requestListener) {
        fragment.commandService = requestListener;
    }

    public static void injectSettings(ContentBlockFragment fragment, UserSettings userSettings) {
        fragment.settings = userSettings;
    }

    public static void injectStats(ContentBlockFragment fragment, AnalyticsAgent analyticsAgent) {
        fragment.analytics = analyticsAgent;
    }

    /**
     * The last write wins; injectModule also routes through here.
     */
    public static void injectUi(ContentBlockFragment fragment, MenuOptions menuOptions) {
        fragment.optionsMenu = menuOptions;
    }

    /**
     * FragmentModule's package-private bindings: the options menu built for the fragment's menu layout.
     */
    public static void injectModule(ContentBlockFragment fragment, ContentBlockFragment.FragmentModule module, boolean isCoverBlock) {
        // The cover flag is used twice: first to choose the menu layout, then as the argument to
        // provideOptionsMenu.
        injectUi(fragment, module.provideOptionsMenu(new MenuOptions(fragment, module.provideMenuLayout(isCoverBlock)), isCoverBlock));
    }
}
