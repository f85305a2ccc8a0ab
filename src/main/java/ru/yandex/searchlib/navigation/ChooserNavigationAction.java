/*
 * Opens one of several candidate apps through the system chooser. With no initial intents the base
 * intent is launched directly, without a stat. Otherwise the chooser stat is reported and the base
 * intent is wrapped in a chooser that lists the candidate intents; on API 22 and later the chooser
 * also gets an IntentSender from a report deep link, so the system reports which app the user
 * picked.
 */
package ru.yandex.searchlib.navigation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.Collection;

import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.deeplinking.SearchUiDeepLinkBuilder;

class ChooserNavigationAction extends BaseNavigationAction {

    @NonNull
    private final String query;

    @NonNull
    private final ChooserIntents intents;

    /**
     * True when the candidates were found by label matching instead of by package name; it is
     * passed to the stat and to the report link.
     */
    private final boolean byLabel;

    @NonNull
    private final NavigationStat stat;

    ChooserNavigationAction(@NonNull final String query,
                            @NonNull final String actionName,
                            @NonNull final ChooserIntents intents,
                            final boolean byLabel,
                            @NonNull final NavigationStat stat) {
        super(actionName);
        this.query = query;
        this.intents = intents;
        this.byLabel = byLabel;
        this.stat = stat;
    }

    @Override
    public boolean execute(@NonNull final Context context) {
        final Intent intent = intents.getIntent();
        final Intent[] indexedIntents = intents.getInitialIntents();
        // A null or empty candidate list skips the chooser and the stat and launches the base
        // intent on its own.
        if (indexedIntents == null || indexedIntents.length == 0) {
            return launchIntent(context, intent);
        }

        final Collection<String> packages = intents.getPackageNames();
        stat.reportNavigateWithChooser(query,
                actionName,
                packages.toArray(new String[packages.size()]),
                byLabel
        );

        final Intent chooser;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Chooser intent with report logging (API 22+)
            final String title = context.getString(R.string.searchlib_speech_navigation_select_app);
            // Runs parallel to indexedIntents: index i holds the package of intent i's component
            // or null, so an explicit intent for com.a/.Main followed by an intent with no
            // component gives ["com.a", null].
            final String[] packageNames = new String[indexedIntents.length];
            for (int i = 0; i < packageNames.length; i++) {
                final Intent indexedIntent = indexedIntents[i];
                packageNames[i] = indexedIntent != null && indexedIntent.getComponent() != null
                        ? indexedIntent.getComponent().getPackageName()
                        : null;
            }
            // FLAG_UPDATE_CURRENT puts the new extras into any matching PendingIntent that already
            // exists, so the report carries the current query.
            final PendingIntent pendingIntent = SearchUiDeepLinkBuilder
                    .forChooserReport(query, packageNames, byLabel)
                    .setQuery(actionName)
                    .createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
            // The three-argument createChooser exists from API 22, hence the version check; the
            // IntentSender is notified with the component the user chose.
            chooser = Intent.createChooser(intent,
                    title,
                    pendingIntent.getIntentSender())
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, indexedIntents);
        } else {
            // Regular chooser intent
            chooser = Intent.createChooser(intent,
                    context.getString(R.string.searchlib_speech_navigation_select_app))
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, indexedIntents);
        }
        return launchIntent(context, chooser);
    }

    @Override
    public String toString() {
        return String.format(
                "NavigationAction{%s, %s, {%s}}",
                getActionName(), intents.getIntent(), Arrays.deepToString(intents.getInitialIntents())
        );
    }
}
