/*
 * Hosts the media viewer screen: a swipeable pager of items, a toolbar options menu, and bottom
 * bars that are concealed or revealed as the presenter's fullscreen state changes. onCreate parses
 * the launching intent into a request and routes it to a page controller, which supplies the
 * presenter, the menu options, the permission policy and the swipe settings. onViewCreated builds
 * the pager before the presenter because presenter observers fill the pager and drive the bars.
 * Item lists arrive from the presenter only once permissions allow; the first list creates the
 * adapter directly, and later lists are posted to the pager so that only the newest is applied.
 * Page selections go back to the presenter except while a posted update is pending, and the bottom
 * action area switches between the default set and a single pause button, a choice kept in saved
 * state.
 */
package ru.yandex.blackwolf.viewer.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import com.evernote.android.state.State
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.actionbar.getActionBarContainer
import ru.yandex.blackwolf.actionbar.getActionBarView
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onLifecycle
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.util.Diagnostics
import ru.yandex.blackwolf.util.HasAlbumId
import ru.yandex.blackwolf.util.InsetsDispatcher
import ru.yandex.blackwolf.util.Views
import ru.yandex.blackwolf.util.WindowInsetsListener
import ru.yandex.blackwolf.utils.ViewUtils2
import ru.yandex.blackwolf.video.VideoResolution
import ru.yandex.blackwolf.view.bar.ActivityBars
import ru.yandex.blackwolf.view.bar.AnimatedConcealable
import ru.yandex.blackwolf.view.bar.BottomBar
import ru.yandex.blackwolf.view.bar.Concealable
import ru.yandex.blackwolf.view.bar.SlideFadeAnimation
import ru.yandex.blackwolf.viewer.R
import ru.yandex.blackwolf.viewer.data.VideoViewerPageInfo
import ru.yandex.blackwolf.viewer.data.ViewableListPosition
import ru.yandex.blackwolf.viewer.data.ViewerInfo
import ru.yandex.blackwolf.viewer.data.ViewerPageBase
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.di.ViewerInjector
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerFragmentFactory
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerFragmentView
import ru.yandex.blackwolf.viewer.ui.dialog.ViewerOptionsDialogFragment
import ru.yandex.blackwolf.viewer.ui.permission.PermissionPresenterView
import ru.yandex.blackwolf.viewer.util.VideoResolutionRelay
import ru.yandex.blackwolf.viewer.util.ViewControllerRouter
import ru.yandex.blackwolf.viewer.util.ViewerRequestParser
import ru.yandex.blackwolf.viewer.util.ViewerSettingsStore
import ru.yandex.blackwolf.widget.SwipeDismissTouchListener

class ViewerFragment : androidx.fragment.app.Fragment(), HasAlbumId, MediaViewerPager.OnSwipeOutListener, ViewerFragmentView, ViewerSettingsStore {
    @Inject
    lateinit var diagnostics: Diagnostics

    @State
    var bottomBarsConfiguration = BOTTOM_BARS_CONFIGURATION_DEFAULT

    @Inject
    lateinit var analyticsAgent: AnalyticsAgent

    @Inject
    lateinit var router: ViewerNavigator

    @Inject
    lateinit var viewerRequestExtractor: ViewerRequestParser

    @Inject
    lateinit var viewerControllerProvider: ViewControllerRouter

    @Inject
    lateinit var infoDialogFactory: ViewerFragmentFactory

    /**
     * Set in onCreate from the routed request; nearly every other method reads it, so it must be
     * assigned before the view is created.
     */
    lateinit var viewerController: ViewerPageBase<Viewable, *>

    /**
     * Taken from the child presenter fragment when that fragment already holds a ViewerPresenter,
     * otherwise created by the controller and stored there for the next setupPresenter.
     */
    lateinit var presenter: ViewerPresenter<Viewable>

    /**
     * Built in setupPresenter; all menu callbacks below delegate to it, and onDestroyOptionsMenu
     * releases it.
     */
    lateinit var optionsMenu: MenuOptions

    /**
     * Found in onViewCreated and cleared in onDestroyView; setupPager and showBottomBars
     * dereference it with !!, so they must run while the view exists.
     */
    private var defaultActionsView: View? = null

    /**
     * Null until the first item list reaches showItems; later lists reuse it through setItems.
     */
    private var pagerAdapter: MediaViewerAdapter? = null

    /**
     * Set in setupPager; the fullscreen observer conceals or reveals it, and pages add or remove
     * bars through showBar and hideBar.
     */
    private var bottomBars: Concealable.ConcealableContainer? = null

