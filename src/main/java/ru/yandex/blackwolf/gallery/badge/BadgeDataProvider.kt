package ru.yandex.blackwolf.gallery.badge

import ru.yandex.blackwolf.Credentials2

/**
 * Gives the badge the current user's credentials (anonymous when nobody is logged in).
 */
interface BadgeDataProvider {
    fun getSettings(): Credentials2
}
