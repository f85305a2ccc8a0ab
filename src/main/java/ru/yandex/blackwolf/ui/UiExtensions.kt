package ru.yandex.blackwolf.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Shows the view, or takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Scrolls the list to its first item; false when it is already at the top. */
fun RecyclerView.scrollToTop(): Boolean = ScrollToTopHelper.scrollToTop(this)