    // Set while an adapter update is posted; page selections are not forwarded meanwhile
    private var reloading = false

    /**
     * The queued adapter update, kept so that a newer list or onDestroyView can remove it before
     * it runs.
     */
    private var pendingPagerUpdate: Runnable? = null
    /**
     * Created in setupWindowInsets and removed in onDestroyView, so the same instance must serve
     * both calls.
     */
    private lateinit var onApplyWindowInsetsListener: WindowInsetsListener
    /**
     * Holds the video source and resolution that pages set and observe through the
     * ViewerSettingsStore methods below; setters and observers share this one instance.
     */
    private val videoResolutionRelay = VideoResolutionRelay()
    private val pageMarginLazy = ViewUtils2.lazyDimension(this, R.dimen.viewer_page_margin)
    private val pageMargin: Int by pageMarginLazy

    /**
     * Delegates to the controller, so it is valid only after onCreate has routed a request.
     */
    override fun getAlbumId(): AlbumId? = viewerController.albumId

    // Page to select once the adapter holds the items, -1 when none
    private var pendingPage = -1

    /**
     * Runs when the pager's swipe-to-dismiss completes and navigates up through the host activity;
     * if the fragment is already detached it only logs, and only when verbose logging is on.
     */
    private val dismissCallback = object : SwipeDismissTouchListener.DismissListener {
        override fun onDismiss() {
            val hostActivity = activity as androidx.appcompat.app.AppCompatActivity?
            if (hostActivity != null) {
                hostActivity.onSupportNavigateUp()
            } else if (DebugFlags.isVerbose) {
                AppLog.verbose(TAG, "dismissCallback, activity is null")
            }
        }
    }

