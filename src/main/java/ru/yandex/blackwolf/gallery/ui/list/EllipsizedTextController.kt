/*
 * Lets a tap toggle a TextView between a capped line count and unlimited lines. It reports each
 * toggle, and each change in whether the last line is ellipsized, to the overridable
 * onExpansionChanged hook. The constructor registers the click and layout listeners, and unbind
 * removes the layout listener.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import ru.yandex.blackwolf.analytics.ViewAnalytics

open class EllipsizedTextController(
    view: View?,
    private val textView: TextView?,
    private val collapsedLines: Int,
    private val analyticsAgent: ViewAnalytics,
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private var expanded = false
    /**
     * Null until the first layout that has at least one line, so that first layout always fires
     * onExpansionChanged.
     */
    private var ellipsized: Boolean? = null

    init {
        // Clicks go to the given view when one is present, otherwise to the text view itself.
        val target = view ?: textView
        target?.setOnClickListener {
            analyticsAgent.trackClick(it)
            updateExpansion(!expanded)
        }
        textView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    fun unbind() {
        textView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    fun bindText(text: String?) {
        // Throws when there is no text view, while null text only hides the view.
        if (textView != null) {
            if (text != null) {
                textView.text = text
                textView.visibility = View.VISIBLE
                // Each new non-null text starts collapsed, which also fires onExpansionChanged.
                collapse()
            } else {
                textView.visibility = View.GONE
            }
        } else throw RuntimeException("Can't bind anything. There is no view")
    }

    /**
     * Sets the line cap and state without calling onExpansionChanged, unlike clicks and bindText.
     */
    fun setExpanded(expanded: Boolean) {
        textView?.maxLines =
            if (expanded) Int.MAX_VALUE else collapsedLines
        this.expanded = expanded
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    private fun updateExpansion(expanded: Boolean) {
        setExpanded(expanded)
        onExpansionChanged(false, expanded)
    }

    private fun collapse() {
        updateExpansion(false)
    }

    open fun onExpansionChanged(prevState: Boolean, isExpanded: Boolean) {}

    // Notifies subclasses whenever the last line switches between ellipsized and fully shown.
    override fun onGlobalLayout() {
        val layout = textView?.layout
        if (layout != null) {
            val lines = layout.lineCount
            if (lines > 0) {
                val prev = ellipsized
                // Only the last laid-out line is checked, and an ellipsis count above zero there
                // marks truncated text.
                ellipsized = layout.getEllipsisCount(lines - 1) > 0
                if (prev != ellipsized) onExpansionChanged(ellipsized == true, expanded)
            }
        }
    }
}
