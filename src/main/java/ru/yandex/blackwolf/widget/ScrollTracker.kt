/*
 * Sends a scroll event each time a bound position falls into a new bucket of step items.
 */
package ru.yandex.blackwolf.widget

import ru.yandex.blackwolf.stats.AnalyticsAgent

class ScrollTracker(
    private val analyticsAgent: AnalyticsAgent,
    private val key: String,
    private val step: Int
) {
    private var lastBucket = -1

    fun onItemBound(position: Int) {
        // With step 10, positions 0–9 report offset 0 and 25 reports 20. Staying in a bucket sends
        // nothing, and returning to an earlier bucket reports it again. step must be non-zero.
        val bucket = position / step
        if (bucket != lastBucket) {
            lastBucket = bucket
            val offset = bucket * step
            analyticsAgent.sendStructuredEvent(
                "scroll",
                key,
                offset.toString()
            )
        }
    }

}
