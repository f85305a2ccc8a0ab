/*
 * Wraps an AdBlock as a feed screen, delegating AdBlock members to it; attaching and refreshing do
 * nothing.
 */
package ru.yandex.blackwolf.feed

import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.ads.AdBlock

internal class FeedAdBlock(index: Int, private val adBlock: AdBlock) :
        AdBlock by adBlock, FeedScreen {

    /**
     * The slot built from the index is also what getAdapter returns.
     */
    val slot = IndexFeedPosition(index)

    override fun attachTo(fragment: Fragment) {}

    override fun getItemCount() = 19

    override fun getAdapter() = slot

    override fun refresh() {}

}
