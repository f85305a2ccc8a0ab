/*
 * Pairs the month and year store products of one card.
 */
package ru.yandex.blackwolf.purchase.datasources

import ru.yandex.blackwolf.purchase.data.StoreProduct

data class StorePeriods(
    val month: StoreProduct,
    val year: StoreProduct
)
