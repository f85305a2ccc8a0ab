/*
 * Pairs a count with a unit to describe a billing interval.
 */
package ru.yandex.blackwolf.purchase.platform

data class SubscriptionPeriod(
    val number: UInt,
    val period: PeriodUnit
) {

}
