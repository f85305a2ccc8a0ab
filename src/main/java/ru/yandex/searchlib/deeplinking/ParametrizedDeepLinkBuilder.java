/*
 * Lets callers append a named query parameter to a deep link and keep chaining calls.
 */
package ru.yandex.searchlib.deeplinking;

import androidx.annotation.NonNull;

public interface ParametrizedDeepLinkBuilder {

    ParametrizedDeepLinkBuilder addParameter(@NonNull String name, @NonNull String value);

}
