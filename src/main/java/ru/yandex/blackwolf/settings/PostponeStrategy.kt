/*
 * Maps a postpone count to a delay in milliseconds; Postponer uses it to compute when a
 * postponement ends.
 */
package ru.yandex.blackwolf.settings

abstract class PostponeStrategy {

    public abstract fun getPostponeMillis(postponeTime: Int): Long
}
