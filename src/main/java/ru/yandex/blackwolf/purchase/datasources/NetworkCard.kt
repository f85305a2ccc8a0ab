/*
 * Holds one card: a best-offer flag and its month and year products.
 */
package ru.yandex.blackwolf.purchase.datasources

data class NetworkCard(
    val isBestOffer: Boolean,
    val periods: NetworkPeriods
)
