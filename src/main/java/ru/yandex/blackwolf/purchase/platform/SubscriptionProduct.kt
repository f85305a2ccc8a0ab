/*
 * Adapts subscription SKU details into a purchase product, converting the price from micros,
 * stripping a parenthesized part from the title, and accepting only one-month or one-year periods.
 */
package ru.yandex.blackwolf.purchase.platform

import com.android.billingclient.api.SkuDetails

class SubscriptionProduct(
    private val details: SkuDetails,
    private val period: SubscriptionPeriod
): PurchaseProduct {

    override fun getSku(): String {
        return details.sku
    }

    override fun getPrice(): Double {
        // Micros to units: 1990000 becomes 1.99.
        return details.priceAmountMicros / 1000000.0
    }

    override fun getCurrency(): String {
        return details.priceCurrencyCode
    }

    override fun getPeriod(): SubscriptionPeriod {
        return period
    }

    override fun getTitle(): String {
        return details.title.stripParenthesized()
    }

    fun getDetails(): SkuDetails {
        return details
    }

    companion object {

        fun fromDetails(details: SkuDetails): SubscriptionProduct? {
            // Details without a subscription period yield no product.
            val product = details.subscriptionPeriod ?: return null
            // Only these two ISO 8601 durations map; others such as P3M or P1W return null.
            val period = when (product) {
                "P1M" -> SubscriptionPeriod(1u, PeriodUnit.MONTH)
                "P1Y" -> SubscriptionPeriod(1u, PeriodUnit.YEAR)
                else -> return null
            }
            return SubscriptionProduct(details, period)
        }
    }

    // Removes the parenthesized part of the title and trims the rest
    private fun String.stripParenthesized(): String {
        // Uses the first '(' and the first ')': "Premium (My App)" becomes "Premium", while ") a
        // (" is returned unchanged because ')' comes first.
        val firstIndex = indexOf('(')
        val lastIndex = indexOf(')')
        return if (firstIndex != -1 && lastIndex != -1 && lastIndex > firstIndex) {
            removeRange(firstIndex, lastIndex + 1).trim()
        } else {
            this
        }
    }
}
