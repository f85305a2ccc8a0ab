/*
 * After ConstraintLayout finishes layout, this helper checks whether the title and body text
 * views, with their vertical margins, are taller than the helper's own height. If they are, it
 * shrinks the body widget first and then the title, moves the body up by the height the title
 * lost, and places both views at their new widget positions. TextViewInfo pairs a view with its
 * solver widget and keeps the widget height from when it was wrapped. The container must hold
 * TextViews with the ids title and body.
 */
package ru.yandex.blackwolf.ads

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.solver.widgets.ConstraintWidget
import androidx.constraintlayout.solver.widgets.Helper
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout
import ru.yandex.blackwolf.R

class FilesAdTitleAndBodyConstraintHelper(context: Context, set: AttributeSet?) : ConstraintHelper(context, set) {

    private class TextViewInfo(private val view: TextView,
                               val widget: ConstraintWidget) {
        /**
         * This is captured when the view is wrapped, before trimLines, so heightDelta gives how
         * far trimLines shrank the widget.
         */
        private val initialHeight = widget.height

        /**
         * The measured value counts as height removed. The widget becomes the full text layout
         * height minus that value, and the value is returned so the caller can add it to what is
         * already hidden.
         */
        fun trimLines(heightPredicate: (h: Int) -> Boolean): Int {
            val newHeight = TextLayoutMeasure.measureHeight(
                layout, 1, heightPredicate
            )
            widget.setHeight(
                layout.height - newHeight
            )
            return newHeight
        }

        fun layoutParams() = view.layoutParams as ConstraintLayout.LayoutParams

        val verticalMargins get() = layoutParams().topMargin + layoutParams().bottomMargin

        val layout: Layout get() = view.layout

        /**
         * This uses the text layout's height, not the widget's, so it measures the full text plus
         * top and bottom margins.
         */
        val totalHeight get() = layout.height + verticalMargins

        val heightDelta get() = initialHeight - widget.height

        /**
         * Layout has already run, so the widget's updated draw position is copied straight onto
         * the view.
         */
        fun relayout() {
            widget.updateDrawPosition()
            val left = widget.drawX
            val top = widget.drawY
            val right = left + widget.width
            val bottom = top + widget.height
            view.layout(left, top, right, bottom)
        }

    }

    private fun ConstraintLayout.wrapTextView(id: Int): TextViewInfo {
        val textView = getViewById(id) as TextView
        return TextViewInfo(
            textView,
            getViewWidget(
                textView
            )
        )
    }

    override fun init(set: AttributeSet?) {
        super.init(set)
        // The base helper widget is replaced with a plain Helper. Its height is the space the two
        // texts must fit in.
        mHelperWidget = Helper()
    }

    override fun updatePostLayout(container: ConstraintLayout) {
        val title = container.wrapTextView(R.id.title)
        val body = container.wrapTextView(R.id.body)
        val totalHeight =
            title.totalHeight + body.totalHeight
        // For example, a title of 60 and a body of 100 against a helper of 120 give a diff of 40.
        val diff =
            totalHeight - mHelperWidget.height
        // When title and body overflow the helper, hide body lines first, then title lines for the rest
        if (diff > 0) {
            val hiddenBodyLinesHeight = body.trimLines { h -> h >= diff }
            // The body's hidden height counts toward diff, so the title only has to cover what the
            // body did not.
            title.trimLines { h -> h + hiddenBodyLinesHeight >= diff }
            with(body.widget) {
                // The body sits below the title, so it moves up by the height the title lost.
                y = y - title.heightDelta
            }
            body.relayout()
            title.relayout()
        }
    }
}
