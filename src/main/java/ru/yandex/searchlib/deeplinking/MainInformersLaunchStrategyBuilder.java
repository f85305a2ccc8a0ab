/*
 * Contract for filling a caller-supplied LaunchStrategy with steps for three cases: a main launch
 * of an exported activity with optional data, a fallback launch without data, and an alternative
 * launch from a URI or a query. Each case also receives the entry point and an optional clid.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.yandex.common.clid.AppEntryPoint;

public interface MainInformersLaunchStrategyBuilder {

    void buildLaunchStrategy(@NonNull Context context, LaunchStrategy launchStrategy,
                              @NonNull String exportedActivity, @Nullable String dataString,
                              @NonNull AppEntryPoint entryPoint, @Nullable String clid);

    void buildFallbackStrategy(@NonNull Context context, LaunchStrategy launchStrategy,
                               @NonNull String exportedActivity, @NonNull AppEntryPoint entryPoint,
                               @Nullable String clid);

    void buildAlternativeStrategy(@NonNull Context context, LaunchStrategy launchStrategy,
                               @Nullable String uri, @Nullable String query, @NonNull AppEntryPoint entryPoint,
                               @Nullable String clid);

}
