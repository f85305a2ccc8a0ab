/*
 * Groups the optional current product with the list of network cards.
 */
package ru.yandex.blackwolf.purchase.datasources

import ru.yandex.blackwolf.purchase.data.NetworkProduct

data class NetworkCards(
    val currentProduct: NetworkProduct?,
    val cards: List<NetworkCard>
)
