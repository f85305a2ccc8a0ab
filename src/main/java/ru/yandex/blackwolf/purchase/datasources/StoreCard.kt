/*
 * Holds one store card: a best-offer flag and its month and year products.
 */
package ru.yandex.blackwolf.purchase.datasources

data class StoreCard(
    val isBestOffer: Boolean,
    val periods: StorePeriods
)
