package com.yandex.suggest;

/**
 * Makes the search context a suggest session runs in (a configuration setting).
 */
public interface SearchContextFactory {
}
