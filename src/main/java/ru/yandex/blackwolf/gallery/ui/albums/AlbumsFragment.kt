/*
 * Shows the gallery albums screen: two horizontal slice rows and a bucket list, each a
 * RecyclerView with its own AlbumsAdapter. onCreate injects dependencies and takes the presenter
 * from a child presenter fragment, or creates one from the provider and stores it there.
 * onViewCreated builds the adapters first and then observes the presenter's slice, bucket and
 * autoupload streams, because those handlers use the lateinit adapters. Each data update sets item
 * widths through updateSpanWidth, adjusts paddings and orientation, submits the list and
 * recomputes the empty state. targetViewHelper is attached to content and the action bar
 * controller, and detached in onDestroyView.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.VerticalInterceptHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.f_gallery_albums.*
import kotlinx.android.synthetic.main.f_gallery_albums.view.*
import ru.yandex.blackwolf.ActionBarController
import ru.yandex.blackwolf.extensions.setPaddingBottom
import ru.yandex.blackwolf.extensions.setPaddingRight
import ru.yandex.blackwolf.extensions.setVisible
import ru.yandex.blackwolf.gallery.AlbumsFeatureConfig
import ru.yandex.blackwolf.gallery.GalleryResources.DimenResources
import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds
import ru.yandex.blackwolf.gallery.GalleryResources.IntegerResources
import ru.yandex.blackwolf.gallery.GalleryResources.LayoutResources
import ru.yandex.blackwolf.gallery.GalleryResources.MenuResources
import ru.yandex.blackwolf.gallery.GalleryResources.StringIds
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.common.BasePhotosFragment
import ru.yandex.blackwolf.gallery.ui.common.RouterPhotosOption
import ru.yandex.blackwolf.gallery.ui.navigation.PickInfo
import ru.yandex.blackwolf.gallery.utils.FixedWidthGridLayoutManager
import ru.yandex.blackwolf.gallery.utils.ScrollToTopObserver
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.ScrollToTopHelper
import ru.yandex.blackwolf.ui.Scrollable
import ru.yandex.blackwolf.ui.SpacingItemDecoration
import ru.yandex.blackwolf.util.Sized
import ru.yandex.blackwolf.utils.ViewUtils2
import ru.yandex.blackwolf.view.tabs.TargetViewHelper

/**
 * Альбомы галлереи
 */

class AlbumsFragment : BasePhotosFragment<AlbumsPresenter>(), Scrollable, Sized {
    /**
     * Assigned in onCreate; getPresenter throws if called before that.
     */
    private lateinit var albumsPresenter: AlbumsPresenter

    override fun getPresenter(): AlbumsPresenter = albumsPresenter
    private lateinit var actionBarController: ActionBarController

    private lateinit var sliceRow1Adapter: AlbumsAdapter
    private lateinit var sliceRow2Adapter: AlbumsAdapter
    private lateinit var bucketAdapter: AlbumsAdapter

    private val spacing by ViewUtils2.lazyDimension(this, DimenResources.album_spacing)
    private val offcutWidth by ViewUtils2.lazyDimension(this, DimenResources.album_offcut_width)
    private val columnCount by ViewUtils2.integerResource(this, IntegerResources.albums_column_count)

    private val paddingHorizontal by ViewUtils2.lazyDimension(this, DimenResources.albums_padding_horizontal)

    private val itemRatioWidth by ViewUtils2.integerResource(this, IntegerResources.album_item_ratio_width)
    private val itemRatioHeight by ViewUtils2.integerResource(this, IntegerResources.album_item_ratio_height)

    /**
     * Sets a fixed item width from the screen width. With 1080px, 3 columns, padding 16, offcut 40
     * and spacing 4: if count <= 3, (1080 - 32) / 3 - 8 gives 341; otherwise (1080 - 56) / 3 - 8
     * gives 333, because offcutWidth replaces one side padding. The view must already have a
     * FixedWidthGridLayoutManager, which bindAdapter sets.
     */
    private fun updateSpanWidth(view: RecyclerView, count: Int) {
        val horizontalPadding = if (count <= columnCount) {
            paddingHorizontal * 2
        } else {
            paddingHorizontal + offcutWidth
        }

        val width =
            (resources.displayMetrics.widthPixels - horizontalPadding) / columnCount.toFloat() - spacing * 2
        val layoutManager = view.layoutManager as FixedWidthGridLayoutManager
        layoutManager.fixedWidth = width.toInt()
    }

