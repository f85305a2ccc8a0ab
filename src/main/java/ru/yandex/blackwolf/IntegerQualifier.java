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

    /** 1 while the API host is blocked and requests go the antiblock way, else 0. */
    interface AntiBlockState extends IntegerProvider {
    }
}
