/*
 * Handles broadcasts and restarts the notification starter when the locale changes. It also
 * supplies a TrendChecker whose availability depends on the device language.
 */
package ru.yandex.searchlib.informers.trend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.BaseTrendChecker;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.util.Utils;

public class TrendLocaleWatcher extends BroadcastReceiver {

    public static TrendChecker createChecker(Context context) {
        return new ContextTrendChecker(context);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        String action = intent.getAction();
        // Other actions do nothing beyond the first-use mark above.
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            SearchLibInternalCommon.startNotificationStarter();
        }
    }

    static final class ContextTrendChecker extends BaseTrendChecker {

        private final Context appContext;

        ContextTrendChecker(final Context context) {
            super();
            // Keeps the application context, so the checker does not hold on to a passed activity
            // or service.
            this.appContext = context.getApplicationContext();
        }

        @Override
        public final boolean isAvailable() {
            // Checked again on each call, so a language change takes effect without creating a new
            // checker.
            return Utils.isRussianLanguage(appContext);
        }
    }
}
