package ru.yandex.blackwolf.gallery.ui.list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.features.GreenBLToggle
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.utils.GridCalculator
import ru.yandex.blackwolf.gallery.utils.GridItemSpacingDecoration
import ru.yandex.blackwolf.gallery.utils.SectionedGridLayoutManager
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.ScrollToTopHelper
import ru.yandex.blackwolf.ui.Scrollable
import ru.yandex.blackwolf.widget.CheckableRecyclerView

/**
 * Base gallery list, responsible for visual display and interaction with list adapter,
 * as well as handling grid modes, fast scroll and analytics.
 */
abstract class BaseGalleryListFragment : Fragment(), Scrollable {

    @Inject
    lateinit var analyticsAgent: AnalyticsAgent

    @Inject
    lateinit var viewAnalyticsAgent: ViewAnalytics

    @Inject
    lateinit var greenBLToggle: GreenBLToggle

    protected lateinit var layoutManager: LinearLayoutManager
    private var fastScroller: FastScroller? = null

    private var fader: FadingTextView? = null

    private val pendingShownCount = AtomicInteger()

    /**
     * Scroll list to item at the given position.
     *
     * @param position position to scroll to
     */
    protected fun rollTo(position: Int) {
        onListAt(position) { list, pos ->
            list.scrollToPosition(pos)
        }
    }

    /**
     * Directly scroll to item at the given position.
     *
     * @param position position to scroll to
     */
    protected fun jumpTo(position: Int) {
        // An offset of 0 puts the item exactly at the top edge; scrollToPosition only makes it
        // visible.
        onListAt(position) { list, pos ->
            (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, 0)
        }
    }

    private fun onListAt(position: Int,
                         onPositionScrolled: (RecyclerView, Int) -> Unit) {
        // Does nothing when the fragment has no view.
        val list = view?.findViewById<CheckableRecyclerView>(R.id.list) ?: return
        onPositionScrolled(list, position)
        // Position 0 is the top of the list, so no date cloud is shown for it.
        if (position > 0) {
            // Posted so the cloud reads the section only after the scroll has been laid out.
            list.post {
                if (displayAndAutoHideScrollCloudDate(position)) {
                    fastScroller?.showIfNeeded()
                }
            }
        }
    }

    /**
     * Sets up the list with given adapter and item calculator.
     *
     * @param recyclerAdapter adapter containing gallery data to show on list
     * @param itemsCalculator grid item sizes and grid layout are defined by this calculator.
     */
    protected fun setUpList(recyclerAdapter: RecyclerView.Adapter<*>, itemsCalculator: GridCalculator) {
        // Sets both the layoutManager property and the list's manager, so lastVisiblePosition and
        // setPosition read this instance.
        val layoutManager = object : SectionedGridLayoutManager(requireContext(), itemsCalculator.spanCount) {
            override fun isHeaderPosition(position: Int): Boolean {
                return itemSource.isSectionHeader(position)
            }
        }

        this.layoutManager = layoutManager

        // Requires the view to exist, so this must be called at or after onViewCreated.
        val list = requireView().findViewById<CheckableRecyclerView>(R.id.list)
        list.setHasFixedSize(true)
        list.addItemDecoration(GridItemSpacingDecoration(itemsCalculator.spacing))
        list.layoutManager = layoutManager
        list.adapter = recyclerAdapter
        // View type 1 is taken as headers and 0 as items; pool sizes come from the calculator's
        // counts.
        list.recycledViewPool.setMaxRecycledViews(1, itemsCalculator.headersCount)
        list.recycledViewPool.setMaxRecycledViews(0, itemsCalculator.itemsCount)
        initFastScroller()
    }

    private fun initFastScroller() {
        val positions = object : FastScroller.ScrollPositions {
            override val range: Int
                get() = itemSource.sectionCount

            override fun getPosition(): Int {
                return itemSource.getHeaderOffset(lastVisiblePosition)
            }

            override fun setPosition(position: Int) {
                val offset = itemSource.getSectionPosition(position)
                // A nonzero header offset is shown one pixel above the top edge; the first header
                // (offset 0) stays flush.
                layoutManager.scrollToPositionWithOffset(offset, if (offset != 0) {
                    -1
                } else {
                    0
                })
            }
        }
        val scrollListener = FastScrollCallback()
        fastScroller = FastScroller(
            requireContext(),
            greenBLToggle,
            requireView().findViewById<CheckableRecyclerView>(R.id.list),
            positions,
            scrollListener
        )
    }

    inner class FastScrollCallback : FastScroller.ScrollListener {
        override fun onDragStopped() {
            postDisplayAction(FadingTextView::showTemporarily)
            // Subclasses that suppress fast scroll keep the action bar state unchanged while
            // dragging.
            if (!isFastScrollSuppressed) {
                galleryFragment.setActionBarShown(true)
            }
        }

        override fun onDragStarted() {
            postDisplayAction(FadingTextView::showPersistently)
            if (!isFastScrollSuppressed) {
                galleryFragment.setActionBarShown(false)
            }
        }

        override fun onFastScrollStopped() {
            // The result is ignored; this call shows or hides the date for the first visible item.
            shouldShowScrollCloud()
            // Assumes initFastScroller has already run; this listener is only created there, after
            // fastScroller is set.
            if (fastScroller!!.isDragging) {
                trackFormattedEvent(EVENT_FAST_SCROLL_SHOWN)
            }
        }

        override fun onFastScrollStarted() {
            postDisplayAction(FadingTextView::showPersistently)
            trackFormattedEvent(EVENT_FAST_SCROLL_USED)
        }

        private fun postDisplayAction(onSectionDetermined: (FadingTextView, String) -> Unit) {
            // The section is read in a posted runnable, after the drag or fast scroll has moved
            // the list, not at event time.
            val list = requireView().findViewById<CheckableRecyclerView>(R.id.list)
            list.post(PostedDisplayRunnable(onSectionDetermined))
        }

        private inner class PostedDisplayRunnable(private val onSectionDetermined: (FadingTextView, String) -> Unit) : Runnable {
            override fun run() {
                // The label follows the first visible item, while the fast scroller thumb uses the
                // last visible item's section.
                invokeForItem(layoutManager.findFirstVisibleItemPosition()) {
                    fader, section -> onSectionDetermined(fader, formatCloudLabel(section))
                    true
                }
            }
        }
    }

