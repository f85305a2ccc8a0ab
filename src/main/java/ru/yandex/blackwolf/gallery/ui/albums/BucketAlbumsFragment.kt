/*
 * Shows bucket albums as a grid whose data comes from a presenter that survives configuration
 * changes. onCreate injects dependencies through a component that gets a router factory, then
 * reuses or creates the presenter in a child fragment. onViewCreated builds the adapter and grid,
 * attaches the target-view helper and observes the presenter's albums. Each emission switches
 * between the empty text and the list, then submits the albums. A tap sends an analytics event and
 * hands the album to the presenter to open.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.ActionBarController
import ru.yandex.blackwolf.gallery.GalleryResources.DimenResources
import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds
import ru.yandex.blackwolf.gallery.GalleryResources.IntegerResources
import ru.yandex.blackwolf.gallery.GalleryResources.LayoutResources
import ru.yandex.blackwolf.gallery.GalleryResources.StringIds
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartition
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartition
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.Scrollable
import ru.yandex.blackwolf.ui.ScrollToTopHelper
import ru.yandex.blackwolf.util.Throwables
import ru.yandex.blackwolf.utils.ViewUtils2
import ru.yandex.blackwolf.view.tabs.TargetViewHelper

/**
 * Acts as the adapter's selection listener and as a Scrollable for scroll-to-top requests.
 */
class BucketAlbumsFragment : androidx.fragment.app.Fragment(), AlbumSelectionListener, Scrollable {
    @Inject
    lateinit var presenterProvider: Provider<BucketAlbumsPresenter>

    @Inject
    lateinit var analyticsAgent: AnalyticsAgent

    @Inject
    lateinit var userSettings: UserSettings

    @Inject
    lateinit var targetViewHelper: TargetViewHelper
    lateinit var presenter: BucketAlbumsPresenter
    private lateinit var adapter: BucketAlbumsAdapter
    private lateinit var actionBarController: ActionBarController
    /**
     * Read from resources through property delegates bound to this fragment. columnsCount sets
     * both the grid span count and the decoration's spanCount, so the two always agree.
     */
    private val columnsCount: Int by ViewUtils2.integerResource(
        this,
        IntegerResources.bucket_albums_column_count
    )
    private val albumVerticalSpace: Int by ViewUtils2.dimenResource(
        this,
        DimenResources.bucket_album_vertical_space
    )
    private val albumHorizontalSpace: Int by ViewUtils2.dimenResource(
        this,
        DimenResources.bucket_album_horizontal_space
    )

    interface Injector {
        fun inject(f: BucketAlbumsFragment?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: presenterProvider, read just below, is a lateinit field
        // filled here, and reading it earlier throws. The router factory is handed to the
        // component so navigation can depend on the parent fragment.
        ItemTypeKey.getFromFragment(this)
            .createBucketAlbumsComponent(GalleryRouterFactory())
            .inject(this)
        val childFragmentManager = childFragmentManager
        // canonicalName is null for local or anonymous classes; in that case the simple name keys
        // the presenter fragment.
        val presenterName =
            if (BucketAlbumsPresenter::class.java.canonicalName != null) BucketAlbumsPresenter::class.java.canonicalName else BucketAlbumsPresenter::class.java.simpleName
        val presenterFragment = getOrAddPresenterFragment(
            childFragmentManager, presenterName
        )
        // The presenter is kept in a retained child fragment, so it lives through configuration
        // changes. A new one comes from the provider only when no BucketAlbumsPresenter is stored there
        // yet.
        val presenter: BucketAlbumsPresenter =
            if (presenterFragment.presenter is BucketAlbumsPresenter) {
                presenterFragment.presenter as BucketAlbumsPresenter
            } else {
                presenterProvider.get().also { presenterFragment.presenter = it }
            }
        this.presenter = presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutResources.f_bucket_albums, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the attach in configureTargetView, so the helper does not keep the list of a
        // destroyed view.
        targetViewHelper.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before configureTargetView, which passes it to the helper. It must also be
        // set before onActivityCreated, which runs after this method and uses it.
        actionBarController = ActionBarController.ActionBarControllerUtil.find(this)
        setupList()
        configureTargetView(view.findViewById(GalleryIds.list))
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and the
        // requireView calls in showAlbums find a view. A null value is shown as an empty list.
        presenter.albums.observe(
            viewLifecycleOwner,
            Observer { v ->
                if (v == null) {
                    showAlbums(emptyList())
                } else {
                    showAlbums(v)
                }
            }
        )
    }

