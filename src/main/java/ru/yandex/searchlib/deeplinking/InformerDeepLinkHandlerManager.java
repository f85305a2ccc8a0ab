package ru.yandex.searchlib.deeplinking;

/**
 * A deep-link handler that informer providers bind their informers' links to.
 */
public interface InformerDeepLinkHandlerManager {
}
