/*
 * Builds a page of photo-selection suggestions for one feed in the background. loadInBackground
 * delegates to loadFeedPage, which reads up to 40 pending blocks and pairs each with its first
 * best item. Blocks with no item are logged and skipped. The page keeps 20 suggestions, with
 * same-file repeats moved behind the others.
 */
package ru.yandex.blackwolf.feed

import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import javax.inject.Inject
import ru.yandex.blackwolf.loaders.MultiObserverLoader
import ru.yandex.blackwolf.util.Diagnostics

@AutoFactory
class PhotoSelectionLoader @Inject constructor(
        private val feedId: Long,
        @Provided private val diagnostics: Diagnostics,
        @Provided private val feedDatabase: FeedBlockDao,
        @Provided context: Context
) : MultiObserverLoader<FeedPage>(context) {

    init {
        addObserver(object : MultiObserverLoader.LoaderObserver<FeedPage>() {})
    }

    override fun loadInBackground(): FeedPage {
        return loadFeedPage()
    }

    fun loadFeedPage(): FeedPage {
        val pendingBlocks = feedDatabase.pendingBlocks(feedId)
                .toList()
        val suggestions = ArrayList<Suggestion>(TARGET_SIZE)
        // Up to 40 blocks are read, twice the 20 kept, so spare candidates remain for any block
        // skipped below.
        for (block in pendingBlocks.toList().take(TARGET_SIZE)) {
            val firstPhoto = feedDatabase.bestItems(block.id).firstOrNull()
            if (firstPhoto != null) {
                suggestions.add(Suggestion(block, firstPhoto))
            } else {
                // A pending block with no best item is dropped rather than failing the load, and
                // its status is logged.
                diagnostics.log("Illegal block status=" + block.status)
            }
        }

        // Consecutive suggestions whose items share a file id are split apart, with the repeats
        // moved to the end.
        val pick = suggestions.takeFirstWithoutSequences(REQUIRED_GROUPS) { it.blockItem.mpfsFileId }
        return FeedPage(pick)
    }

    companion object {
        private const val REQUIRED_GROUPS = 20
        private const val TARGET_SIZE = REQUIRED_GROUPS * 2
    }

}
