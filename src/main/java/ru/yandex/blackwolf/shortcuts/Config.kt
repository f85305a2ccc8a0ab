/*
 * Describes one pinnable shortcut: its id, the receiver class notified on success, icon and label
 * resources, and the launch-intent extra key.
 */
package ru.yandex.blackwolf.shortcuts

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class Config(
        val id: String,
        val receiverClass: Class<*>,
        @param:DrawableRes @field:DrawableRes
        val iconRes: Int, @param:StringRes @field:StringRes
        val labelRes: Int,
        val key: String)
