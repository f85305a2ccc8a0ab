/*
 * Static setters that fill four fields of a GalleryListFragment: a DeveloperSettings, an
 * EventRegistrar stored as eventSource, an OptionsFactory for media item options, and a
 * UserSettings.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.gallery.ui.options.OptionsFactory;
import ru.yandex.blackwolf.settings.UserSettings;

public final class GalleryListFragmentInjector {
    /**
     * Stores the DeveloperSettings argument in the developerSettings field.
     */
    public static final void injectEventBus(GalleryListFragment injectEventBus, DeveloperSettings bus) {
        injectEventBus.developerSettings = bus;
    }

    public static final void injectLocationSource(GalleryListFragment injectLocationSource, EventRegistrar source) {
        injectLocationSource.eventSource = source;
    }

    public static final void injectListOptions(GalleryListFragment injectListOptions, OptionsFactory factory) {
        // The OptionsFactory is stored as selectMediaItemOptionFactory.
        injectListOptions.selectMediaItemOptionFactory = factory;
    }

    public static final void injectSettingsManager(GalleryListFragment injectSettingsManager, UserSettings manager) {
        injectSettingsManager.userSettings = manager;
    }
}
