/*
 * Adds a single step that opens a URI through the searchapp, wrapped in PreferMyPackageLaunchStep.
 */
package ru.yandex.searchlib.deeplinking;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.yandex.common.clid.AppEntryPoint;

/**
 * Apply to a strategy a searchapp-based launch steps
 */

public class SearchappLaunchStrategyHelper {

    /**
     * Appends the step to the strategy passed in; the entry point and clid go to the inner
     * searchapp step.
     */
    public static void applyToStrategy(@NonNull LaunchStrategy strategy,
                                       @NonNull Uri uri,
                                       @NonNull AppEntryPoint defaultEntryPoint,
                                       @Nullable String clid) {

        strategy.addStep(
            new LaunchStrategies.PreferMyPackageLaunchStep(
                new LaunchStrategies.OpenSearchappUriLaunchStep(uri, defaultEntryPoint, clid)
            )
        );
    }
}
