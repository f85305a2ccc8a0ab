/*
 * Creates SharePublicLinkAction objects for a fragment and a list of items, resolving four
 * providers on every creation. The interface method createAction goes through buildAction to the
 * two-argument create. Actions built through the interface therefore never receive the
 * onlyDirectLink flag, and a caller who needs it must use the three-argument create directly.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.gallery.actions.FileItemListActionFactory;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class SharePublicLinkActionFactory implements FileItemListActionFactory {

    /**
     * Providers are stored unresolved and read once per created action.
     */
    private final Provider<EventRegistrar> settings;
    private final Provider<RequestListener> commandQueue;
    private final Provider<AnalyticsAgent> statsReporter;
    private final Provider<SharedPreferences> preferences;

    @Inject
    public SharePublicLinkActionFactory(
            Provider<EventRegistrar> settings,
            Provider<RequestListener> commandQueue,
            Provider<AnalyticsAgent> statsReporter,
            Provider<SharedPreferences> preferences) {
        this.settings = settings;
        this.commandQueue = commandQueue;
        this.statsReporter = statsReporter;
        this.preferences = preferences;
    }

    /**
     * Resolves all four providers in constructor order: event registrar, request listener,
     * analytics agent, shared preferences.
     */
    public SharePublicLinkAction create(Fragment fragment, List<? extends FileItem> items) {
        return new SharePublicLinkAction(fragment, items, settings.get(), commandQueue.get(), statsReporter.get(),
                preferences.get());
    }

    /**
     * Same as the two-argument version, but passes onlyDirectLink to the action constructor
     * between the items and the resolved dependencies.
     */
    public SharePublicLinkAction create(Fragment fragment, List<? extends FileItem> items, boolean onlyDirectLink) {
        return new SharePublicLinkAction(fragment, items, onlyDirectLink, settings.get(), commandQueue.get(),
                statsReporter.get(), preferences.get());
    }

    public SharePublicLinkAction buildAction(Fragment fragment, List<? extends FileItem> items) {
        return create(fragment, items);
    }

    @Override
    public Completable createAction(Fragment fragment, List<? extends FileItem> items) {
        return buildAction(fragment, items);
    }
}
