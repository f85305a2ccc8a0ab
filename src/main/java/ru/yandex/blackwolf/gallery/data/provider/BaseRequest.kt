package ru.yandex.blackwolf.gallery.data.provider

/**
 * A gallery page request. asRequest() gives the same request without its start position, so
 * requests that differ only there compare equal.
 */
abstract class BaseRequest {
    abstract val filter: AlbumItemsFilter
    abstract val pageParams: PageParams
    abstract val initialPosition: InitialPosition?

    abstract fun asRequest(): BaseRequest
}
