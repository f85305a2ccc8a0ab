/*
 * Holds the view cards that viewProducts builds from StoreCards.
 */
package ru.yandex.blackwolf.purchase.datasources

import ru.yandex.blackwolf.purchase.data.VOProducts

data class VOCards(val cards: List<VOProducts>)
