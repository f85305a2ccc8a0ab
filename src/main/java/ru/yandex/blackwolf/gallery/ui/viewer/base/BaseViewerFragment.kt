/*
 * Shows a full-screen pager of viewable media items inside a fragment, with subclasses supplying
 * the item type, the item list and the presenter through injectDependencies and createPresenter.
 * Once the view exists, onViewCreated wires the pager, bars and insets first, then builds the
 * presenter, then the options menu, which reads that presenter. Items are observed only when the
 * host activity is a PermissionGrantSource that reports a grant. Each emitted list goes through
 * bindMediaItems, which creates the adapter on the first list and posts later lists to the pager.
 * Page selections flow back to the presenter, whose fullscreen LiveData reveals or conceals the
 * registered bars.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.base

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

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.evernote.android.state.State

import javax.inject.Inject

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.actionbar.getActionBarContainer
import ru.yandex.blackwolf.actionbar.getActionBarView
import ru.yandex.blackwolf.gallery.GalleryResources.DimenResources
import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds
import ru.yandex.blackwolf.gallery.GalleryResources.LayoutResources
import ru.yandex.blackwolf.gallery.GalleryResources.MenuResources
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.util.InsetsDispatcher
import ru.yandex.blackwolf.util.WindowInsetsListener
import ru.yandex.blackwolf.util.Views
import ru.yandex.blackwolf.utils.ViewUtils2
import ru.yandex.blackwolf.view.bar.ActivityBars
import ru.yandex.blackwolf.view.bar.AnimatedConcealable
import ru.yandex.blackwolf.view.bar.BottomBar
import ru.yandex.blackwolf.view.bar.Concealable
import ru.yandex.blackwolf.view.bar.SlideFadeAnimation
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.data.ViewablePagedList
import ru.yandex.blackwolf.viewer.ui.MediaViewerPager
import ru.yandex.blackwolf.viewer.ui.PagedMediaViewerAdapter
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerFragmentView
import ru.yandex.blackwolf.viewer.ui.permission.PermissionGrantSource
import ru.yandex.blackwolf.viewer.util.ViewerSettingsStore
import ru.yandex.blackwolf.widget.SwipeDismissTouchListener

/**
 * T is the item type, A the list of such items, and P a presenter bound to both; the fragment is
 * also the pager's swipe-out listener and the presenter's view.
 */
