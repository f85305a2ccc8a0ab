/*
 * Groups the monthly and discounted yearly offers shown under one title.
 */
package ru.yandex.blackwolf.purchase.data

data class VOProducts(
    val title: String,
    val isBestOffer: Boolean,
    val month: VOProduct,
    val year: VOProductDiscountable
)
