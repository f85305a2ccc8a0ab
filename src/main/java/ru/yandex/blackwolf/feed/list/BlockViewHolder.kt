/*
 * Base RecyclerView holder for feed blocks that gives subclasses the item view's resources.
 */
package ru.yandex.blackwolf.feed.list

import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BlockViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    protected val resources: Resources
        get() = view.context.resources
}