abstract class BaseViewerFragment<T : Viewable, A : BaseItemList<T>, P : BaseViewerPresenter<T, A>> : Fragment(),
        MediaViewerPager.OnSwipeOutListener,
        ViewerFragmentView,
        ViewerSettingsStore {

    @State
    var bottomBarsConfiguration: Int = 0

    private val pageMargin: Int by ViewUtils2.lazyDimension(this, DimenResources.viewer_page_margin)

    /**
     * Null until the first item list is bound; the dismiss checker and the action bar click
     * handler both tolerate that.
     */
    private var viewerAdapter: PagedMediaViewerAdapter? = null

    /**
     * Assigned in onViewCreated, so toggleFullscreen or setBusy arriving earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: P

    /**
     * Assigned in setupOptionsMenu; menu and configuration callbacks reaching it before
     * onViewCreated would throw.
     */
    lateinit var optionsMenu: MenuOptions

    private var concealableContainer: Concealable.ConcealableContainer? = null

    /**
     * -1 means no position is waiting; set from an incoming list's position and consumed by
     * restorePendingItem.
     */
    private var pendingItem = -1

    /**
     * Holds the last update posted to the pager, so a newer list can cancel it and only the newest
     * list is applied.
     */
    private var pendingUpdate: Runnable? = null

    private var actionsDefaultView: View? = null

    @Inject
    internal lateinit var analyticsAgent: AnalyticsAgent

    private lateinit var insetsListener: WindowInsetsListener

    /**
     * Runs when a swipe-dismiss completes on the pager and navigates up through the host activity;
     * with no activity it only logs in debug builds.
     */
    private val dismissCallback = object : SwipeDismissTouchListener.DismissListener {
        override fun onDismiss() {
            val hostActivity = activity as AppCompatActivity?
            if (hostActivity != null) {
                hostActivity.onSupportNavigateUp()
            } else if (DebugFlags.DEBUG) {
                AppLog.verbose("MediaViewerFragment", "dismissCallback, activity is null")
            }
        }
    }

    private val dismissChecker = object : SwipeDismissTouchListener.DismissChecker {
        // Allows dismissing when there is no adapter or no primary item; otherwise the current
        // item decides through allowsPageChange.
        override fun isDismissEnabled(event: MotionEvent) = viewerAdapter?.getPrimaryItem()?.allowsPageChange() ?: true
    }

    abstract fun injectDependencies()

    abstract fun createPresenter(): P

    override fun toggleFullscreen() {
        presenter.toggleFullscreen()
    }

    override fun onSwipeOut() {
        analyticsAgent.track("viewer_overscroll")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        optionsMenu.onConfigurationChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before anything reads analyticsAgent, which onSwipeOut and the page listener use.
        injectDependencies()
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        optionsMenu.onCreateMenu(inflater, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutResources.f_media_viewer, container, false)
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        optionsMenu.release()
    }

    override fun onDestroyView() {
        // Drops the view references and cancels any posted list update so it cannot run against a
        // destroyed view, then unregisters the insets listener, whose callback calls requireView.
        actionsDefaultView = null
        requireView().findViewById<MediaViewerPager>(GalleryIds.pager).removeCallbacks(pendingUpdate)
        requireView().findViewById<MediaViewerPager>(GalleryIds.pager).onSwipeOutListener = null
        InsetsDispatcher.from(requireActivity()).removeListener(insetsListener)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem) = optionsMenu.onItemSelected(item)

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        optionsMenu.prepareMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionsDefaultView = view.findViewById(GalleryIds.actionsDefault)

        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(null as CharSequence?)
        }

        setupViewer()

        // Must come after setupViewer and before setupOptionsMenu, which reads presenter.options.
        presenter = setupPresenter()

        setupOptionsMenu()
    }

    override fun showBottomBars(bottomBarsConfiguration: Int, callback: (String) -> Unit) {
        // Same configuration is a no-op. Example: from 0, a call with 1 slides the pause button
        // in, fades the default actions out and makes a click send "pause_video" to callback;
        // values other than 0 and 1 are stored but change no view.
        if (bottomBarsConfiguration == this.bottomBarsConfiguration) {
            return
        }
        // Non-null only between onViewCreated and onDestroyView; the !! throws outside that
        // window.
        val defaultActions = actionsDefaultView!!
        this.bottomBarsConfiguration = bottomBarsConfiguration

        when (bottomBarsConfiguration) {
            // default actions
            0 -> {
                showView(defaultActions)
                hideView(requireView().findViewById<ImageButton>(GalleryIds.actionsVideoPause))
                requireView().findViewById<ImageButton>(GalleryIds.actionsVideoPause).setOnClickListener(null)
            }
            // video pause button
            1 -> {
                showView(requireView().findViewById<ImageButton>(GalleryIds.actionsVideoPause))
                hideView(defaultActions)
                requireView().findViewById<ImageButton>(GalleryIds.actionsVideoPause).setOnClickListener { callback("pause_video") }
            }
        }
    }

    override fun showBar(view: Concealable) {
        concealableContainer?.add(view)
    }

    override fun setBusy(busy: Boolean) {
        // Passes the inverse of busy, so a busy state sends false to the presenter's fullscreen
        // update.
        presenter.updateFullscreen(!busy)
    }

    override fun hideBar(view: Concealable) {
        concealableContainer?.remove(view)
    }

    /**
     * Example: a first list with position 5 sets pendingItem to 5, creates the adapter, jumps the
     * pager to 5, resets pendingItem to -1 and reports page 5. A later list with position -1
     * leaves pendingItem alone and posts an update that swaps the items and reports the pager's
     * current page.
     */
    private fun bindMediaItems(items: ViewablePagedList<out Viewable>): PagedMediaViewerAdapter {
        val firstItemId = items.position
        if (firstItemId != -1) {
            pendingItem = firstItemId
        }

        if (viewerAdapter == null) {
            viewerAdapter = PagedMediaViewerAdapter(childFragmentManager, items.items)
            requireView().findViewById<MediaViewerPager>(GalleryIds.pager).setAdapter(viewerAdapter)
            restorePendingItem()
            selectPage(requireView().findViewById<MediaViewerPager>(GalleryIds.pager).getCurrentItem())
        } else {
            // Cancels an update that is still waiting, so two lists arriving in one frame apply
            // only the second.
            requireView().findViewById<MediaViewerPager>(GalleryIds.pager).removeCallbacks(pendingUpdate)

            pendingUpdate = Runnable{
                viewerAdapter!!.setItems(items.items)
                restorePendingItem()
                selectPage(requireView().findViewById<MediaViewerPager>(GalleryIds.pager).getCurrentItem())
            }
            requireView().findViewById<MediaViewerPager>(GalleryIds.pager).post(pendingUpdate)
        }

        // When an update is deferred, this returns the existing adapter before its items are
        // replaced.
        return viewerAdapter!!
    }

    private fun setupOptionsMenu() {
        optionsMenu = OptionsMenuController(this, MenuResources.menu_viewer_actions, presenter.createItemList())
        presenter.options.forEach { optionsMenu.addItem(it) }
    }

    private fun setupPresenter() = createPresenter().apply {
        // Called before any items arrive, so the presenter starts from the empty state.
        onItemsEmpty()
        awaitPermission { observeMediaItems(this) }
        fullscreenLiveData.observe(viewLifecycleOwner, Observer<Boolean> {
            // True reveals the bars; false or null conceals them.
            if (it == true) {
                concealableContainer?.reveal()
            } else {
                concealableContainer?.conceal()
            }
        })
    }

    open fun setupViewer() {
        // Reads actionsDefaultView, so it must run after onViewCreated has looked it up.
        val defaultActions = actionsDefaultView!!
        // ViewPager keeps two pages on each side of the current one alive.
        requireView().findViewById<MediaViewerPager>(GalleryIds.pager).setOffscreenPageLimit(2)
        requireView().findViewById<MediaViewerPager>(GalleryIds.pager).setPageMargin(pageMargin)
        requireView().findViewById<MediaViewerPager>(GalleryIds.pager).enableDismiss(dismissCallback, dismissChecker)
        requireView().findViewById<MediaViewerPager>(GalleryIds.pager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            // Null until the first selection, so the initial page is not tracked as a slide.
            private var lastPosition: Int? = null

            override fun onPageSelected(state: Int) {
                if (lastPosition != null && (lastPosition == null || lastPosition != state)) {
                    analyticsAgent.track("gallery/viewer_actions/slide_next")
                }
                lastPosition = state
                // Every page change resets the bars to the default actions; the empty callback is
                // never used because configuration 0 attaches no click listener.
                showBottomBars(0) {}
            }

        })

        // Handed to the pager as its backstage views; the action bar container joins them when the
        // activity has one.
        val backstageViews = mutableListOf(requireView().findViewById<View>(GalleryIds.backstage), requireView().findViewById<BottomBar>(GalleryIds.bottomBar),
                requireView().findViewById<View>(GalleryIds.topShadow), requireView().findViewById<View>(GalleryIds.bottomShadow))

        requireActivity().getActionBarContainer()?.let { backstageViews.add(it) }
        requireActivity().getActionBarView()?.setOnClickListener {
            viewerAdapter?.getPrimaryItem()?.onActionBarClick()
        }
        requireView().findViewById<MediaViewerPager>(GalleryIds.pager).backstageViews = backstageViews
        requireView().findViewById<MediaViewerPager>(GalleryIds.pager).onSwipeOutListener = this

        // Bars
        concealableContainer = ActivityBars.create(requireActivity() as AppCompatActivity).apply {
            add(AnimatedConcealable(requireView().findViewById<View>(GalleryIds.topShadow),
                    SlideFadeAnimation(false)))
            add(AnimatedConcealable(requireView().findViewById<View>(GalleryIds.bottomShadow),
                    SlideFadeAnimation(true)))
            add(requireView().findViewById<BottomBar>(GalleryIds.bottomBar))
        }

        // Applies the restored configuration directly, without the show and hide animations.
        when (bottomBarsConfiguration) {
            0 -> {
                defaultActions.setVisibility(View.VISIBLE)
                requireView().findViewById<ImageButton>(GalleryIds.actionsVideoPause).setVisibility(View.GONE)
            }
            1 -> {
                defaultActions.setVisibility(View.GONE)
                requireView().findViewById<ImageButton>(GalleryIds.actionsVideoPause).setVisibility(View.VISIBLE)
            }
        }

        requireView().findViewById<MediaViewerPager>(GalleryIds.pager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Reports each selection to the presenter and invalidates the options menu, so the
                // menu is rebuilt for the new item.
                selectPage(position)
            }
        })

        setupWindowInsets()
    }

    /**
     * Pads the bottom shadow and bottom bar with the current window insets each time they change.
     */
    private fun setupWindowInsets() {
        insetsListener = object : WindowInsetsListener {
            override fun onInsetsChanged(insets: WindowInsets) {
                Views.applyWindowInsetsPadding(requireView().findViewById<View>(GalleryIds.bottomShadow), insets)
                Views.applyWindowInsetsPadding(requireView().findViewById<BottomBar>(GalleryIds.bottomBar), insets)
            }
        }
        InsetsDispatcher.from(requireActivity()).addListener(insetsListener)
    }

    private fun selectPage(position: Int) {
        presenter.setCurrentPosition(position)
        activity?.invalidateOptionsMenu()
    }

    private fun restorePendingItem() {
        if (pendingItem != -1) {
            // Jumps without a smooth scroll, then has the presenter refresh its current item and
            // clears the pending position so it is applied once.
            requireView().findViewById<MediaViewerPager>(GalleryIds.pager).setCurrentItem(pendingItem, false)
            presenter.invalidateCurrentItem()
            pendingItem = -1
        }
    }

    private fun awaitPermission(next: () -> Unit) {
        (activity as? PermissionGrantSource)?.apply {
            // Observed with the view's lifecycle as owner, so the observer is removed with a
            // destroyed view.
            observeGranted().observe(this@BaseViewerFragment.viewLifecycleOwner, Observer<Boolean> { result ->
                if (result == true) {
                    next()
                }
            })
        }
    }

    private fun observeMediaItems(presenter: P) {
        onViewLifecycle(this@BaseViewerFragment) {
            // Each list emitted by the presenter's viewerItems goes to bindMediaItems.
            observe(presenter.viewerItems, {
                bindMediaItems(it)
            })
        }
    }

    private fun hideView(view: View) {
        // Visibility stays VISIBLE; the view fades to transparent and moves down by its own height
        // over 250 ms.
        view.visibility = View.VISIBLE
        view.animate()
                .alpha(0f)
                .translationYBy(view.height.toFloat())
                .setDuration(250)
                .start()
    }

    private fun showView(view: View) {
        // Starts one view-height below its resting place and transparent, then slides up and fades
        // in over 250 ms.
        view.translationY = view.height.toFloat()
        view.alpha = 0f
        view.visibility = View.VISIBLE

        view.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(250)
                .start()
    }
}