    private inner class HorizontalSliceLayoutManager(context: Context) :
        FixedWidthGridLayoutManager(context, 1, RecyclerView.HORIZONTAL) {

        /**
         * Lays out items up to two widths beyond the visible area.
         */
        override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
            return width * 2
        }
    }

    /**
     * Each call adds another SpacingItemDecoration, so it runs once per list, from the setup
     * methods.
     */
    private fun bindAdapter(view: RecyclerView, adapter: AlbumsAdapter) {
        view.adapter = adapter

        view.addItemDecoration(SpacingItemDecoration(spacing))
        view.layoutManager = HorizontalSliceLayoutManager(requireContext())

        if (albumsFeatureConfig.geoAlbumsEnabled) {
            adapter.registerAdapterDataObserver(ScrollToTopObserver(view))
        }
    }

    /**
     * A null value is ignored. Selection mode reaches only the first slice row and the buckets,
     * not the second slice row.
     */
    private fun switchAutoupload(enabled: Boolean?) {
        if (enabled == null) {
            return
        }
        sliceRow1Adapter.setSelectionMode(enabled)
        bucketAdapter.setSelectionMode(enabled)
    }

    private fun submitBucketData(buckets: List<AlbumModel>?) {
        // A null list throws IllegalStateException.
        checkNotNull(buckets)
        setVisible(buckets_title, buckets.isNotEmpty())
        setVisible(buckets_list, buckets.isNotEmpty())

        // With 3 columns the limit is 5 and the visible cap is 4, so 6 buckets become 4 buckets
        // plus DefaultSourceKind. With 5 columns both values are 6.
        val maxBucketsCount = maxOf(columnCount + 1, 5)
        val maxVisibleBucketsCount = maxOf(columnCount + 1, 4)
        val hasTooMuchBuckets = buckets.size > maxBucketsCount

        val items: List<AlbumListItem> = if (hasTooMuchBuckets) {
            buckets_list.setPaddingRight(spacing)
            buckets.take(maxVisibleBucketsCount) + DefaultSourceKind
        } else {
            buckets_list.setPaddingRight(paddingHorizontal)
            buckets
        }

        // The width uses the final item count, so the appended DefaultSourceKind counts toward
        // overflow.
        updateSpanWidth(buckets_list, items.size)
        bucketAdapter.submitList(items)

        updateEmptyState()
    }

    private fun submitSliceData(model: SliceAlbumsModel?) {
        checkNotNull(model)
        setVisible(slices_list, model.isNotEmpty)
        setVisible(slices_list_row1, !model.firstRow.isEmpty())
        setVisible(slices_list_row2, !model.secondRow.isEmpty())

        val layoutManager = slices_list_row1.layoutManager as FixedWidthGridLayoutManager
        // With no second row and at most two rows' worth of items, row 1 becomes a vertical grid
        // with columnCount spans. For example, 5 items in 3 columns wrap into two rows, with
        // widths sized as if exactly columnCount items were shown.
        if (model.secondRow.isEmpty() && model.firstRow.size <= columnCount * 2) {
            // Will be displayed in 2 row
            updateSpanWidth(slices_list_row1, columnCount)
            slices_list_row1.setPaddingBottom(0)
            slices_list_row1.setPaddingRight(paddingHorizontal)

            layoutManager.orientation = RecyclerView.VERTICAL
            layoutManager.spanCount = columnCount
        } else {
            // Both rows use the larger count, so their items get the same width.
            val maxSliceCount = maxOf(model.firstRow.size, model.secondRow.size)
            updateSpanWidth(slices_list_row1, maxSliceCount)
            updateSpanWidth(slices_list_row2, maxSliceCount)

            if (model.secondRow.isEmpty()) {
                // singe row
                slices_list_row1.setPaddingBottom(0)
            } else if (layoutManager.orientation == RecyclerView.VERTICAL) {
                // first row
                val itemHeight = layoutManager.fixedWidth * itemRatioHeight / itemRatioWidth
                // This applies only when row 1 is still vertical from an earlier grid layout. It
                // reserves one item height plus spacing below it; for example, width 300 at a 1:1
                // ratio gives 308. The row-2 observer in setupSliceRows resets this to 0 once
                // items are inserted.
                val padding = itemHeight + spacing * 2
                slices_list_row1.setPaddingBottom(padding)
            }

            layoutManager.orientation = RecyclerView.HORIZONTAL
            layoutManager.spanCount = 1

            // The offcut padding goes to a row only when that row alone overflows its columns;
            // otherwise both rows keep paddingHorizontal.
            val firstHasOffcut = model.firstRow.size > columnCount
            val secondHasOffcut = model.secondRow.size > columnCount
            slices_list_row1.setPaddingRight(
                if (firstHasOffcut && !secondHasOffcut) offcutWidth else paddingHorizontal
            )
            slices_list_row2.setPaddingRight(
                if (secondHasOffcut && !firstHasOffcut) offcutWidth else paddingHorizontal
            )
        }

        // Lists are submitted after widths and orientation change, so new items bind with the
        // updated layout.
        sliceRow1Adapter.submitList(model.firstRow)
        sliceRow2Adapter.submitList(model.secondRow)


        updateEmptyState()
    }

    /**
     * Reads both presenter streams rather than the latest argument, so content shows if either
     * stream has albums.
     */
    private fun updateEmptyState() {
        val hasContent = hasContent()
        setVisible(content, hasContent)
        setVisible(emptyView, !hasContent)
        targetViewHelper.onContentLoaded(userVisibleHint)
    }

    private fun hasContent(): Boolean {
        // A stream with no value yet counts as empty.
        return presenter.sliceAlbums.value?.isNotEmpty == true
                || presenter.bucketAlbums.value?.isNotEmpty() == true
    }

    private fun setupMakePhotoButton() {
        emptyView.make_photo.setOnClickListener { presenter.navigateToMain() }
    }

    private fun setupSliceRows() {
        sliceRow1Adapter = createAdapter()
        bindAdapter(slices_list_row1, sliceRow1Adapter)

        sliceRow2Adapter = createAdapter()
        bindAdapter(slices_list_row2, sliceRow2Adapter)

        // When row 2 receives items, the bottom padding reserved on row 1 is cleared.
        sliceRow2Adapter.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                slices_list_row1.setPaddingBottom(0)
            }
        })
    }

    private fun setupBuckets() {
        bucketAdapter = createAdapter()
        bindAdapter(buckets_list, bucketAdapter)
    }

    /**
     * The presenter is cast to both adapter callback interfaces; the casts throw
     * ClassCastException if it implements neither.
     */
    private fun createAdapter(): AlbumsAdapter {
        return AlbumsAdapter(
            Glide.with(requireContext()),
            layoutInflater,
            presenter as AlbumMediaLoader,
            presenter as AlbumSelectedListener
        )
    }

    /**
     * Returns a string resource id from StringIds.
     */
    override fun size(): Int {
        return StringIds.all_albums_title
    }

    override fun createOptionsMenu(): MenuOptions {
        return MenuOptions(this, MenuResources.menu_albums).apply {
            addItem(RouterPhotosOption(MenuOptions.MenuItemOption(GalleryIds.search_in_disk)))
        }
    }

    @Inject
    lateinit var presenterProvider: Provider<AlbumsPresenter>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so presenterProvider and the helpers are set
        // before use.
        ItemTypeKey.getFromFragment(this).inject(this)
        super.onCreate(savedInstanceState)

        // canonicalName is null for local or anonymous classes, so simpleName is the fallback.
        val tag = AlbumsPresenter::class.java.canonicalName ?: AlbumsPresenter::class.java.simpleName

        // An AlbumsPresenter already held by the child fragment is reused. Otherwise a new one
        // comes from the provider and is stored in that fragment.
        val presenterFragment = childFragmentManager.getOrAddPresenterFragment(tag)
        albumsPresenter =
            presenterFragment.presenter as? AlbumsPresenter
                ?: presenterProvider.get().also { presenterFragment.presenter = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutResources.f_gallery_albums, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapters from the lists when the view is destroyed.
        slices_list_row1.adapter = null
        slices_list_row2.adapter = null
        buckets_list.adapter = null
        targetViewHelper.detach()
    }

    @Inject
    lateinit var targetViewHelper: TargetViewHelper

    @Inject
    lateinit var albumsFeatureConfig: AlbumsFeatureConfig

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        content.helper = VerticalInterceptHelper()
        setupMakePhotoButton()
        setupSliceRows()
        setupBuckets()

        onViewLifecycle {
            // The pick info is parsed from the activity intent; without an activity, null is
            // passed to PickInfo.parse.
            presenter.applyPickInfo(PickInfo.parse(activity?.intent))

            observe(presenter.sliceAlbums, ::submitSliceData)
            observe(presenter.bucketAlbums, ::submitBucketData)
            observe(presenter.autouploadEnabled, ::switchAutoupload)
        }

        // Requires an ActionBarController to be found for this fragment; targetViewHelper is
        // attached to it afterwards.
        actionBarController = ActionBarController.ActionBarControllerUtil.find(this)
        actionBarController.setListener(this)
        targetViewHelper.attach(content, actionBarController)
        targetViewHelper.isEnabled = true
        targetViewHelper.setUserVisible(userVisibleHint)
    }

    override fun canScrollUp(): Boolean {
        // Returns whatever ScrollToTopHelper.scrollToTop reports for the content view.
        return ScrollToTopHelper.scrollToTop(content)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwards visibility changes so targetViewHelper follows the current tab state.
        targetViewHelper.setUserVisible(isVisibleToUser)
    }
 }
