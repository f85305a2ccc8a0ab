package ru.yandex.searchlib;

/**
 * Whether the trend (a popular query) is shown, and which trend feed to ask for (null: default).
 */
public interface TrendConfig {
    boolean isEnabled();

    String getTrendId();
}
