/*
 * Contract for acting on an informer deep-link URI within a given context.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Handles deep links
 */
public interface InformerDeepLinkHandler {
    void handle(@NonNull Context context, @NonNull Uri uri);
}
