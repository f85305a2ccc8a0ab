/*
 * Adds, detects and removes a literal three-dot suffix on a TextView's text, which marks a header
 * title as cut short. Detection only checks whether the text ends with that suffix.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.annotation.SuppressLint
import android.widget.TextView

internal object TextEllipsisHelper {
    fun isEllipsized(view: TextView): Boolean {
        return endsWithEllipsis(view)
    }

    fun addEllipsis(view: TextView) {
        appendEllipsisSuffix(view)
    }

    fun removeEllipsis(view: TextView) {
        trimEllipsis(view)
    }

    @SuppressLint("SetTextI18n")
    private fun appendEllipsisSuffix(view: TextView) {
        // Each call appends another suffix, so updateState checks isEllipsized before calling
        // this.
        view.text = "${view.text}..."
    }

    private fun endsWithEllipsis(view: TextView): Boolean {
        return view.text.endsWith("...")
    }

    private fun trimEllipsis(view: TextView) {
        // Text without the suffix is left unchanged.
        view.text = view.text.removeSuffix("...")
    }
}
