/*
 * Contract for the component that owns informer data. It exposes the cached informers for a
 * context and runs updates for given package ids. It can also clear the cache, stop or request
 * updates, and notify registered listeners.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import java.util.Collection;
import java.util.Map;

import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.UpdateListener;

public interface InformersUpdater {

    TrendChecker getTrendChecker();

    Map<String, InformerData> getInformers(Context context);

    void performUpdate(
            Context context, InformersSettings settings, Collection<String> packageIdsToUpdate,
            boolean mustUpdate);

    void resetCache(Context context);

    void stopUpdates();

    void requestUpdate(Context context);

    void registerListener(UpdateListener listener);

}
