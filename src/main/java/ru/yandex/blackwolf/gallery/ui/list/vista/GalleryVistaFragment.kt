/*
 * Shows an album as a grid of media cells under month headers, and hands item clicks to the
 * presenter. onCreate injects dependencies. onViewCreated builds the adapter in setupList before
 * setupPresenter subscribes, because showContent writes into the lateinit adapter. Each Gallery
 * the presenter emits hides or shows the list and reaches the adapter. Each vistaPosition value
 * scrolls the grid with jumpTo.
 */
package ru.yandex.blackwolf.gallery.ui.list.vista

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.Gallery
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.list.BaseGalleryListFragment
import ru.yandex.blackwolf.gallery.ui.list.GalleryListAdapter
import ru.yandex.blackwolf.gallery.ui.list.GalleryListPresenter
import ru.yandex.blackwolf.gallery.utils.MediaImageLoader
import ru.yandex.blackwolf.gallery.utils.VistaGridOptions
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.presenter.onLifecycle
import ru.yandex.blackwolf.utils.ViewUtils2
import ru.yandex.blackwolf.viewer.util.DateTimeFormatter
import ru.yandex.blackwolf.widget.CheckableRecyclerView

class GalleryVistaFragment : BaseGalleryListFragment() {

    /**
     * Spacing is read once from a dimension resource; the column and row counts come from integer
     * resources and size both the grid and the presenter's page.
     */
    private val spacing by ViewUtils2.lazyDimension(this, R.dimen.gallery_spacing)
    private val columnsCount by ViewUtils2.integerResource(this, R.integer.vista_column_count)
    private val rowsCount by ViewUtils2.integerResource(this, R.integer.vista_column_rows)

    /**
     * Assigned in setupList, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: VistaAdapter

    /**
     * The fast-scroll date shows only the year of the section midpoint, while formatCloudLabel
     * below shows month and year.
     */
    override fun formatCloudDate(section: Section): String {
        return DateTimeFormatter.formatYear(section.midpoint)
    }

    override val isFastScrollSuppressed: Boolean = false

    /**
     * Hides the list with GONE when the gallery has no data, but still passes the empty model to
     * the adapter so stale cells are dropped. It calls updateTargetVisibility last so the parent
     * sees the new state.
     */
    fun showContent(data: Gallery) {
        val visibility = if (data.data.isEmpty()) View.GONE else View.VISIBLE

        requireView().findViewById<CheckableRecyclerView>(R.id.list).visibility = visibility

        adapter.setMediaModel(data)

        galleryFragment.updateTargetVisibility()
    }

    override val analyticsParam: String
        get() = "vista"

    override fun formatCloudLabel(section: Section): String {
        return DateTimeFormatter.formatMonthYear(section.midpoint)
    }

    override val itemSource: GalleryListAdapter
        get() = adapter

    /**
     * Stores the album under "arg_album"; any code that reads the argument back must use the same
     * key.
     */
    companion object Factory {
        fun newInstance(album: AlbumId): GalleryVistaFragment {
            val args = Bundle()
            args.putParcelable("arg_album", album)

            val fragment = GalleryVistaFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated uses presenter and the analytics agents.
        ItemTypeKey.getFromFragment(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,): View? {
        return inflater.inflate(R.layout.f_gallery_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupList must run before setupPresenter, otherwise the first emitted gallery would
        // reach an unassigned adapter.
        setupList()
        presenter.let(this::setupPresenter)
    }

    private fun setupList() {
        val ctx = context!!
        // The same VistaGridOptions instance goes to the image loader, the adapter and setUpList.
        val itemsCount = VistaGridOptions(ctx, columnsCount, spacing)
        val glideRequeststor = Glide.with(ctx)

        val mediaRequestor = MediaImageLoader(glideRequeststor, itemsCount)
        this.adapter = VistaAdapter(analyticsAgent, layoutInflater, mediaRequestor, itemsCount, object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // The adapter position is forwarded unchanged, so it counts section headers as
                // well as media cells.
                presenter.openDailyFromVista(position)
            }
        }, viewAnalyticsAgent)
        setUpList(adapter, itemsCount)

        galleryFragment.attachRecyclerView(requireView().findViewById<CheckableRecyclerView>(R.id.list))

    }

    private fun setupPresenter(presenter: GalleryListPresenter) {
        onLifecycle {
            // The requested page size is columns times rows; for example, 4 columns and 5 rows
            // request 20.
            observe(presenter.getGallery(columnsCount * rowsCount), ::showContent)
            observe(presenter.vistaPosition) { jumpTo(it!!) }
        }
    }
}
