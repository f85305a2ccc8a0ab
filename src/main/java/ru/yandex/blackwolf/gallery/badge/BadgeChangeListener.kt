package ru.yandex.blackwolf.gallery.badge

/**
 * Told whether the badge may be drawn over other apps once the overlay permission screen returns.
 */
interface BadgeChangeListener {
    fun onChanged(isEnable: Boolean)
}
