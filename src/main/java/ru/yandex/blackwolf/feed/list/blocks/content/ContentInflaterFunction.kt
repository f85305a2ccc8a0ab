package ru.yandex.blackwolf.feed.list.blocks.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

// Inflates the given layout into the parent without attaching it
internal class ContentInflaterFunction(
    private val layoutInflater: LayoutInflater,
    private val parent: ViewGroup
) : (Int) -> View {

    /**
     * Passing the parent with attach false keeps its layout params without adding the view to it.
     */
    override fun invoke(layoutId: Int): View {
        return layoutInflater.inflate(layoutId, parent, false)
    }
}
