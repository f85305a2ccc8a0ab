/*
 * Stand-in for ru.yandex.common.clid.DefaultSyncPreferencesStrategy of the maker's search-clid library
 * (not served). Written from its caller (ru.yandex.searchlib.BaseSearchLibImpl) and from the other side
 * of the exchange in the source (SearchLibContentProvider.call answers "GET_COMMON_PREFERENCES" with the
 * set named by its argument): asks each other app carrying the search library for the set and imports
 * the first answer.
 */
package ru.yandex.common.clid;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class DefaultSyncPreferencesStrategy implements SyncPreferencesStrategy {

    private final Context context;

    /** {@code metricaLogger} is the caller's logger; the stand-in reports nothing. */
    public DefaultSyncPreferencesStrategy(Context context, Object metricaLogger) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void sync(Context ignored, CommonPreferences preferences, String setName) {
        try {
            for (String app : ClidUtils.getClidApps(context)) {
                Bundle bundle;
                try {
                    bundle = context.getContentResolver().call(
                            Uri.parse("content://" + app + ClidUtils.PROVIDER_SUFFIX), "GET_COMMON_PREFERENCES", setName, null);
                } catch (RuntimeException e) {
                    continue;
                }
                if (bundle != null) {
                    preferences.importFromBundle(bundle);
                    return;
                }
            }
        } catch (IncompatibleAppException e) {
            // An app we cannot read gives nothing to import.
        }
    }
}
