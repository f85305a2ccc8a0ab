/*
 * Pairs an offer with the saving that viewProducts computes for it.
 */
package ru.yandex.blackwolf.purchase.data

data class VOProductDiscountable(
    val product: VOProduct,
    val discount: Double
)
