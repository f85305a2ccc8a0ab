/*
 * Album request that also carries a provider of section merge parameters.
 */
package ru.yandex.blackwolf.gallery.data.provider

import javax.inject.Provider

data class DailyRequest(
    override val filter: AlbumItemsFilter,
    override val pageParams: PageParams,
    override val initialPosition: InitialPosition?,
    val mergeParamsProvider: Provider<SectionsMergeParams>,
) : BaseRequest() {

    /**
     * Clears only the initial position and keeps the filter, paging and merge provider.
     */
    override fun asRequest(): DailyRequest {
        return copy(initialPosition = null)
    }
}
