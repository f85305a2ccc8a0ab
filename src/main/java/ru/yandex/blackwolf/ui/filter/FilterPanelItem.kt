/*
 * Holds one panel entry; priority sets its position in the panel.
 */
package ru.yandex.blackwolf.ui.filter

import android.graphics.drawable.Drawable

internal class FilterPanelItem(
        val id: Int,
        val priority: Int,
        val icon: Drawable,
        val text: CharSequence,
        val action: () -> Unit
)
