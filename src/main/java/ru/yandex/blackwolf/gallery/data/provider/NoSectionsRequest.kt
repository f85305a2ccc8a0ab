/*
 * Request for an item list without sections; asRequest returns a copy with initialPosition
 * cleared.
 */
package ru.yandex.blackwolf.gallery.data.provider

data class NoSectionsRequest(
    override val filter: AlbumItemsFilter,
    override val pageParams: PageParams,
    override val initialPosition: InitialPosition?
) : BaseRequest() {
    override fun asRequest(): NoSectionsRequest = copy(initialPosition = null)
}
