/*
 * Menu option that starts an action built from the stored block id. If an event name format was
 * set, it also reports an analytics event. The setters must run before invocation. Dependencies
 * are injected in onAttached, so invocation relies on attachment having happened first.
 */
package ru.yandex.blackwolf.feed

import javax.inject.Inject
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.MenuOptions

/** Runs an action created for a feed block and optionally reports an analytics event */
class BlockActionOption(optionView: MenuOptions.OptionTarget) : MenuOptions.OptionItem(optionView) {

    @Inject
    lateinit var actionFactory: ActionFactory

    @Inject
    lateinit var analyticsAgent: AnalyticsAgent

    // Block is required to perform action, event name & attributes are optional
    private var blockId: Long? = null
        get() = field ?: throw RuntimeException("Set blockId before")
    /**
     * Used as a format pattern with the analytics name as its only argument.
     */
    private var eventNameFormat: String? = null
    private var analyticsData: BlockAnalyticsData? = null

    override fun onInvoke() {
        actionFactory.create(activity, blockId!!).start()
        eventNameFormat?.let {
            // block_id goes in first, so an attrs map with the same key overrides it.
            val attrs = mutableMapOf<String, Any?>("block_id" to blockId)
            analyticsData?.attrs?.let { attrs.putAll(it) }
            val event = String.format(it, analyticsData?.name)
            analyticsAgent.reportEvent(event, attrs)
        }
    }

    fun setBlockId(blockId: Long?) {
        this.blockId = blockId
    }

    fun setEventName(eventName: String?) {
        this.eventNameFormat = eventName
    }

    fun setAnalyticsData(analyticsData: BlockAnalyticsData?) {
        this.analyticsData = analyticsData
    }

    override fun onAttached() {
        super.onAttached()
        FeedComponentProvider.INSTANCE.getFromOption(this).inject(this)
    }
}
