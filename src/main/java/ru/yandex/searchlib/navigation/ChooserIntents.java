package ru.yandex.searchlib.navigation;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;

/**
 * The intents an app chooser is built from: the main intent and the other matches.
 */
interface ChooserIntents {
    @NonNull
    Intent getIntent();

    /** The other matched intents, or null when the main intent is the only match. */
    @Nullable
    Intent[] getInitialIntents();

    /** Packages of all matched intents. */
    @NonNull
    Collection<String> getPackageNames();
}
