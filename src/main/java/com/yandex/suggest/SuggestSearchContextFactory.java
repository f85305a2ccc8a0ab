package com.yandex.suggest;

/**
 * The configuration's default search context factory.
 */
class SuggestSearchContextFactory implements SearchContextFactory {
}
