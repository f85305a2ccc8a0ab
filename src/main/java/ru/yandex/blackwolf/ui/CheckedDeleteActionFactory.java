/*
 * Builds CheckedDeleteAction instances. Four injected providers are stored at construction. Each
 * create call pulls one value from each provider and passes them to the action together with the
 * caller's fragment, directory info and checked item list.
 */
package ru.yandex.blackwolf.ui;

import androidx.fragment.app.Fragment;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.UserSettings;

public final class CheckedDeleteActionFactory {

    private final Provider<UserSettings> settingsProvider;
    private final Provider<DiskDatabase> providerProvider;
    private final Provider<EventSink> dataProvider;
    private final Provider<MixedActionFactory> galleryActionsProvider;

    @Inject
    public CheckedDeleteActionFactory(Provider<UserSettings> settingsProvider, Provider<DiskDatabase> providerProvider, Provider<EventSink> dataProvider, Provider<MixedActionFactory> galleryActionsProvider) {
        this.settingsProvider = settingsProvider;
        this.providerProvider = providerProvider;
        this.dataProvider = dataProvider;
        this.galleryActionsProvider = galleryActionsProvider;
    }

    /**
     * Providers are resolved at each call, so every action gets current settings, database, event
     * sink and gallery action factory.
     */
    public CheckedDeleteAction create(Fragment fragment, DirInfo dirInfo, List<DiskFileItem> checked) {
        return new CheckedDeleteAction(fragment, settingsProvider.get(), providerProvider.get(), dataProvider.get(), galleryActionsProvider.get(), dirInfo, checked);
    }
}