    /**
     * Allows a dismiss swipe unless the current primary page refuses page changes; with no adapter
     * or no primary page yet, the swipe is allowed.
     */
    private val dismissEnabledListener: SwipeDismissTouchListener.DismissChecker = object : SwipeDismissTouchListener.DismissChecker {
        override fun isDismissEnabled(event: MotionEvent): Boolean {
            val adapter = pagerAdapter
            val page = adapter?.getPrimaryItem()
            return page?.allowsPageChange() ?: true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because the request parser and controller router used just
        // below are injected fields.
        ViewerInjector.instance.getFromFragment(this).injectFragment(this)

        val activity = checkNotNull(activity) { "Activity is not attached" }
        val request = viewerRequestExtractor.parseRequest(activity.intent)
        // Without a parsable request the host activity is finished and no controller is routed.
        if (request == null) {
            AppLog.error(TAG, "Missing ViewerRequest. finishing")
            activity.finish()
        } else {

            viewerController = viewerControllerProvider.route(request)
        }
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be looked up before setupPager, which dereferences it.
        defaultActionsView = view.findViewById(R.id.actionsDefault)

        val ab = (requireActivity() as androidx.appcompat.app.AppCompatActivity).supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.title = null
        }
        // setupPager runs before setupPresenter so that the pager, its listeners and bottomBars
        // exist when presenter data starts arriving.
        setupPager()
        setupPresenter()

        // Uses the view lifecycle owner, which ends at onDestroyView rather than at onDestroy.
        viewerController.bindLifecycle(viewLifecycleOwner)
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        optionsMenu.release()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        optionsMenu.onCreateMenu(inflater, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return optionsMenu.onItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        optionsMenu.prepareMenu(menu)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        optionsMenu.onConfigurationChanged()
    }

    /**
     * Pager callback registered in setupPager; it only records an analytics event.
     */
    override fun onSwipeOut() {
        analyticsAgent.track("viewer_overscroll")
    }

    override fun onDestroyView() {
        defaultActionsView = null
        // Removes any queued adapter update and clears reloading, because the queued runnable
        // calls requireView and would throw once the view is gone; the insets listener added in
        // setupWindowInsets is unregistered next.
        view!!.findViewById<MediaViewerPager>(R.id.pager).removeCallbacks(pendingPagerUpdate)
        reloading = false
        val dispatcher = InsetsDispatcher.from(requireActivity())
        dispatcher.removeListener(onApplyWindowInsetsListener)
        super.onDestroyView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupPresenter() {
        // The canonical class name is the child fragment tag, falling back to the simple name when
        // canonicalName returns null, as it does for local or anonymous classes.
        val tag = ViewerPresenter::class.java.canonicalName ?: ViewerPresenter::class.java.simpleName
        val presenterFragment = childFragmentManager.getOrAddPresenterFragment(tag)
        // The cast checks only for ViewerPresenter, not its type argument; when the fragment holds
        // no ViewerPresenter, the controller builds one and stores it in the fragment.
        presenter = presenterFragment.presenter as? ViewerPresenter<Viewable>
            ?: viewerController.createPresenter().also {
                presenterFragment.presenter = it
            }
        // The menu is built here because the controller's options are created from the presenter.
        setupOptionsMenu()
        // Item observation is gated by subscribePermissions, so the pager stays empty until the
        // permission policy allows it.
        subscribePermissions { observeMediaItems() }
        onLifecycle {
            observe(presenter.fullscreenLiveData) { fullscreen ->
                if (fullscreen == true) {
                    bottomBars?.reveal()
                } else {
                    bottomBars?.conceal()
                }
            }
            // Each emission must be non-null, since !! throws on null.
            observe(presenter.optionsLiveData) { showOptionsDialog(it!!) }
            observe(presenter.infoLiveData) { showMediaInfoDialog(it!!) }
            // Any close emission makes the router refresh, whatever value it carries.
            observe(presenter.closeLiveData) { router.refresh() }
        }
    }

    private fun subscribePermissions(callback: () -> Unit) {
        val permissionPolicy = viewerController.permissionPolicy
        val permissionRequester = activity as? PermissionPresenterView
        if (permissionRequester == null) {
            diagnostics.log("Activity $activity is not PermissionRequester")
            callback()
        } else {
            // The requester is initialised with the policy even when no waiting follows.
            permissionRequester.initPresenter(permissionPolicy)
            // Items are only observed after the requester reports the permission granted when
            // permissionPolicy is 0; for any other policy, or when the activity is not a
            // PermissionRequester, they are observed at once.
            if (permissionPolicy == 0) {

                onLifecycle {
                    // A false value does nothing, so items stay hidden until a later true, and
                    // every true emission runs callback again.
                    observe(permissionRequester.observeGranted()) {
                        if (it) {
                            callback()
                        }
                    }
                }
            } else {
                callback()
            }
        }
    }

    /**
     * Every emission of the presenter's item list goes to showItems.
     */
    private fun observeMediaItems() {
        onLifecycle {
            observe(presenter.viewerItems) { showItems(it) }
        }
    }

    private fun showItems(listPosition: ViewableListPosition<out Viewable>) {
        val position = listPosition.position
        // A position of -1 means the list carries no selection, so any page remembered earlier is
        // kept.
        if (position != -1) {
            pendingPage = position
        }
        // First list: the adapter is built with the controller's readiness flag and attached, and
        // the pending page is selected at once.
        if (pagerAdapter == null) {
            pagerAdapter = MediaViewerAdapter(
                    childFragmentManager,
                    listPosition.items,
                    viewerController.isReady())
            val pager = requireView().findViewById<MediaViewerPager>(R.id.pager)
            pager.adapter = pagerAdapter
            applyPendingPage()
        } else {
            // Later lists: a still-queued update is dropped so only the newest list is applied;
            // for example, two lists arriving before the pager runs its queue produce one setItems
            // call, with the second list.
            requireView().findViewById<MediaViewerPager>(R.id.pager).removeCallbacks(pendingPagerUpdate)
            pendingPagerUpdate = Runnable {
                // Cleared first so that the page selections caused by setItems and
                // applyPendingPage are forwarded again.
                reloading = false
                pagerAdapter!!.setItems(listPosition.items)
                applyPendingPage()
                val pager = requireView().findViewById<MediaViewerPager>(R.id.pager)
                // Reported explicitly because the pager fires no selection when its current index
                // stays the same across setItems, even though the item at that index may differ.
                setPageIndex(pager.currentItem)
            }
            // While true, onPageSelected stops forwarding selections, since indices still refer to
            // the old list until the runnable runs.
            reloading = true
            requireView().findViewById<MediaViewerPager>(R.id.pager).post(pendingPagerUpdate)
        }
    }

    private fun setupOptionsMenu() {
        val provider = viewerController.factory
        optionsMenu = OptionsMenuController(this, R.menu.menu_viewer_actions, provider)
        for (option in viewerController.getOptions(presenter)) {
            optionsMenu.addItem(option)
        }
    }

    private fun setupPager() {
        val defaultActions = defaultActionsView!!
        val pager = requireView().findViewById<MediaViewerPager>(R.id.pager)
        // Keeps two pages on each side of the current one alive.
        pager.offscreenPageLimit = 2
        pager.pageMargin = pageMargin
        // A completed dismiss swipe calls dismissCallback, and each gesture is first checked with
        // dismissEnabledListener.
        pager.enableDismiss(dismissCallback, dismissEnabledListener)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Null until the first selection, so the initial page does not count as a slide.
            private var lastSelectedPage: Int? = null

            override fun onPageSelected(i: Int) {
                if (lastSelectedPage != null && lastSelectedPage != i) {
                    analyticsAgent.track("gallery/viewer_actions/slide_next")
                }
                lastSelectedPage = i
                // Every page change returns the action area to the default configuration; the
                // empty callback goes unused, because only the pause configuration attaches it.
                showBottomBars(BOTTOM_BARS_CONFIGURATION_DEFAULT) {}
                if (!reloading) {
                    setPageIndex(i)
                }
            }
        })
        // Passed to the pager as backstageViews; the activity's action bar container is added only
        // when it exists.
        val toBackstage = mutableListOf<View>(
                requireView().findViewById(R.id.backstage),
                requireView().findViewById<BottomBar>(R.id.bottomBar),
                requireView().findViewById(R.id.topShadow),
                requireView().findViewById(R.id.bottomShadow))
        val actionBarContainer = requireActivity().getActionBarContainer()
        if (actionBarContainer != null) {
            toBackstage.add(actionBarContainer)
        }
        val actionBarView = requireActivity().getActionBarView()
        // A tap on the action bar goes to the current primary page and does nothing before the
        // adapter exists.
        actionBarView?.setOnClickListener {
            val primaryItem = pagerAdapter?.getPrimaryItem()
            primaryItem?.onActionBarClick()
        }
        pager.backstageViews = toBackstage
        pager.onSwipeOutListener = this
        // The controller decides whether swipe-to-dismiss is on for this content.
        pager.dismissEnabled = viewerController.isSwipeEnabled

        // Groups the top and bottom shadows and the bottom bar in one container created for the
        // activity, so the fullscreen observer can conceal or reveal them through one object.
        val bars = ActivityBars.create(requireActivity() as androidx.appcompat.app.AppCompatActivity)
        val top = AnimatedConcealable(requireView().findViewById(R.id.topShadow), SlideFadeAnimation(false))
        bars.add(top)
        val footerContainer = AnimatedConcealable(requireView().findViewById(R.id.bottomShadow), SlideFadeAnimation(true))
        bars.add(footerContainer)
        val bottomBar = requireView().findViewById<BottomBar>(R.id.bottomBar)
        bars.add(bottomBar)
        bottomBars = bars
        // Restores the saved configuration without animation, because showBottomBars animates only
        // later changes; for example, with 1 saved, the pause button shows and the default actions
        // are hidden at once.
        when (bottomBarsConfiguration) {
            BOTTOM_BARS_CONFIGURATION_DEFAULT -> {
                defaultActions.visibility = View.VISIBLE
                val pauseVideo = requireView().findViewById<ImageButton>(R.id.actionsVideoPause)
                pauseVideo.visibility = View.GONE
            }
            BOTTOM_BARS_CONFIGURATION_VIDEO_PAUSE -> {
                defaultActions.visibility = View.GONE
                val pauseVideo = requireView().findViewById<ImageButton>(R.id.actionsVideoPause)
                pauseVideo.visibility = View.VISIBLE
            }
        }
        setupWindowInsets()
    }

