/*
 * Converts product cards between three forms. Network cards are matched by id against products
 * fetched from the store to build StoreCards. StoreCards can be flattened back into a product
 * list, or turned into view objects that carry each yearly product's saving.
 */
package ru.yandex.blackwolf.purchase.datasources

import ru.yandex.blackwolf.purchase.data.StoreProduct
import ru.yandex.blackwolf.purchase.data.VOProduct
import ru.yandex.blackwolf.purchase.data.VOProductDiscountable
import ru.yandex.blackwolf.purchase.data.VOProducts

/**
 * Puts every monthly product first, then every yearly one, each group in card order: cards A and B
 * give A month, B month, A year, B year.
 */
internal fun StoreCards.products(): List<StoreProduct> =
    cards.map { it.periods.month } + cards.map { it.periods.year }

internal fun NetworkCards.storeCardsUsing(storeProducts: List<StoreProduct>): StoreCards {
    val nativeCurrentProduct = currentProduct?.let {
        // When ids repeat, findLast keeps the last match; a null or unmatched currentProduct gives
        // null.
        storeProducts.findLast { nativeProduct ->
            nativeProduct.id == it.id
        }
    }

    val storeCards = cards.map { card ->
        val storeMonth = storeProducts.findLast { it.id == card.periods.month.id }!!
        val storeYear = storeProducts.findLast { it.id == card.periods.year.id }!!

        StoreCard(card.isBestOffer, StorePeriods(storeMonth, storeYear))
    }

    return StoreCards(currentProduct = nativeCurrentProduct, cards = storeCards)
}

internal fun StoreCards.viewProducts(): VOCards {
    // toInt truncates, so parts below a hundredth are dropped: month 5.0 and year 50.0 give (6000
    // - 5000) / 100.0 = 10.0, and a dearer year gives a negative value.
    val vo = cards.map { card ->
        // Saving of the yearly product against twelve monthly payments, computed in hundredths
        fun priceOf(month: StoreProduct, year: StoreProduct): Double =
            ((month.price * 100).toInt().times(12) - (year.price * 100).toInt()) / 100.0

        // The card title comes from its monthly product only.
        VOProducts(
            title = card.periods.month.title,
            isBestOffer = card.isBestOffer,
            month = VOProduct(
                id = card.periods.month.id,
                price = card.periods.month.price,
                currency = card.periods.month.currency,
                duration = card.periods.month.duration,
                native = card.periods.month.native
            ),
            year = VOProductDiscountable(
                VOProduct(
                    id = card.periods.year.id,
                    price = card.periods.year.price,
                    currency = card.periods.year.currency,
                    duration = card.periods.year.duration,
                    native = card.periods.year.native
                ),
                priceOf(month = card.periods.month, year = card.periods.year)
            )
        )
    }

    return VOCards(cards = vo)
}
