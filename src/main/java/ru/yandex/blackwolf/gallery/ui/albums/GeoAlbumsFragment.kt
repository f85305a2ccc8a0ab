/*
 * Shows geo albums in a padded grid and swaps to an empty view when there are none. onCreate
 * injects dependencies and obtains the presenter. onViewCreated builds the list, subscribes to
 * presenter.albums and attaches TargetViewHelper to the list and the action bar. Each emitted list
 * goes through submitData, and every change in visibility is passed on to the helper.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.f_bucket_albums.*
import ru.yandex.blackwolf.ActionBarController
import ru.yandex.blackwolf.extensions.setVisible
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.utils.SafeGridLayoutManager
import ru.yandex.blackwolf.gallery.utils.ScrollToTopObserver
import ru.yandex.blackwolf.presenter.createPresenter
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.ui.Scrollable
import ru.yandex.blackwolf.ui.SpacingItemDecoration
import ru.yandex.blackwolf.ui.scrollToTop
import ru.yandex.blackwolf.utils.ViewUtils2
import ru.yandex.blackwolf.view.tabs.TargetViewHelper

class GeoAlbumsFragment :
    androidx.fragment.app.Fragment(),
    Scrollable {

    @Inject
    lateinit var presenterProvider: Provider<GeoAlbumsPresenter>

    @Inject
    lateinit var targetViewHelper: TargetViewHelper

    private val spacing: Int by ViewUtils2.lazyDimension(this, R.dimen.album_spacing)

    private val columnCount: Int by ViewUtils2.integerResource(this, R.integer.albums_column_count)

    private val padding: Int by ViewUtils2.lazyDimension(this, R.dimen.albums_padding_horizontal)

    lateinit var presenter: GeoAlbumsPresenter

    lateinit var adapter: AlbumsAdapter

    lateinit var actionBarController: ActionBarController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before presenter creation on the next lines, since createPresenter
        // reads presenterProvider.
        ItemTypeKey.getFromFragment(this).inject(this)
        super.onCreate(savedInstanceState)
        presenter = createPresenter(presenterProvider::get)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.f_bucket_albums, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter makes RecyclerView call onDetachedFromRecyclerView, which resets
        // every album holder; the helper is then detached from the destroyed list.
        list.adapter = null
        targetViewHelper.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpList()
        onViewLifecycle {
            // The list must be set up first, because submitData writes to adapter and the list
            // view.
            observe(presenter.albums) { submitData(it) }
        }
        actionBarController = ActionBarController.ActionBarControllerUtil.find(this)
        actionBarController.setFragmentValue(this, R.string.album_group_geo)
        // This needs both the list and actionBarController, so it follows their setup; it is then
        // enabled and given the current visibility hint.
        targetViewHelper.attach(list, actionBarController)
        targetViewHelper.isEnabled = true
        targetViewHelper.setUserVisible(userVisibleHint)
    }

    override fun canScrollUp(): Boolean =
        list.scrollToTop()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        targetViewHelper.setUserVisible(isVisibleToUser)
    }

    private fun setUpList() {
        // The presenter is passed twice, once as the AlbumMediaLoader for covers and once as the
        // AlbumSelectedListener for the link row's progress callback.
        adapter = AlbumsAdapter(Glide.with(requireContext()), layoutInflater, presenter, presenter)
        with(list) {
            // The scroll observer is registered before the adapter is set on the list, so it sees
            // the first submitted list.
            this@GeoAlbumsFragment.adapter.registerAdapterDataObserver(ScrollToTopObserver(this))
            this.adapter = this@GeoAlbumsFragment.adapter
            addItemDecoration(SpacingItemDecoration(spacing))
            layoutManager = SafeGridLayoutManager(requireContext(), columnCount)
            // Equal padding on all sides, together with clipToPadding set to false, lets rows
            // scroll through the padding area instead of being cut off at it.
            setPadding(padding, padding, padding, padding)
            isVerticalScrollBarEnabled = false
            clipToPadding = false
        }
    }

    private fun submitData(list: List<GeoAlbumModel>?) {
        // For an empty list, hasItems is false: emptyView shows and the list hides. The list is
        // still submitted, so stale rows are cleared.
        val hasItems = list!!.isNotEmpty()
        emptyView.setVisible(hasItems.not())
        this.list.setVisible(hasItems)
        adapter.submitList(list)
        // The helper is told on every emission, empty or not, using the current visibility hint.
        targetViewHelper.onContentLoaded(userVisibleHint)
    }
}
