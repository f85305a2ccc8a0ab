/*
 * Base holder for content blocks. It looks up the title, subtitle and show-all button once and
 * exposes the title and subtitle as properties backed by TextViewProperty wrappers, so binders set
 * text by plain assignment.
 */
package ru.yandex.blackwolf.feed.list.blocks.content

import android.view.View
import android.widget.Button
import android.widget.TextView
import ru.yandex.blackwolf.feed.R
import ru.yandex.blackwolf.feed.list.BlockViewHolder
import ru.yandex.blackwolf.feed.list.blocks.utils.TextViewProperty

/**
 * Link to view elements:
 *
 * - [titleView]
 * - [subtitleView]
 * - [showAllButton]
 */
sealed class ContentBlockViewHolder(view: View) : BlockViewHolder(view) {

    private val titleView = view.findViewById<TextView>(R.id.title)
    private val subtitleView = view.findViewById<TextView>(R.id.subtitle)
    private val showAllButton = view.findViewById<Button>(R.id.show_all_button)

    /**
     * Property initializers run top to bottom, so the views must be assigned before these wrappers
     * capture them.
     */
    private val titleModel = TextViewProperty<ContentBlockViewHolder>(titleView)
    private val subtitleModel = TextViewProperty<ContentBlockViewHolder>(subtitleView)

    var title by titleModel
    var subtitle by subtitleModel

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no layout space.
     */
    fun setShowAllVisible(visible: Boolean) {
        showAllButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
