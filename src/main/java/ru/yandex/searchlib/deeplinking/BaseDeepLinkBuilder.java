/*
 * Base for deep link builders. Subclasses supply buildIntent, and the base either starts that
 * intent directly or wraps it in an activity PendingIntent. createLaunchIntent gives subclasses an
 * intent aimed at LaunchActivity to build on.
 */
package ru.yandex.searchlib.deeplinking;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ru.yandex.searchlib.LaunchActivity;

public abstract class BaseDeepLinkBuilder {

    public PendingIntent createPendingIntent(Context context, int flags) {
        return PendingIntent.getActivity(context, 0, buildIntent(context), flags);
    }

    /**
     * @return intent to use as a base for concrete intent.
     */
    protected Intent createLaunchIntent(Context context) {
        return new Intent(context, LaunchActivity.class);
    }

    public void launch(Context context) {
        context.startActivity(buildIntent(context));
    }

    public abstract Intent buildIntent(Context context);
}
