/*
 * Creates CopyFilesAction objects on demand from six service providers. An action is built either
 * for a fragment with a drop target and dragged items, or for a bare activity. Both creation paths
 * pull a fresh value from every provider at call time, so the factory resolves nothing when it is
 * built. The createAction overrides route through the newCopyFilesAction wrappers and return the
 * action as a Completable.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.gallery.actions.DirActionFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class CopyFilesActionFactory implements ActionFactory, DirActionFactory {
    private final Provider<AnalyticsAgent> analyticsAgentProvider;
    private final Provider<DiskDatabase> diskDatabaseProvider;
    private final Provider<EventRegistrar> eventRegistrarProvider;
    private final Provider<EventSink> eventSinkProvider;
    private final Provider<RequestListener> requestListenerProvider;
    private final Provider<UserSettings> userSettingsProvider;

    /**
     * Only the providers are stored; services are fetched anew for each action.
     */
    @Inject
    public CopyFilesActionFactory(Provider<UserSettings> userSettingsProvider, Provider<DiskDatabase> diskDatabaseProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<EventRegistrar> eventRegistrarProvider, Provider<AnalyticsAgent> analyticsAgentProvider) {
        this.userSettingsProvider = userSettingsProvider;
        this.diskDatabaseProvider = diskDatabaseProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.requestListenerProvider = requestListenerProvider;
        this.eventRegistrarProvider = eventRegistrarProvider;
        this.analyticsAgentProvider = analyticsAgentProvider;
    }

    /**
     * The six services go in a fixed order: settings, database, event sink, request listener,
     * event registrar, analytics. The fragment path then passes the target directory and dragged
     * items last.
     */
    public CopyFilesAction createForFragment(Fragment fragment, DirInfo target, List<? extends DiskFileItem> dragItems) {
        return new CopyFilesAction(fragment, this.userSettingsProvider.get(), this.diskDatabaseProvider.get(), this.eventSinkProvider.get(), this.requestListenerProvider.get(), this.eventRegistrarProvider.get(), this.analyticsAgentProvider.get(), target, dragItems);
    }

    public CopyFilesAction createForActivity(androidx.fragment.app.FragmentActivity activityDelegate) {
        // The activity path passes only the context and the six services, with no target or items.
        return new CopyFilesAction(activityDelegate, this.userSettingsProvider.get(), this.diskDatabaseProvider.get(), this.eventSinkProvider.get(), this.requestListenerProvider.get(), this.eventRegistrarProvider.get(), this.analyticsAgentProvider.get());
    }

    /**
     * Thin alias of createForFragment; both names produce the same action.
     */
    public CopyFilesAction newCopyFilesAction(Fragment requestContext, DirInfo target, List<? extends DiskFileItem> dragItems) {
        return createForFragment(requestContext, target, dragItems);
    }

    /**
     * Thin alias of createForActivity.
     */
    public CopyFilesAction newCopyFilesActionForActivity(androidx.fragment.app.FragmentActivity activityDelegate) {
        return createForActivity(activityDelegate);
    }

    @Override
    public Completable createAction(Fragment fragment, DirInfo dirInfo, List list) {
        // The raw List is passed through unchecked as the list of dragged items.
        return newCopyFilesAction(fragment, dirInfo, list);
    }

    @Override
    public Completable createAction(androidx.fragment.app.FragmentActivity activity) {
        return newCopyFilesActionForActivity(activity);
    }
}
