/*
 * Bottom-sheet dialog that shows a media item's details: name, size, dimensions, duration, path,
 * date taken, video resolution chips and an album list. newInstance stores the information and an
 * optional album id in the arguments. onCreate injects dependencies and obtains an
 * AlbumsPresenter, reusing one held in a child presenter fragment when present. onViewCreated
 * caches the views, builds the album list and hands the parent player, information and album id to
 * the presenter. It then observes three presenter streams and renders them through
 * bindResolutions, bindInformation and bindAlbums. Picking a resolution chip applies it through
 * the presenter and dismisses the dialog.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.nex3z.flowlayout.FlowLayout
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.gallery.GalleryResources.DimenIds
import ru.yandex.blackwolf.gallery.GalleryResources.DrawableIds
import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds
import ru.yandex.blackwolf.gallery.GalleryResources.LayoutIds
import ru.yandex.blackwolf.gallery.GalleryResources.StringIds
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.albums.AlbumCreator
import ru.yandex.blackwolf.gallery.ui.albums.AlbumMediaLoader
import ru.yandex.blackwolf.gallery.ui.albums.AlbumsAdapter
import ru.yandex.blackwolf.gallery.ui.albums.AlbumSelectedListener
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.ui.BaseBottomSheetFragment
import ru.yandex.blackwolf.ui.SpacingItemDecoration
import ru.yandex.blackwolf.util.UiTools
import ru.yandex.blackwolf.utils.ViewUtils2
import ru.yandex.blackwolf.video.VideoResolution
import ru.yandex.blackwolf.viewer.data.VideoViewerPageInfo
import ru.yandex.blackwolf.viewer.util.GalleryFormatter
import ru.yandex.blackwolf.viewer.util.ViewerSettingsStore
import ru.yandex.blackwolf.views.setVisible

class GalleryMediaItemInformationDialogFragment : BaseBottomSheetFragment() {

    /**
     * Used only when the child fragment manager holds no AlbumsPresenter yet.
     */
    @Inject
    lateinit var presenterProvider: Provider<AlbumsPresenter>

    /**
     * Builds the cover loader passed to the album adapter in setupAlbumsView.
     */
    @Inject
    lateinit var albumCoverProviderFactory: AlbumCreator

    /**
     * Assigned in onCreate, before any view callback reads it.
     */
    private lateinit var presenter: AlbumsPresenter

    /**
     * Created in setupAlbumsView. bindAlbums submits lists through a safe call, so while this is
     * null that call does nothing.
     */
    private var albumsAdapter: AlbumsAdapter? = null

    /**
     * Right-hand gap between album items, read in setupAlbumsView.
     */
    private val albumItemViewSpacing by ViewUtils2.lazyDimension(this, DimenIds.information_album_spacing)

    /**
     * These view references are set in onViewCreated and cleared in onDestroyView. The binders
     * assert them with !!, so the binders must only run while the view exists.
     */
    private var resolutionChips: FlowLayout? = null
    private var resolutionTitleView: TextView? = null
    private var nameView: TextView? = null
    private var textView: TextView? = null
    private var sizeTitleView: TextView? = null
    private var sizeView: TextView? = null
    private var dimensionView: TextView? = null
    private var dimensionTitleView: TextView? = null
    private var durationView: TextView? = null
    private var durationTitleView: TextView? = null
    private var pathView: TextView? = null
    private var pathTitleView: TextView? = null
    private var createDateView: TextView? = null
    private var createDateTitleView: TextView? = null

    /**
     * Injects through the component resolved for this fragment's item type. onCreate performs the
     * same injection.
     */
    override fun setupContent() {
        ItemTypeKey.getFromFragment(this).inject(this)
    }

    /**
     * Copies the base sheet parameters and overrides only the gravity, pinning the sheet to the
     * bottom centre.
     */
    override fun createPopupWindowParams(dialog: AppCompatDialog): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().also {
            it.copyFrom(super.createPopupWindowParams(dialog))
            it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
    }

    override fun onCreateContent(contentContainer: LinearLayout, inflater: LayoutInflater) {
        // Inflates the information layout straight into the container supplied by the base sheet.
        inflater.inflate(LayoutIds.v_viewer_information, contentContainer)
    }

    /**
     * Uses a fixed tag for this dialog.
     */
    fun showInManager(manager: FragmentManager) {
        show(manager, "GalleryMediaItemInformationDialogFragment")
    }

    /**
     * Gives the base sheet a new instance of this same dialog class.
     */
    override fun createOtherVariant(): BaseBottomSheetFragment {
        return GalleryMediaItemInformationDialogFragment()
    }

    /**
     * Injection comes before super.onCreate, so presenterProvider is ready for the presenter
     * lookup below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ItemTypeKey.getFromFragment(this).inject(this)
        super.onCreate(savedInstanceState)

        // Reuse the presenter kept in the child fragment manager, or create and store a new one
        val id = AlbumsPresenter::class.java.canonicalName ?: AlbumsPresenter::class.java.simpleName
        val presenterFragment = childFragmentManager.getOrAddPresenterFragment(id)
        // If the stored presenter is missing or is not an AlbumsPresenter, the safe cast yields
        // null and a new presenter is created and stored.
        presenter = (presenterFragment.presenter as? AlbumsPresenter) ?: presenterProvider.get().also {
            // Its start reads the information, so a new presenter gets it before it is handed over.
            it.information = requireArguments().getParcelable<MediaItemInformation>(ARG_INFO)!!
            presenterFragment.presenter = it
        }
    }

    /**
     * Clears every cached view after super, so none outlives the view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        resolutionChips = null
        resolutionTitleView = null
        nameView = null
        textView = null
        sizeTitleView = null
        sizeView = null
        dimensionView = null
        dimensionTitleView = null
        durationView = null
        durationTitleView = null
        pathView = null
        pathTitleView = null
        createDateView = null
        createDateTitleView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resolutionChips = view.findViewById(GalleryIds.resolutionChipsCloud)
        resolutionTitleView = view.findViewById(GalleryIds.resolutionTitle)
        nameView = view.findViewById(GalleryIds.name)
        textView = view.findViewById(GalleryIds.text)
        sizeTitleView = view.findViewById(GalleryIds.sizeTitle)
        sizeView = view.findViewById(GalleryIds.size)
        dimensionView = view.findViewById(GalleryIds.dimension)
        dimensionTitleView = view.findViewById(GalleryIds.dimensionTitle)
        durationView = view.findViewById(GalleryIds.duration)
        durationTitleView = view.findViewById(GalleryIds.durationTitle)
        pathView = view.findViewById(GalleryIds.path)
        pathTitleView = view.findViewById(GalleryIds.pathTitle)
        createDateView = view.findViewById(GalleryIds.createDate)
        createDateTitleView = view.findViewById(GalleryIds.createDateTitle)

        // Runs before the observers are registered, so albumsAdapter exists when the first album
        // model arrives.
        setupAlbumsView()

        // The parent becomes the player only if it implements ViewerSettingsStore; otherwise the
        // player is null.
        presenter.player = parentFragment as? ViewerSettingsStore

        // Runs on every view creation, including with a reused presenter. It reloads the
        // information and the selected album id, which may be null, from the arguments.
        presenter.apply {
            information = requireArguments().getParcelable<MediaItemInformation>(ARG_INFO)!!
            selectedAlbumId = requireArguments().getParcelable(ARG_ALBUM_ID)
        }

        // Observers are registered last, after the views are cached and the presenter inputs are
        // set, because each binder dereferences those views.
        onViewLifecycle {
            presenter.apply {
                observe(viewableSubject, ::bindResolutions)
                // Each information value is asserted non-null.
                observe(informationSubject) { bindInformation(it!!) }
                observe(albumsLiveData, ::bindAlbums)
            }
        }
    }

    /**
     * Copies each cached view into a non-null local, so a missing view fails at once instead of
     * partway through binding.
     */
    private fun bindInformation(information: MediaItemInformation) {
        val nameView = nameView!!
        val sizeTitleView = sizeTitleView!!
        val sizeView = sizeView!!
        val dimensionView = dimensionView!!
        val dimensionTitleView = dimensionTitleView!!
        val durationView = durationView!!
        val durationTitleView = durationTitleView!!
        val pathView = pathView!!
        val pathTitleView = pathTitleView!!
        val createDateView = createDateView!!
        val createDateTitleView = createDateTitleView!!

        nameView.text = information.name
        // The size, duration, path and date rows are only ever made visible here, never hidden. A
        // later bind with, say, size 0 leaves a row that was already shown still visible.
        if (information.size > 0) {
            sizeTitleView.setVisible(true)
            sizeView.setVisible(true)
            sizeView.text = UiTools.formatHumanSize(resources, information.size, ',')
        }
        // A formatted resolution wins. Without one, width and height are used when both are
        // positive. For example, width 1920 with height 0 hides the dimension row.
        val resolution = GalleryFormatter.formatResolution(resources, information.resolution)
        if (resolution != null) {
            dimensionView.text = resolution
        } else {
            if (information.width > 0 && information.height > 0) {
                dimensionView.text = GalleryFormatter.formatDimensions(resources,
                    information.width,
                    information.height)
            } else {
                dimensionTitleView.setVisible(false)
                dimensionView.setVisible(false)
            }
        }
        if (information.duration > 0) {
            durationTitleView.setVisible(true)
            durationView.setVisible(true)
            durationView.text = UiTools.formatDuration(information.duration)
        }
        if (information.path != null) {
            pathTitleView.setVisible(true)
            pathView.setVisible(true)
            // The pathIsUri flag tells the formatter how to treat the path.
            pathView.text = GalleryFormatter.buildSpannedTitle(requireContext(),
                information.path,
                information.pathIsUri)
        }
        // Shown only when dateTaken is positive.
        if (information.dateTaken > 0) {
            createDateTitleView.setVisible(true)
            createDateView.setVisible(true)
            createDateView.text = GalleryFormatter.formatSize(information.dateTaken)
        }
    }

    /**
     * An empty album list returns early, so the title and list keep whatever visibility they
     * already had.
     */
    private fun bindAlbums(model: AlbumsInformationModel) {
        if (model.albums.isEmpty()) {
            return
        }

        val albumsTitle = requireView().findViewById<TextView>(GalleryIds.albumsTitle)
        albumsTitle.setVisible(true)
        albumsTitle.setText(model.title)

        val albumsView = requireView().findViewById<RecyclerView>(GalleryIds.albumsView)
        albumsView.setVisible(true)
        albumsAdapter?.submitList(model.albums)
    }

    /**
     * Rebuilds the chips from scratch on each emission. Null info hides the whole resolution
     * section.
     */
    private fun bindResolutions(info: VideoViewerPageInfo?) {
        val resolutionChips = resolutionChips!!
        val resolutionTitleView = resolutionTitleView!!

        resolutionChips.removeAllViews()
        if (info != null) {
            // The call order fixes the chip order: adaptive first, then 240 up to 1080. Only
            // resolutions the stream reports get a chip.
            addResolutionChip(info, VideoResolution.ADAPTIVE, StringIds.video_adaptive)
            addResolutionChip(info, VideoResolution.p240, StringIds.video_240)
            addResolutionChip(info, VideoResolution.p360, StringIds.video_360)
            addResolutionChip(info, VideoResolution.p480, StringIds.video_480)
            addResolutionChip(info, VideoResolution.p720, StringIds.video_720)
            addResolutionChip(info, VideoResolution.p1080, StringIds.video_1080)

            // The section is shown even when no chip was added.
            resolutionChips.setVisible(true)
            resolutionTitleView.setVisible(true)
        } else {
            resolutionChips.setVisible(false)
            resolutionTitleView.setVisible(false)
        }
    }

    /**
     * Adds a chip only when the stream supports the resolution.
     */
    private fun addResolutionChip(
        pageInfo:        VideoViewerPageInfo,
        resolution:      VideoResolution,
        resolutionResId: Int
    ) {
        if (pageInfo.streamInfo.hasResolution(resolution)) {
            resolutionChips!!.addView(createResolutionChip(resolution, pageInfo, resolutionResId))
        }
    }

    private fun createResolutionChip(
        resolution:      VideoResolution,
        info:            VideoViewerPageInfo,
        resolutionResId: Int
    ): TextView {
        // Inflated with the chip cloud as parent for its layout params but not attached;
        // addResolutionChip attaches it.
        val chip = layoutInflater.inflate(LayoutIds.i_resolution, resolutionChips, false) as TextView
        chip.setOnClickListener {
            presenter.setResolution(resolution)
            dismiss()
        }

        chip.setText(resolutionResId)
        // The current resolution is drawn white on the dark background; every other chip is black
        // on the white background.
        if (info.currentResolution == resolution) {
            chip.setTextColor(Color.WHITE)
            chip.setBackgroundResource(DrawableIds.i_resolution_background_dark)
        } else {
            chip.setTextColor(Color.BLACK)
            chip.setBackgroundResource(DrawableIds.i_resolution_background_white)
        }

        return chip
    }

    private fun setupAlbumsView() {
        val albumsView = requireView().findViewById<RecyclerView>(GalleryIds.albumsView)
        // Albums scroll horizontally in a single row.
        albumsView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        val itemSpacing = albumItemViewSpacing
        albumsView.addItemDecoration(SpacingItemDecoration(right = itemSpacing))

        // Both casts are unchecked. createAlbum(null) must return an AlbumMediaLoader and the
        // presenter must implement AlbumSelectedListener, or a ClassCastException is thrown while
        // the view is being created.
        albumsAdapter = AlbumsAdapter(
            requestManager    = Glide.with(this),
            inflater          = layoutInflater,
            coverItemProvider = albumCoverProviderFactory.createAlbum(null) as AlbumMediaLoader,
            selectedListener  = presenter as AlbumSelectedListener,
            itemLayoutRes     = LayoutIds.i_gallery_information_album
        ).apply {
            albumsView.adapter = this
        }
    }


    /**
     * Information is required. The album id defaults to null and is still stored under its key, so
     * reading it back yields null.
     */
    companion object Factory {
        fun newInstance(
            information:    MediaItemInformation,
            selectedAlbum:  AlbumId? = null
        ): GalleryMediaItemInformationDialogFragment {
            return GalleryMediaItemInformationDialogFragment()
                .apply {
                    arguments = Bundle().apply { putParcelable(ARG_INFO, information) }
                        .also {
                            it.putParcelable(ARG_ALBUM_ID, selectedAlbum)
                        }
                }
        }

        /**
         * These argument keys are shared by newInstance and by the reads in onCreate and
         * onViewCreated.
         */
        private const val ARG_INFO = "arg_info"
        private const val ARG_ALBUM_ID = "arg_album_id"
    }
}
