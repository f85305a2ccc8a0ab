package ru.yandex.blackwolf;

import javax.inject.Provider;
import javax.inject.Qualifier;

/**
 * Qualifier that marks Integer bindings.
 */
@Qualifier
public @interface IntegerQualifier {
    interface IntegerProvider extends Provider<Integer> {
        @IntegerQualifier
        @Override Integer get();
    }
}