    /**
     * Pads the bottom shadow and the bottom bar by the window insets each time the dispatcher
     * reports new ones.
     */
    private fun setupWindowInsets() {
        onApplyWindowInsetsListener = object : WindowInsetsListener {
            override fun onInsetsChanged(insets: WindowInsets) {
                Views.applyWindowInsetsPadding(requireView().findViewById(R.id.bottomShadow), insets)
                Views.applyWindowInsetsPadding(requireView().findViewById<BottomBar>(R.id.bottomBar), insets)
            }
        }
        val dispatcher = InsetsDispatcher.from(requireActivity())
        dispatcher.addListener(onApplyWindowInsetsListener)
    }

    /**
     * Clears the presenter's selection, jumps to the pending page without animation, then resets
     * the pending value so later lists without a position leave the page as it is.
     */
    private fun applyPendingPage() {
        if (pendingPage != -1) {
            presenter.resetSelection()
            requireView().findViewById<MediaViewerPager>(R.id.pager).setCurrentItem(pendingPage, false)
            pendingPage = -1
        }
    }

    /**
     * Tells the presenter the selected index and invalidates the options menu so
     * onPrepareOptionsMenu runs again for the new item.
     */
    private fun setPageIndex(position: Int) {
        presenter.selectPosition(position)
        val activity = activity
        activity?.invalidateOptionsMenu()
    }


