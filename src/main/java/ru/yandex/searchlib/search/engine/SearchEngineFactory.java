/*
 * Contract for building a SearchEngine from a Context and the shared ids, location, clid and
 * notification-preference collaborators. Callers choose the engine implementation by choosing
 * which factory to use.
 */
package ru.yandex.searchlib.search.engine;

import android.content.Context;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.util.LocationProvider;

public interface SearchEngineFactory {
    SearchEngine createSearchEngine(final Context context,
                                    final IdsProvider idsProvider,
                                    final LocationProvider locationProvider,
                                    final ClidManager clidManager,
                                    NotificationPreferences notificationPreferences);
}
