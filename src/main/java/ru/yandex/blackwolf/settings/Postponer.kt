/*
 * Tracks a postponement as a timestamp and a count stored under keys derived from key, plus a
 * separate disabled flag. A postponement ends at the timestamp plus the strategy's delay for the
 * current count, compared against the injected clock.
 */
package ru.yandex.blackwolf.settings

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.util.Clock
import ru.yandex.blackwolf.util.TypedPreferences

@AutoFactory
class Postponer(
    private val key: String,
    private val strategy: PostponeStrategy,
    private val keyValueStore: TypedPreferences,
    @param:Provided private val systemClock: Clock
) {

    /**
     * Increments the stored count, so repeated calls step through the strategy's delays; with
     * nothing stored, the first call uses 1.
     */
    fun postponeAgain() {
        val time = getPostponeCount() + 1
        postpone(time)
    }

    fun postpone(time: Int) {
        if (time < 1) {
            throw IllegalArgumentException("Postpone time should be 1 or greater")
        }
        val currentTime = systemClock.currentTimeMillis()
        keyValueStore.putLong(timestampKey(), currentTime)
        keyValueStore.putInt(countKey(), time)
    }

    fun setPostponeTimestamp(timestamp: Long) {
        keyValueStore.putLong(timestampKey(), timestamp)
    }

    fun isPostponed(): Boolean {
        return getPostponeCount() > 0
    }

    /**
     * The disabled flag is not consulted by isPostponed or isPostponeOver.
     */
    fun isDisabled(): Boolean {
        return keyValueStore.getBoolean(disabledKey(), false)
    }

    /**
     * The comparison is strict: with postponedUntil at 1500, the postponement is over only once
     * the clock passes 1500.
     */
    fun isPostponeOver(): Boolean {
        val postponeUntil = getPostponedUntil()
        val currentTime = systemClock.currentTimeMillis()
        return postponeUntil < currentTime
    }

    /**
     * Example: timestamp 1000, count 2 and a strategy returning 500 for 2 give 1500. With nothing
     * stored, timestamp and count both default to 0.
     */
    fun getPostponedUntil(): Long {
        val time = getPostponeCount()
        val timestamp = keyValueStore.getLong(timestampKey(), 0)
        return timestamp + strategy.getPostponeMillis(time)
    }

    fun getPostponeCount(): Int {
        return keyValueStore.getInt(countKey(), 0)
    }

    fun disable() {
        keyValueStore.putBoolean(disabledKey(), true)
    }

    fun reset() {
        keyValueStore.remove(timestampKey())
        keyValueStore.remove(countKey())
        keyValueStore.remove(disabledKey())
    }

    /**
     * With key badge, the three keys are badge_postpone_from_timestamp, badge_postpone_time and
     * badge_postpone_disabled.
     */
    private fun timestampKey(): String = key + "_postpone_from_timestamp"

    private fun countKey(): String = key + "_postpone_time"

    private fun disabledKey(): String = key + "_postpone_disabled"
}
