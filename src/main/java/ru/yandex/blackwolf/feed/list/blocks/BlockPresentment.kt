/*
 * Base for feed block presenters. It keeps the context and list presenter passed in Params,
 * exposes them and the resources to subclasses, and gives blocks a typed binding entry point.
 */
package ru.yandex.blackwolf.feed.list.blocks

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import ru.yandex.blackwolf.feed.list.BlockViewHolder
import ru.yandex.blackwolf.feed.list.FeedListPresenter

abstract class BlockPresentment(
        private val params: Params
) {

    abstract class TypedBlockBinder<H : BlockViewHolder> : Block<H> {

        @Suppress("UNCHECKED_CAST")
        override fun bindViewHolder(viewHolder: BlockViewHolder) {
            // Unchecked cast: the untyped holder is passed on as H to unbindViewHolder, so
            // subclasses do their binding there.
            unbindViewHolder(viewHolder as H)
        }
    }

    data class Params(
            val context: Context,
            val listPresenter: FeedListPresenter
    ) {
        
        val inflater = LayoutInflater.from(context)
        
    }

    protected val context: Context
        get() = params.context

    protected val resources: Resources
        get() = context.resources
    
    protected val listPresenter: FeedListPresenter
        get() = params.listPresenter
    
}
