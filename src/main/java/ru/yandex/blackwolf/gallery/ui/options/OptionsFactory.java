/*
 * Builds ExportOption instances: the caller supplies the menu target and a boolean flag on each
 * call, while the analytics agent, action factory, navigator and media-store reader come from
 * injected providers.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.actions.ActivityItemsActionFactory;
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader;
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.MenuOptions;

public final class OptionsFactory {
    private final Provider<AnalyticsAgent> statsProvider;
    private final Provider<ActivityItemsActionFactory> actionProvider;
    private final Provider<Navigator> navigatorProvider;
    private final Provider<MediaStoreReader> providerProvider;

    public ExportOption createOptions(MenuOptions.OptionTarget target, boolean state) {
        // Each call resolves all four providers at that moment and passes arguments in constructor
        // order: target, state, stats, actions, navigator, reader.
        return new ExportOption(target, state, this.statsProvider.get(), this.actionProvider.get(), this.navigatorProvider.get(), this.providerProvider.get());
    }

    @Inject
    public OptionsFactory(Provider<AnalyticsAgent> statsProvider, Provider<ActivityItemsActionFactory> actionProvider,
            Provider<Navigator> navigatorProvider, Provider<MediaStoreReader> providerProvider) {
        this.statsProvider = statsProvider;
        this.actionProvider = actionProvider;
        this.navigatorProvider = navigatorProvider;
        this.providerProvider = providerProvider;
    }
}
