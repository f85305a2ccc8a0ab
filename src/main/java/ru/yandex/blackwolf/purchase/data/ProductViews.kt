/*
 * Builds the purchase screen's view model from store products by picking the one-month and
 * one-year offers and computing how much the year saves over twelve months.
 */
package ru.yandex.blackwolf.purchase.data

import ru.yandex.blackwolf.purchase.platform.PeriodUnit

fun List<StoreProduct>.viewProducts(): VOProducts {
    // first throws NoSuchElementException when no one-month product exists; if several match, the
    // earliest in the list wins.
    val month = this
        .first { it.duration.period == PeriodUnit.MONTH && it.duration.number == 1u }

    val year = this
        .first { it.duration.period == PeriodUnit.YEAR && it.duration.number == 1u }

    // Saving of one year against twelve months, computed in hundredths
    val discount = ((month.price * 100).toInt() * 12 - (year.price * 100).toInt()) / 100.0

    // Discount example: month 2.50 and year 25.00 give (250*12 − 2500)/100 = 5.0. The title comes
    // from the monthly product and isBestOffer is always false here.
    return VOProducts(
        title = month.title,
        isBestOffer = false,
        month = VOProduct(
            id = month.id,
            price = month.price,
            currency = month.currency,
            duration = month.duration,
            native = month.native
        ),
        year = VOProductDiscountable(
            product = VOProduct(
                id = year.id,
                price = year.price,
                currency = year.currency,
                duration = year.duration,
                native = year.native
            ),
            discount = discount
        )
    )
}
