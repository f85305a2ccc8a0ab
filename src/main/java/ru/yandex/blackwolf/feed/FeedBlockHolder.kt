package ru.yandex.blackwolf.feed

import ru.yandex.blackwolf.ui.AggregatorHolder
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.FeedItemFlagTracker
import ru.yandex.blackwolf.ui.OptionsMenuController

/**
 * Holder whose adapter is a FeedItemFlagTracker; the no-argument constructor creates a fresh
 * tracker for this holder.
 */
class FeedBlockHolder : AggregatorHolder<FeedItemFlagTracker> {

    constructor() : super(FeedItemFlagTracker())

    constructor(inner: FeedItemFlagTracker) : super(inner)

    /**
     * The page action is ignored; every option gets the same flagSource2 of the held adapter.
     */
    override fun createAdapter(option: OptionsMenuController.PageAction<*, *>): BaseItemList<*>
            = adapter.flagSource2
}