    /**
     * Switches the action area with 250 ms animations and attaches callback to the pause button
     * only in the pause configuration; for example, going from 0 to 1 slides the pause button in
     * and the default actions out, and a tap then calls callback("pause_video").
     */
    override fun showBottomBars(bottomBarsConfiguration: Int, callback: (String) -> Unit) {
        if (bottomBarsConfiguration == this.bottomBarsConfiguration) {
            // No need to do anything
            return
        }

        val defaultActions = defaultActionsView!!

        // Stored before animating so that saved state and later equality checks see the new value;
        // a value other than the two constants is stored but changes nothing visible.
        this.bottomBarsConfiguration = bottomBarsConfiguration
        when (bottomBarsConfiguration) {
            BOTTOM_BARS_CONFIGURATION_DEFAULT -> {
                animateIn(defaultActions)
                val pauseVideo = requireView().findViewById<ImageButton>(R.id.actionsVideoPause)
                animateOut(pauseVideo)
                pauseVideo.setOnClickListener(null)
            }
            BOTTOM_BARS_CONFIGURATION_VIDEO_PAUSE -> {
                val pauseVideo = requireView().findViewById<ImageButton>(R.id.actionsVideoPause)
                animateIn(pauseVideo)
                animateOut(defaultActions)
                pauseVideo.setOnClickListener(PauseVideoClickListener(callback))
            }
        }
    }

    /**
     * Forwards to the shared relay, whose observe methods below return what these setters supply.
     */
    override fun setResolution(resolution: VideoResolution) {
        videoResolutionRelay.setResolution(resolution)
    }

    override fun observeResolution(): rx.Observable<VideoResolution> {
        return videoResolutionRelay.observeResolution()
    }

    /**
     * Adds a page's bar to the shared container; before setupPager has created the container, this
     * does nothing.
     */
    override fun showBar(view: Concealable) {
        bottomBars?.add(view)
    }

    override fun setSource(source: VideoViewerPageInfo?) {
        videoResolutionRelay.setSource(source)
    }

    /**
     * Inverts the flag for the presenter: setBusy(true) calls updateFullscreen(false), and
     * setBusy(false) calls updateFullscreen(true).
     */
    override fun setBusy(toBusy: Boolean) {
        presenter.updateFullscreen(!toBusy)
    }

    override fun hideBar(view: Concealable) {
        bottomBars?.remove(view)
    }

    override fun toggleFullscreen() {
        presenter.toggleFullscreen()
    }

    override fun observeSource(): rx.Observable<VideoViewerPageInfo> {
        return videoResolutionRelay.observeSource()
    }

    /**
     * Uses this fragment's album id, which comes from the controller.
     */
    private fun showMediaInfoDialog(mediaItem: MediaItemInformation) {
        infoDialogFactory.createFragment(mediaItem, albumId).show(childFragmentManager, MEDIA_INFO_FRAGMENT_TAG)
    }

    private fun showOptionsDialog(mediaItem: ViewerInfo<Viewable>) {
        ViewerOptionsDialogFragment.create(mediaItem.mediaItemInformation, mediaItem.item).show(childFragmentManager, MEDIA_OPTIONS_FRAGMENT_TAG)
    }

    /**
     * Starts the view one height below its place and fully transparent, then slides it up and
     * fades it in over 250 ms.
     */
    private fun animateIn(view: View) {
        view.translationY = view.height.toFloat()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).translationY(0f).setDuration(250).start()
    }

    /**
     * Leaves the view visible while it fades out and moves down by its height over 250 ms; it
     * keeps zero alpha and the offset afterwards, and animateIn resets both. If the view has not
     * been laid out yet, its height is 0 and it only fades.
     */
    private fun animateOut(view: View) {
        view.visibility = View.VISIBLE
        view.animate().alpha(0f).translationYBy(view.height.toFloat()).setDuration(250).start()
    }

    /**
     * The two configuration values are also the ints written to and read from saved state.
     */
    companion object {
        private const val TAG = "ViewerFragment"
        private const val BOTTOM_BARS_CONFIGURATION_DEFAULT = 0
        private const val BOTTOM_BARS_CONFIGURATION_VIDEO_PAUSE = 1
        private const val MEDIA_INFO_FRAGMENT_TAG = "MediaInfoDialog"
        private const val MEDIA_OPTIONS_FRAGMENT_TAG = "MediaOptionsDialog"
    }
}