    /**
     * Returns true only when text was shown; a null date hides the cloud instead.
     */
    private fun displayAndAutoHideScrollCloudDate(position: Int): Boolean = invokeForItem(position) { fader, section ->
        val text = formatCloudDate(section)
        if (text != null) {
            fader.showTemporarily(text)
        } else {
            fader.hideText()
        }
        text != null
    }

    private fun invokeForItem(position: Int,
                              showAction: (FadingTextView, Section) -> Boolean): Boolean {
        // Returns false when the fragment is detached or no item is visible (NO_POSITION is -1).
        if (context == null || position == RecyclerView.NO_POSITION) {
            return false
        }

        // Items with no media group, for example headers, show no cloud.
        val section = itemSource.getMediaGroup(position) ?: return false

        // Counted before the fader check, so an attempt is counted even when the view is not yet
        // created and nothing is shown.
        pendingShownCount.incrementAndGet()

        // Before onViewCreated sets fader, this returns false and nothing is shown.
        return fader?.let { showAction(it, section) } ?: false
    }

    /**
     * @return gallery list adapter, containing actual data to show
     */
    protected abstract val itemSource: GalleryListAdapter

    /**
     * @return gallery fragment containing this list
     */
    protected val galleryFragment: GalleryFragment by lazy { parentFragment as GalleryFragment }

    /**
     * @return gallery list presenter
     */
    protected val presenter: GalleryListPresenter by lazy { galleryFragment.presenter }

    /**
     * @return position of last visible item
     */
    protected val lastVisiblePosition: Int
        get() = layoutManager.findLastVisibleItemPosition()

    /**
     * @return position of first completely visible item
     */
    protected val firstCompletelyVisiblePosition: Int
        get() = layoutManager.findFirstCompletelyVisibleItemPosition()

    /**
     * @return config to display scroll cloud
     */
    protected open val cloudOptions: ScrollCloudParams = ScrollCloudParams.default

    /**
     * Whether or not Hide ActionBar on interaction with fast scroller
     */
    protected abstract val isFastScrollSuppressed: Boolean

    /**
     * Gets text value for event analytics param
     *
     * @return event param
     */
    protected abstract val analyticsParam: String

    /**
     * Forms text for scrollCloud based on given section.
     *
     * @param section gallery section that is displayed at first visible item
     * @return formatted scrollCloud text or `null` if no text should be displayed
     */
    protected abstract fun formatCloudDate(section: Section): String?

    /**
     * Forms text for fast scroll label based on given section.
     *
     * @param section gallery section that is displayed at first visible item
     * @return formatted fast scroll text
     */
    protected abstract fun formatCloudLabel(section: Section): String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cloudView = view.findViewById<TextView>(R.id.scrollCloud)

        // An iconId of 0 means the cloud has no left icon.
        if (cloudOptions.iconId != 0) {
            cloudView.setCompoundDrawablesWithIntrinsicBounds(cloudOptions.iconId, 0, 0, 0)
        }
        // Only when the options allow it does tapping the cloud switch grid mode and record the
        // click.
        if (cloudOptions.toggleVistaOnClick) {
            cloudView.setOnClickListener {
                presenter.switchGridMode()
                viewAnalyticsAgent.trackClick(cloudView)
            }
        }

        // The fader exists only after this point; earlier display requests find it null and do
        // nothing.
        fader = FadingTextView(cloudView)
    }

    private fun trackFormattedEvent(eventTemplate: String) {
        val event = String.format(eventTemplate, analyticsParam)
        // Set.add returns false for an event already in the set, so repeats are dropped; the event
        // text differs per analyticsParam, so each subclass reports separately.
        if (sentAnalyticsEvents.add(event)) {
            analyticsAgent.sendEvent(event)
        }
    }

    override fun onPause() {
        super.onPause()
        // track display of visible cloud
        viewAnalyticsAgent.trackDisplay(requireView().findViewById<TextView>(R.id.scrollCloud), pendingShownCount.getAndSet(0))
    }

    private fun shouldShowScrollCloud(): Boolean {
        return displayAndAutoHideScrollCloudDate(layoutManager.findFirstVisibleItemPosition())
    }

    override fun canScrollUp(): Boolean {
        return ScrollToTopHelper.scrollToTop(view?.findViewById<CheckableRecyclerView>(R.id.list))
    }

    companion object {
        /**
         * Shared by every instance for the life of the process, so each formatted event is sent at
         * most once per process, not once per fragment.
         */
        private val sentAnalyticsEvents = mutableSetOf<String>()

        /**
         * Used as part of analytics event for use of fast scroller.
         */
        private const val EVENT_FAST_SCROLL_USED = "gallery_fast_scroll/used/%s"

        /**
         * Used as part of analytics event for display of fast scroller.
         */
        private const val EVENT_FAST_SCROLL_SHOWN = "gallery_fast_scroll/shown/%s"
    }
}
