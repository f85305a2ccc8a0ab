/*
 * Common base for navigation actions: it keeps the action name shown by toString() and provides
 * one launcher for subclasses. launchIntent() sends intents that carry a data URI to
 * NavigationDeepLinkHandler with a SearchUiStat, starts any other intent as an activity, and
 * returns false when no activity matches.
 */
package ru.yandex.searchlib.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.deeplinking.NavigationDeepLinkHandler;
import ru.yandex.searchlib.stat.SearchUiStat;
import ru.yandex.searchlib.util.Log;

abstract class BaseNavigationAction implements NavigationAction {
    private static final String TAG = "SearchLib:" + BaseNavigationAction.class.getSimpleName();

    @NonNull
    protected final String actionName;

    protected BaseNavigationAction(@NonNull final String actionName) {
        this.actionName = actionName;
    }

    protected static boolean launchIntent(@NonNull final Context context,
                                          @NonNull final Intent intent) {
        try {
            final Uri deepLink = intent.getData();
            // An intent with a data URI is handled by the deep link handler, whose boolean result
            // is returned; the intent's extras are passed along.
            if (deepLink != null) {
                NavigationDeepLinkHandler deepLinkHandler = new NavigationDeepLinkHandler(
                        new SearchUiStat(SearchLibInternalCommon.getMetricaLogger()));
                return deepLinkHandler.handle(context, deepLink, intent.getExtras());
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, String.format("Navigation target for \"%s\" is not found!", intent), e);
            return false;
        }
    }

    @NonNull
    public String getActionName() {
        return actionName;
    }

    @Override
    public String toString() {
        return String.format("NavigationAction{%s}", actionName);
    }
}
