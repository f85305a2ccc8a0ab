/*
 * Holds what an app chooser is built from, made by create from a map of matched launcher
 * activities to their intents. The map's first intent becomes the main one, the remaining intents
 * become the initial intents, and the package of every activity is collected once each, in map
 * order.
 */
package ru.yandex.searchlib.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Chooser intents from matched launcher activities: the first match is the main intent, the rest
 * are offered beside it.
 */
final class DefaultChooserIntents implements ChooserIntents {
    @NonNull
    private final Intent intent;
    @Nullable
    private final Intent[] initialIntents;
    @NonNull
    private final Collection<String> packageNames;

    private DefaultChooserIntents(@NonNull final Intent intent, @Nullable final Intent[] initialIntents,
                                  @NonNull final Collection<String> packageNames) {
        this.intent = intent;
        this.initialIntents = initialIntents;
        this.packageNames = packageNames;
    }

    /** The activities must not be empty; their order is kept. */
    @NonNull
    static ChooserIntents create(@NonNull final Context context, @NonNull final String clientId,
                                 @NonNull final String query, @NonNull final Map<ActivityInfo, Intent> activities,
                                 final boolean byLabel) {
        // Values and keys are read in the map's iteration order, so the main intent and the
        // package order both depend on it; an empty map makes get(0) below throw.
        final List<Intent> intents = new ArrayList<>(activities.values());
        // A LinkedHashSet drops repeated packages and keeps their first-seen order. Example: three
        // activities from two packages give two package names and two initial intents.
        final Collection<String> packageNames = new LinkedHashSet<>(activities.size());
        for (ActivityInfo activityInfo : activities.keySet()) {
            packageNames.add(activityInfo.packageName);
        }
        // With a single match there are no other intents, so null is stored, as the interface's
        // nullable getInitialIntents allows.
        final Intent[] others = intents.size() > 1
                ? intents.subList(1, intents.size()).toArray(new Intent[intents.size() - 1])
                : null;
        return new DefaultChooserIntents(intents.get(0), others, packageNames);
    }

    @NonNull
    @Override
    public Intent getIntent() {
        return intent;
    }

    @Nullable
    @Override
    public Intent[] getInitialIntents() {
        return initialIntents;
    }

    @NonNull
    @Override
    public Collection<String> getPackageNames() {
        return packageNames;
    }
}
