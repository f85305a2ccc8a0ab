/*
 * Exposes a constant default value of zero through a static getter.
 */
package ru.yandex.blackwolf.feedback;

public final class FeedbackDefaults {
    private static final int DEFAULT_VALUE = 0;

    public static final int getDefaultValue() {
        return DEFAULT_VALUE;
    }
}
