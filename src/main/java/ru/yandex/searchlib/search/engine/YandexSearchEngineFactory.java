/*
 * Creates a new YandexSearchEngine on every call, passing through the ids, location, clid and
 * notification collaborators. Nothing is cached between calls, so each caller gets its own engine
 * instance.
 */
package ru.yandex.searchlib.search.engine;

import android.content.Context;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.util.LocationProvider;

public class YandexSearchEngineFactory implements SearchEngineFactory {
    @Override
    public SearchEngine createSearchEngine(final Context context, final IdsProvider idsProvider,
                                           final LocationProvider locationProvider,
                                           final ClidManager clidManager,
                                           final NotificationPreferences notificationPreferences) {
        // The constructor wraps idsProvider in an IdsUrlDecorator at this point.
        return new YandexSearchEngine(idsProvider, locationProvider, clidManager,
                notificationPreferences);
    }
}
