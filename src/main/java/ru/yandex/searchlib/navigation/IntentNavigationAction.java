/*
 * Action that wraps one prebuilt intent; execute() passes it to launchIntent(), so an intent with
 * a data URI goes through the deep link handler and any other intent starts an activity.
 * DefaultNavigationActionProvider uses it for the URL fallback.
 */
package ru.yandex.searchlib.navigation;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

class IntentNavigationAction extends BaseNavigationAction {

    @NonNull
    private final Intent intent;

    IntentNavigationAction(
            @NonNull final String actionName,
            @NonNull final Intent intent) {
        super(actionName);
        this.intent = intent;
    }

    @Override
    public boolean execute(@NonNull final Context context) {
        return launchIntent(context, intent);
    }

    @Override
    public String toString() {
        return String.format("NavigationAction{%s,%s}", getActionName(), intent);
    }
}