    private fun setupList() {
        val glide = Glide.with(requireContext())
        val inflater = layoutInflater
        // The presenter also serves as the adapter's album loader. The auto-upload flag is read
        // once here, so a later change shows only when the view is rebuilt.
        val loader: BucketAlbumLoader = presenter
        val autoUploadEnabled = userSettings.promoSettings.isPhotoUploadEnabled
        val adapter = BucketAlbumsAdapter(
            glide,
            inflater,
            loader,
            this,
            autoUploadEnabled
        )
        this.adapter = adapter
        val list = requireView().findViewById<RecyclerView>(GalleryIds.list)
        // Tells RecyclerView that content changes do not resize the list itself.
        list.setHasFixedSize(true)
        list.addItemDecoration(
            GridSpacingDecoration(
                albumHorizontalSpace,
                albumVerticalSpace,
                columnsCount
            )
        )
        list.layoutManager = GridLayoutManager(
            context,
            columnsCount
        )
        list.adapter = adapter
    }

    fun showAlbums(albums: List<BucketAlbum>) {
        // For an empty list the empty text becomes visible and the list is GONE. The adapter still
        // receives the empty list, and the helper is told loading finished along with the current
        // visibility hint.
        val hasAlbums = !albums.isEmpty()
        val empty = requireView().findViewById<TextView>(GalleryIds.emptyView)
        empty.visibility = if (hasAlbums) View.GONE else View.VISIBLE
        val list = requireView().findViewById<RecyclerView>(GalleryIds.list)
        list.visibility = if (!hasAlbums) View.GONE else View.VISIBLE
        adapter.submitList(albums)
        targetViewHelper.onContentLoaded(userVisibleHint)
    }

    override fun onAlbumSelected(album: BucketAlbum) {
        // The event name is the prefix plus the album name; an album named "Camera" gives
        // "gallery/album_opened/Camera".
        analyticsAgent.sendEventWithSuffix("gallery/album_opened/", album.name)
        presenter.openAlbum(album)
    }

    override fun canScrollUp(): Boolean {
        // Returns whatever ScrollToTopHelper reports for the album list.
        return ScrollToTopHelper.scrollToTop(requireView().findViewById<RecyclerView>(GalleryIds.list))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        actionBarController.setFragmentValue(this, StringIds.album_group_buckets)
    }

    inner class GalleryRouterFactory {
        fun pickRouter(
            mainGalleryRouter: GalleryNavigator,
            albumsGalleryRouter: GalleryNavigator
        ): GalleryNavigator {
            // Any parent other than GalleryPartition or AlbumsPartition fails through
            // Throwables.fail, so this fragment must be hosted by one of those two.
            return when (parentFragment) {
                is GalleryPartition -> mainGalleryRouter
                is AlbumsPartition -> albumsGalleryRouter
                else -> Throwables.fail("Illegal partition")
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Keeps the helper's visibility in step with the hint as the fragment becomes shown or
        // hidden.
        targetViewHelper.setUserVisible(isVisibleToUser)
    }

    private fun configureTargetView(targetView: RecyclerView) {
        targetViewHelper.attach(targetView, actionBarController)
        targetViewHelper.isEnabled = true
        // The hint may have been set before the view existed, so its current value is pushed when
        // the helper is attached.
        targetViewHelper.setUserVisible(userVisibleHint)
    }

    /**
     * Gives every item topSpacing above it and horizontal gaps, doubled on the outer edges of the
     * grid.
     */
    class GridSpacingDecoration(
        private val spacing: Int,
        private val topSpacing: Int,
        private val spanCount: Int
    ) : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Applies to every row, including the first, so the grid also starts topSpacing below
            // the list's top.
            outRect.top = topSpacing
            if (spanCount == 1) {
                // A single column touches both screen edges, so it gets double spacing on each
                // side.
                outRect.left = 2 * spacing
                outRect.right = 2 * spacing
            } else {
                // The cast holds because the list uses a GridLayoutManager, whose children carry
                // these layout params.
                val lp = view.layoutParams as GridLayoutManager.LayoutParams

                // outer columns get double spacing on their screen-edge side
                if (lp.spanIndex == 0) {
                    // With spacing 8 and spanCount 3, column 0 gets 16 left and 8 right, column 1
                    // gets 8 and 8, and column 2 gets 8 and 16. Neighbours end up 16 apart, the
                    // same as the outer margins. With spanCount 2, index 1 takes the last-column
                    // branch.
                    outRect.left = 2 * spacing
                    outRect.right = spacing
                } else if (lp.spanIndex == spanCount - 1) {
                    outRect.left = spacing
                    outRect.right = 2 * spacing
                } else {
                    outRect.left = spacing
                    outRect.right = spacing
                }
            }
        }
    }
}
