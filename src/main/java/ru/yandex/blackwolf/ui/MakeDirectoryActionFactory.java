/*
 * Builds MakeDirectoryAction objects for a fragment or an activity from six injected providers. It
 * also implements ActionFactory, so generic code can create the activity form as a Completable.
 * Each create call pulls a value from every provider at that moment instead of holding instances,
 * so what an action receives depends on how each provider is scoped. createAction goes through
 * createForActivityAlt to createForActivity, so all three produce the same activity form.
 */
package ru.yandex.blackwolf.ui;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.commonactions.ActionFactory;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class MakeDirectoryActionFactory implements ActionFactory {

    private final Provider<UserSettings> settingsProvider;
    private final Provider<DiskDatabase> contentProvider;
    private final Provider<EventSink> eventBusProvider;
    private final Provider<RequestListener> serviceProvider;
    private final Provider<EventRegistrar> stateProvider;
    private final Provider<AnalyticsAgent> statsProvider;

    @Inject
    public MakeDirectoryActionFactory(Provider<UserSettings> settingsProvider,
                                      Provider<DiskDatabase> contentProvider,
                                      Provider<EventSink> eventBusProvider,
                                      Provider<RequestListener> serviceProvider,
                                      Provider<EventRegistrar> stateProvider,
                                      Provider<AnalyticsAgent> statsProvider) {
        this.settingsProvider = settingsProvider;
        this.contentProvider = contentProvider;
        this.eventBusProvider = eventBusProvider;
        this.serviceProvider = serviceProvider;
        this.stateProvider = stateProvider;
        this.statsProvider = statsProvider;
    }

    /**
     * Fragment form: besides the six dependencies, it passes the directory info and whether the
     * new folder should be opened after creation. The activity forms supply neither.
     */
    public MakeDirectoryAction createForFragment(Fragment fragment, DirInfo dirInfo,
            boolean openFolderAfterCreation) {
        // Arguments follow the constructor's parameter order: settings, database, event sink,
        // request listener, event registrar, then analytics.
        return new MakeDirectoryAction(
                fragment,
                settingsProvider.get(),
                contentProvider.get(),
                eventBusProvider.get(),
                serviceProvider.get(),
                stateProvider.get(),
                statsProvider.get(),
                dirInfo,
                openFolderAfterCreation
        );
    }

    /**
     * Activity form uses the seven-argument constructor, with no directory info and no
     * open-after-creation flag.
     */
    public MakeDirectoryAction createForActivity(androidx.fragment.app.FragmentActivity activity) {
        return new MakeDirectoryAction(
                activity,
                settingsProvider.get(),
                contentProvider.get(),
                eventBusProvider.get(),
                serviceProvider.get(),
                stateProvider.get(),
                statsProvider.get()
        );
    }

    public MakeDirectoryAction createForActivityAlt(androidx.fragment.app.FragmentActivity activity) {
        return createForActivity(activity);
    }

    /**
     * Callers that hold only an ActionFactory get the activity form from here.
     */
    @Override
    public Completable createAction(androidx.fragment.app.FragmentActivity activity) {
        return createForActivityAlt(activity);
    }
}
