/*
 * Returns an IntegerProvider's value as Object, marked with IntegerQualifier.
 */
package ru.yandex.blackwolf;

public final class QualifierProviderDefaults {

    @IntegerQualifier
    public static Object defaultGet(IntegerQualifier.IntegerProvider provider) {
        return provider.get();
    }
}
