/*
 * Sealed base for gallery list headers. Each subclass supplies a HeaderConfig, and the shared code
 * turns it into view state on a HeaderViewHolder. bind shows or hides the whole container and,
 * when visible, fills the title, action text and icon from resource ids. updateState runs on
 * expansion changes and decides whether the title gets an ellipsis suffix and whether the action
 * text is shown.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import ru.yandex.blackwolf.gallery.GalleryResources.FontResources
import ru.yandex.blackwolf.gallery.GalleryResources.StyleResources
import ru.yandex.blackwolf.util.UiTools
import ru.yandex.blackwolf.views.isVisible
import ru.yandex.blackwolf.views.setVisible

sealed class GalleryHeaderViewModel {
    /**
     * bind and updateState read this again at every use instead of caching it.
     */
    abstract fun getModel(): HeaderConfig

    private fun setIconResource(view: ImageView, iconRes: Int) {
        view.setImageDrawable(AppCompatResources.getDrawable(view.context, iconRes))
    }

    private fun bindSecondaryText(view: TextView) {
        if (getModel().actionVisible) {
            view.visibility = View.VISIBLE

            view.typeface = ResourcesCompat.getFont(view.context, FontResources.ya_medium)

            view.setText(getModel().actionRes)
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Returns true when the screen width left after the title width and the action width is more
     * than 60dp. For example, a 1080px screen with a 600px title and a 300px action leaves 180px;
     * at a density of 2.625, 60dp is 157.5px, so this passes.
     */
    private fun hasRoomForAction(view: TextView, actionRes: Int): Boolean {
        var measuredWidth = view.measuredWidth
        // A zero width means the title has not been laid out yet, so it is measured here.
        if (measuredWidth == 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            measuredWidth = view.measuredWidth
        }
        // A throwaway TextView in the header action style is measured to find how wide the action
        // label would be.
        val actionView =
            TextView(view.context, null, StyleResources.GalleryHeaderAction)
        actionView.setText(actionRes)
        actionView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val width = actionView.measuredWidth
        return UiTools.getScreenWidth(view.context) - measuredWidth - width > UiTools.dpToPx(
            view.context,
            60F,
        )
    }

    fun bind(holder: HeaderViewHolder) {
        // The !! calls throw if the holder lacks header views; HeaderViewHolder.bind checks for
        // them before calling this.
        val view = holder.headerContainer!!
        view.setVisible(getModel().visible)

        if (getModel().visible) {
            holder.titleView?.setText(getModel().titleRes)
            bindSecondaryText(holder.secondaryTextView!!)
            setIconResource(holder.iconView!!, getModel().iconRes)
        }
    }

    /**
     * The title gets an ellipsis only when shouldScroll and z are both false, the title has no
     * ellipsis yet, the action is enabled but hidden, and there is no room for the action beside
     * the title. When shouldScroll is true, any ellipsis is removed.
     */
    fun updateState(z: Boolean, shouldScroll: Boolean, holder: HeaderViewHolder) {
        val titleView = holder.titleView
        if (titleView != null) {
            val secondaryTextView = holder.secondaryTextView
            if (!shouldScroll && !z && !TextEllipsisHelper.isEllipsized(titleView) && getModel().actionVisible && secondaryTextView != null && !isVisible(
                    secondaryTextView,
                ) && !hasRoomForAction(titleView, getModel().actionRes)
            ) {
                TextEllipsisHelper.addEllipsis(titleView)
            } else if (shouldScroll) {
                TextEllipsisHelper.removeEllipsis(titleView)
            }
        }
        val secondaryTextView = holder.secondaryTextView
        if (secondaryTextView != null) {
            val titleView = holder.titleView
            // The action shows only when z is false, the title has no ellipsis and the config
            // enables the action, so an ellipsis added above also hides the action.
            val showAction =
                !z && !TextEllipsisHelper.isEllipsized(titleView!!) && getModel().actionVisible
            secondaryTextView.setVisible(showAction)
        }
    }
}
