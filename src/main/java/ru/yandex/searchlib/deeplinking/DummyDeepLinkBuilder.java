package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Dummy deep link builder that builds the base launch intent in a new task.
 */
public class DummyDeepLinkBuilder extends BaseDeepLinkBuilder {

    /**
     * Instances come only from create().
     */
    private DummyDeepLinkBuilder() {
    }

    @NonNull
    public static DummyDeepLinkBuilder create() {
        return new DummyDeepLinkBuilder();
    }

    @NonNull
    @Override
    public Intent buildIntent(@NonNull final Context context) {
        // NEW_TASK is needed because the context may not be an Activity.
        return createLaunchIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
