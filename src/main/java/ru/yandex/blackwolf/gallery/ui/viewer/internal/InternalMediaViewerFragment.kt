/*
 * Builds the viewer fragment for one album item and connects it to its presenter. newInstance
 * stores the album id, start position and item in the arguments bundle, and obtainPresenter reads
 * them back to have the controller factory create a presenter when none is present yet. Video
 * resolution choices and source info pass through two Rx subjects: callers push with setResolution
 * and setSource, and the other side subscribes through the matching observe methods.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.internal

import android.os.Bundle
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.viewer.base.BaseViewerPresenter
import ru.yandex.blackwolf.gallery.ui.viewer.media.MediaViewerFragment
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.video.VideoResolution
import ru.yandex.blackwolf.viewer.data.VideoViewerPageInfo
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

open class InternalMediaViewerFragment : MediaViewerFragment<InternalMediaViewerPresenter>() {

    @Inject lateinit var presenterFactory: InternalViewerControllerFactory

    /**
     * A PublishSubject, so a subscriber only sees resolutions selected after it subscribed;
     * earlier ones are lost.
     */
    private val resolutionSelection = PublishSubject.create<VideoResolution>()
    /**
     * A BehaviorSubject replays the latest source info, so a subscriber arriving after setSource
     * still gets it; a null source is passed on as is.
     */
    private val videoResolutionInfo = BehaviorSubject.create<VideoViewerPageInfo>()

    companion object {
        private const val ARG_ALBUM_ID = "arg_album_id"
        private const val ARG_POSITION = "arg_position"
        private const val ARG_CONTENT = "arg_content"

        fun newInstance(albumId: AlbumId, position: Int, mediaItem: MediaItem): InternalMediaViewerFragment {
            val fragment = InternalMediaViewerFragment()
            val args = Bundle()
            args.putParcelable(ARG_ALBUM_ID, albumId)
            args.putInt(ARG_POSITION, position)
            args.putParcelable(ARG_CONTENT, mediaItem)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setResolution(resolution: VideoResolution) = resolutionSelection.onNext(resolution)
    override fun setSource(source: VideoViewerPageInfo?) = videoResolutionInfo.onNext(source)

    override fun observeResolution(): Observable<VideoResolution> = resolutionSelection.asObservable()
    override fun observeSource(): Observable<VideoViewerPageInfo> = videoResolutionInfo.asObservable()

    override fun injectDependencies() {
        // presenterFactory is lateinit, so obtainPresenter throws if it runs before this injection
        // has filled it.
        ItemTypeKey.getFromFragment(this).inject(this)
    }

    override fun createPresenter(): InternalMediaViewerPresenter {
        return obtainPresenter()
    }

    open fun obtainPresenter(): InternalMediaViewerPresenter {
        // The presenter's canonical class name is the tag; simpleName is used only when
        // canonicalName is null.
        return getOrAddPresenterFragment(childFragmentManager, InternalMediaViewerPresenter::class.java.canonicalName ?: InternalMediaViewerPresenter::class.java.simpleName).run {
            (presenter as? InternalMediaViewerPresenter) ?: this@InternalMediaViewerFragment.arguments!!.let { arguments ->
                val mediaItem = arguments.getParcelable<MediaItem>(ARG_CONTENT)
                // This must run before getAlbumId() below so the factory receives the album from
                // the arguments; arguments!! throws if the fragment was not built with
                // newInstance.
                setAlbumId(arguments.getParcelable(ARG_ALBUM_ID))
                // Defaults to the first position when the argument is absent.
                val startPosition = arguments.getInt(ARG_POSITION, 0)
                presenterFactory.createController(mediaItem, getAlbumId(), startPosition)
            }.apply {
                // Stores the newly created presenter so a later call takes the reuse branch
                // instead of building another one.
                presenter = this
            }
        }
    }
}
