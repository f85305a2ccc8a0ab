/*
 * Header description in which everything except visibility defaults to a zero resource id or a
 * hidden action.
 */
package ru.yandex.blackwolf.gallery.ui.list

data class HeaderConfig(
    val visible: Boolean,
    val titleRes: Int = 0,
    val actionVisible: Boolean = false,
    val actionRes: Int = 0,
    val iconRes: Int = 0,
)
