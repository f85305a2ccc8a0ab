/*
 * Groups the optional current store product with the list of store cards.
 */
package ru.yandex.blackwolf.purchase.datasources

import ru.yandex.blackwolf.purchase.data.StoreProduct

data class StoreCards(
    val currentProduct: StoreProduct?,
    val cards: List<StoreCard>
)
