/*
 * Shows one gallery item in a PhotoView and loads it with Glide once the view exists. A
 * thumbnail-type BitmapRequest is shown first while the main image loads. Taps on the PhotoView
 * become clicks, and each click toggles the host's fullscreen mode.
 */
package ru.yandex.blackwolf.viewer.ui.page

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.domain.gallery.ServerFileContentSource
import ru.yandex.blackwolf.viewer.R

import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

class GifViewerFragment : ViewerPageFragment() {

    /**
     * Looked up on every access through requireView, so it throws before onCreateView returns a
     * view and after onDestroyView.
     */
    private val content
        get() = requireView().findViewById<PhotoView>(R.id.content)

    fun loadThumbnail(view: ImageView) {
        val source = currentContentSource
        val uri = resolveUri(source)
        if (DebugFlags.DEBUG) {
            AppLog.verbose("GifViewerFragment", "Media store file request: path=${uri.path}, type=original")
        }
        with(Glide.with(view.context)) {
            // This one thumbnail request serves both branches below, so a small image appears
            // while the main load runs.
            val strongThumbRequest = load(BitmapRequest(BitmapRequest.Type.THUMB, null, null, "image", uri))
            when (uri.scheme) {
                "file", "content" -> load(uri).thumbnail(strongThumbRequest).into(view)
                // Remote files are loaded as a preview-sized bitmap request
                else -> load(
                        BitmapRequest(
                                BitmapRequest.Type.PREVIEW,
                                checkNotNull(uri.path),
                                (source as? ServerFileContentSource)?.eTag,
                                "image",
                                null as Uri?
                        )
                ).thumbnail(strongThumbRequest).into(view)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.i_gif_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadThumbnail(content)
        // The tap is turned into performClick on the same PhotoView so that the click listener
        // below handles it; nothing happens once the fragment's view is gone.
        content.setOnViewTapListener(object : PhotoViewAttacher.OnViewTapListener {
            override fun onViewTap(view: View, x: Float, y: Float) {
                this@GifViewerFragment.view?.findViewById<PhotoView>(R.id.content)?.performClick()
            }
        })
        content.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                viewerHost?.toggleFullscreen()
            }
        })
    }

    companion object {
        /**
         * Content and position go into the fragment through setContentAndPosition before it is
         * attached.
         */
        fun newInstance(content: ContentSource, position: Int): GifViewerFragment =
                GifViewerFragment().apply { setContentAndPosition(content, position) }
    }
}
