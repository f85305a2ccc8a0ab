/*
 * Immutable TrendConfig whose two values are fixed at construction; the private constructor leaves
 * the three factories as the only way to create one.
 */
package ru.yandex.searchlib;

public final class SimpleTrendConfig implements TrendConfig {

    private final boolean enabled;
    private final String trendId;

    private SimpleTrendConfig(boolean enabled, String id) {
        this.enabled = enabled;
        this.trendId = id;
    }

    public static TrendConfig createEnabled(String trendId) {
        return new SimpleTrendConfig(true, trendId);
    }

    public static TrendConfig createDisabled() {
        return new SimpleTrendConfig(false, null);
    }

    /**
     * Default means enabled with a null trend id; createDisabled also stores null but is switched
     * off.
     */
    public static TrendConfig createDefault() {
        return createEnabled(null);
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String getTrendId() {
        return trendId;
    }
}
