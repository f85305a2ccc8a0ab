/*
 * Pairs the month and year network products of one card.
 */
package ru.yandex.blackwolf.purchase.datasources

import ru.yandex.blackwolf.purchase.data.NetworkProduct

data class NetworkPeriods(
    val month: NetworkProduct,
    val year: NetworkProduct
)
