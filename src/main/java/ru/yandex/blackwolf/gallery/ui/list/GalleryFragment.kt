/*
 * Hosts one album's photo grid and puts either a day-grid list child or a month vista child into
 * the content container, depending on the presenter's grid type. When the view is created, it
 * reads the album id from its arguments. It then reuses or creates a GalleryListPresenter held by
 * a presenter fragment and observes the presenter's live data. Those values decide which child is
 * shown, whether content or the empty view is visible, the action bar title, menu invalidation and
 * the pick result. Back handling first asks the current child, then leaves selection mode. View
 * lookups go through a cache that is cleared when the view is destroyed.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.HashMap
import javax.inject.Inject
import kotlin.NoWhenBranchMatchedException
import ru.yandex.blackwolf.ActionBarController
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.provider.PageParams
import ru.yandex.blackwolf.gallery.data.provider.SectionsMergeParams
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartition
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartition
import ru.yandex.blackwolf.gallery.ui.common.BasePhotosFragment
import ru.yandex.blackwolf.gallery.ui.common.RouterPhotosOption
import ru.yandex.blackwolf.gallery.ui.list.vista.GalleryVistaFragment
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator
import ru.yandex.blackwolf.gallery.ui.navigation.PickInfo
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.gallery.utils.AlbumUiUtils
import ru.yandex.blackwolf.gallery.utils.GridOptions
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BucketAlbumId
import ru.yandex.blackwolf.model.GeoAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.Scrollable
import ru.yandex.blackwolf.util.Clock
import ru.yandex.blackwolf.util.HasAlbumId
import ru.yandex.blackwolf.util.Sized
import ru.yandex.blackwolf.util.Throwables
import ru.yandex.blackwolf.utils.Intervals
import ru.yandex.blackwolf.view.tabs.TargetViewHelper

class GalleryFragment : BasePhotosFragment<GalleryListPresenter>(),
    Scrollable,
    Sized,
    HasAlbumId {

    @Inject
    lateinit var presenterFactory: GalleryItemFactory

    @Inject
    lateinit var analyticsAgent: AnalyticsAgent

    @Inject
    lateinit var targetViewHelper: TargetViewHelper

    @Inject
    lateinit var fileDeleteProcessorDelegate: FileDeleteProcessorDelegate

    /**
     * Assigned at the end of onViewCreated and read by the title, header and recycler view
     * helpers.
     */
    private lateinit var actionBarController: ActionBarController

    private lateinit var galleryPresenter: GalleryListPresenter

    override fun getPresenter(): GalleryListPresenter = galleryPresenter

    /**
     * Set from the "arg_album_id" argument in onViewCreated and exposed through getAlbumId.
     */
    private lateinit var shownAlbumId: AlbumId

    override fun getAlbumId(): AlbumId = shownAlbumId

    /**
     * At most one of this and vistaFragment is non-null, because each show method removes and
     * clears the other in the same transaction.
     */
    private var listFragment: GalleryListFragment? = null
    private var vistaFragment: GalleryVistaFragment? = null
    /**
     * Last album info from the presenter; the non-slice title is taken from its bucketOrGeoName.
     */
    var titleProvider: AlbumInfo? = null
        private set
    /**
     * Created lazily by findCachedView and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val contentId = R.id.content

    /**
     * The column count is read once, when the provider is built, but the interval is rebuilt on
     * every call. For example, a call at 10:00 gives an interval from 10:00 the previous day up to
     * the current time.
     */
    private fun createMergeParamsProvider(): () -> SectionsMergeParams {
        // Throws when the fragment is not attached; it is only reached through createPresenter in
        // onViewCreated.
        val context = context!!

        val portColumnCount = context.resources.getInteger(
            R.integer.gallery_column_count_port
        )
        return {
            val now = Clock.DEFAULT.currentTimeMillis()
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, -1)

            val yesterday = calendar.timeInMillis

            SectionsMergeParams(portColumnCount, Intervals.intervalOf(yesterday, now))
        }
    }

    /**
     * Turns the column count and spacing resources into GridOptions, then passes its visible row
     * count and single-item sections per screen to the presenter as page sizing.
     */
    private fun createGridParams(): PageParams {
        val context = requireContext()

        val columnCount = resources.getInteger(
            R.integer.gallery_column_count
        )

        val layoutSpacing = resources.getDimensionPixelSize(
            R.dimen.gallery_spacing
        )

        val gridOptions = GridOptions(
            context,
            columnCount,
            layoutSpacing
        )

        return PageParams(
            gridOptions.visibleRows,
            gridOptions.singleItemSectionsOnScreen
        )
    }

    /**
     * Slice albums show the value from size(), a string resource id. Other albums show the bucket
     * or geo name, and nothing changes until album info with a non-null name arrives.
     */
    private fun updateActionBarTitle() {
        val ap = titleProvider

        when (albumId) {
            is SliceAlbumId -> {
                actionBarController.setFragmentValue(this, size())
            }
            else -> {
                ap?.bucketOrGeoName?.let { actionBarController.setFragmentTitle(this, it) }
            }
        }
    }

    /**
     * Does nothing when the list is already shown. Otherwise one transaction swaps out the vista
     * child so the container never holds both.
     */
    private fun showListFragment() {
        if (listFragment == null) {
            val transaction = childFragmentManager
                .beginTransaction()
            vistaFragment?.let {
                transaction.remove(it)
                vistaFragment = null
            }
            listFragment = GalleryListFragment.newInstance(albumId)
            transaction
                .add(contentId, listFragment!!)
                .commit()
        }
    }

    /**
     * The mirror of showListFragment for the month grid.
     */
    private fun showVistaFragment() {
        if (vistaFragment == null) {
            val transaction = childFragmentManager
                .beginTransaction()
            listFragment?.let {
                transaction.remove(it)
                listFragment = null
            }
            vistaFragment = GalleryVistaFragment.newInstance(albumId)
            transaction
                .add(contentId, vistaFragment!!)
                .commit()
        }
        // Sent on every call, including when the vista is already showing, so each MONTH grid type
        // delivered to applyViewState is counted.
        analyticsAgent.track("gallery/vista_opened")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateActionBarTitle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener gets a RouterChooser so that routing depends on which partition is the
        // parent.
        ItemTypeKey.getFromFragment(this)
            .createGalleryFragmentListener(RouterChooser())
            .onFragmentReady(this)
        setHasOptionsMenu(true)

        // After recreation, the child manager has already re-added the previous child. The
        // references are recovered from the container so the show methods do not add a second
        // child on top of it. At most one of the two casts succeeds.
        if (savedInstanceState != null) {
            val gallery =
                childFragmentManager.findFragmentById(contentId)
            listFragment = gallery as? GalleryListFragment
            vistaFragment = gallery as? GalleryVistaFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.f_gallery,
            container,
            false
        )
    }

    /**
     * Cached views belong to the destroyed hierarchy, so the cache is cleared; otherwise
     * findCachedView would return stale views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        targetViewHelper.detach()
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        presenter.applyPendingActions()
    }

    /**
     * The info is stored before the menu and title refresh so both read the new value.
     */
    private fun applyTitleProvider(albumInfo: AlbumInfo) {
        titleProvider = albumInfo
        requireActivity().invalidateOptionsMenu()
        updateActionBarTitle()
    }

    /**
     * DAY shows the list child and MONTH shows the vista child. A GalleryPartition parent is then
     * told that its back stack may have changed.
     */
    private fun applyViewState(viewType: ViewType) {
        activity?.invalidateOptionsMenu()
        val type = viewType.type
        when (type) {
            GalleryGridType.DAY -> {
                showListFragment()
            }
            GalleryGridType.MONTH -> {
                showVistaFragment()
            }
        }
        requireActivity().invalidateOptionsMenu()
        (parentFragment as? GalleryPartition)?.notifyBackStackChanged()
    }

    private fun applyContentState(galleryData: GalleryData) {
        activity?.invalidateOptionsMenu()
        // Content stays visible while loading even with no items. The empty view appears only when
        // loading has ended and the gallery data is empty.
        val displayItems = galleryData.gallery.data.isNotEmpty() || galleryData.loading
        (findCachedView(
            R.id.content
        ) as FrameLayout).visibility = if (displayItems) View.VISIBLE else View.GONE

        (findCachedView(
            R.id.emptyView
        ) as FrameLayout).visibility = if (displayItems) View.GONE else View.VISIBLE
    }

    /**
     * The pick info is parsed from the activity intent on each subscription. Grid type and
     * open-URI emissions are unwrapped with !!, so a null value throws.
     */
    private fun subscribeToPresenter(listPresenter: GalleryListPresenter) {
        onViewLifecycle {
            listPresenter.applyPickInfo(
                PickInfo.parse(activity?.intent)
            )
            observe(listPresenter.galleryGridType) {
                applyViewState(it!!)
            }
            observe(listPresenter.openUri) {
                finishWithResult(it!!)
            }
            observe(listPresenter.galleryData) {
                applyContentState(it)
            }
            observe(listPresenter.albumInfo) {
                applyTitleProvider(it)
            }
            observe(listPresenter.autoUploadEnabledLive) {
                activity?.invalidateOptionsMenu()
            }
        }
        fileDeleteProcessorDelegate.bindLifecycle(viewLifecycleOwner)
    }

    /**
     * Returns the URI to the caller with a read-permission grant flag and closes the activity;
     * does nothing when detached.
     */
    private fun finishWithResult(uri: Uri) {
        activity?.let {
            it.setResult(
                Activity.RESULT_OK,
                Intent()
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setData(uri)
            )

            it.finish()
        }
    }

    /**
     * The navigation date is optional: "arg_navigate_to_date" is only present when newInstance got
     * a date, otherwise the cast yields null.
     */
    private fun createPresenter(): GalleryListPresenter {
        return presenterFactory.create(
            albumId,
            createMergeParamsProvider(),
            createGridParams(),
            requireArguments().get("arg_navigate_to_date") as Long?
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // albumId is assigned here, but onCreate, onActivityCreated and size() read it, so
        // those paths depend on albumId being set before them.
        shownAlbumId = requireArguments().getParcelable("arg_album_id")!!

        val fm = childFragmentManager
        // The canonical name can be null, so the simple name is the fallback tag.
        val classTag = GalleryListPresenter::class.java.canonicalName
            ?: GalleryListPresenter::class.java.simpleName
        // The presenter fragment keeps its presenter across recreation, so a new presenter is
        // built only when none is stored yet.
        val presenterFragment = fm.getOrAddPresenterFragment(classTag)
        var listPresenter =
            presenterFragment.presenter as? GalleryListPresenter
        if (listPresenter == null) {
            listPresenter = createPresenter()
            presenterFragment.presenter = listPresenter
        }

        subscribeToPresenter(listPresenter)
        // getPresenter reads this field, so the make-photo click handler and the later callbacks
        // depend on it being set here.
        galleryPresenter = listPresenter
        setupMakePhotoButton()
        actionBarController = ActionBarController.ActionBarControllerUtil.find(this)
    }

    private fun setupMakePhotoButton() {
        val emptyView =
            findCachedView(
                R.id.emptyView
            ) as FrameLayout
        emptyView.findViewById<View>(
            R.id.make_photo
        ).setOnClickListener { presenter.back() }
    }

    /**
     * Asks only the child that matches the current mode; returns false when that child is absent.
     */
    private fun childHandlesBack(): Boolean {
        return (if (isVistaMode()) vistaFragment else listFragment)
            ?.canScrollUp() ?: false
    }

    /**
     * The child back stack is popped only when exitSelectionMode reports that a selection was
     * active.
     */
    private fun popSelection(): Boolean {
        val hasSelection = presenter.exitSelectionMode()
        if (hasSelection) {
            childFragmentManager.popBackStack()
        }
        return hasSelection
    }

    /**
     * Short-circuits: selection is exited only when the current child did not handle the back
     * step.
     */
    override fun canScrollUp(): Boolean {
        return childHandlesBack() || popSelection()
    }

    /**
     * May be called before onViewCreated, hence the isInitialized guard. When the fragment becomes
     * hidden, pending actions are applied, as in onPause.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser && this::galleryPresenter.isInitialized) {
            presenter.applyPendingActions()
        }
        targetViewHelper.setUserVisible(isVisibleToUser)
    }

    /**
     * A missing or null entry triggers a fresh findViewById, so ids not found are looked up again
     * next time. Returns null while no view exists.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            val viewRoot = this.view
            if (viewRoot == null) {
                return null
            } else {
                view = viewRoot.findViewById(id)
                viewCache!![id] = view
            }
        }
        return view
    }

    /**
     * Maps the album type to a string resource id: bucket, slice (named through AlbumUiUtils) and
     * geo. Any other AlbumId throws.
     */
    override fun size(): Int {
        return when (val id = albumId) {
            is BucketAlbumId -> R.string.navigation_menu_item_gallery
            is SliceAlbumId -> AlbumUiUtils.getAlbumNameRes(id)
            is GeoAlbumId -> R.string.album_group_geo
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Builds the menu from menu_list with three options: more, search in disk and the vista grid
     * toggle.
     */
    override fun createOptionsMenu(): MenuOptions {
        val menuOptions = MenuOptions(
            this,
            R.menu.menu_list
        )
        menuOptions.addItem(GalleryOptionsMenuOption(
            MenuOptions.MenuItemOption(
                R.id.more_option
            )
        ))
        menuOptions.addItem(
            RouterPhotosOption(
                MenuOptions.MenuItemOption(
                    R.id.search_in_disk
                )
            )
        )
        menuOptions.addItem(GridTypeOption(
            MenuOptions.MenuItemOption(
                R.id.vista
            ))
        )
        return menuOptions
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Attaches the given recycler view to the target helper with the action bar controller and
     * enables the helper.
     */
    fun attachRecyclerView(recyclerView: RecyclerView) {
        targetViewHelper.attach(recyclerView, actionBarController)
        targetViewHelper.isEnabled = true
    }

    /**
     * Keeps the target helper and the action bar title in step.
     */
    fun setHeaderVisibility(visible: Boolean) {
        targetViewHelper.isEnabled = visible
        actionBarController.setTitleVisible(visible)
    }

    /**
     * Passes the current user-visible hint so the helper knows whether the page is on screen.
     */
    fun updateTargetVisibility() {
        targetViewHelper.onContentLoaded(userVisibleHint)
    }

    fun setActionBarShown(show: Boolean) {
        if (show) actionBarController.refresh() else actionBarController.hideActionBar()
    }

    /**
     * False until the presenter has emitted a grid type.
     */
    fun isVistaMode(): Boolean {
        return presenter.galleryGridType.value?.type == GalleryGridType.MONTH
    }

    /**
     * Returns exitSelectionMode's result, the same call popSelection uses, but does not pop the
     * child back stack.
     */
    fun hasSelection(): Boolean {
        return presenter.exitSelectionMode()
    }

    /**
     * Implemented by the listener created in onCreate, which receives this fragment on every
     * onCreate.
     */
    interface GalleryFragmentListener {
        fun onFragmentReady(fragment: GalleryFragment)
    }

    // Picks the router of the partition that hosts this fragment.
    inner class RouterChooser {
        /**
         * Any parent other than the two partitions goes to Throwables.fail with "Illegal
         * partition".
         */
        fun chooseRouter(
            mainRouter: Navigator,
            albumsRouter: Navigator
        ): Navigator {
            return when (parentFragment) {
                is GalleryPartition -> mainRouter
                is AlbumsPartition -> {
                    albumsRouter
                }
                else -> {
                    Throwables.fail(
                        "Illegal partition"
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The keys written here are the ones read in onViewCreated and createPresenter. The date
         * key is left out when navigateToDate is null.
         */
        fun newInstance(
            albumId: AlbumId,
            navigateToDate: Long?
        ): Fragment {
            val fragment = GalleryFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("arg_album_id", albumId)
                navigateToDate?.let {
                    putLong(
                        "arg_navigate_to_date",
                        it
                    )
                }
            }
            return fragment
        }
    }
}
