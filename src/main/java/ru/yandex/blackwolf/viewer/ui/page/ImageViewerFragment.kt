/*
 * Shows a still image in a TwinBigImageView that holds two BigImageViews, each zoomed through its
 * SubsamplingScaleImageView. The first view loads the main URI and its origin URI. If the user
 * zooms to maximum scale on a server image that arrived only at preview size, the second view is
 * activated and loads the large preview once. When that image is ready, the second view copies the
 * first one's viewport and is shown. Paging away is allowed only when no image is loaded or the
 * image is at its minimum scale.
 */
package ru.yandex.blackwolf.viewer.ui.page

import android.content.res.Configuration
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.piasy.biv.view.BigImageView

import kotlin.math.max
import kotlin.math.min

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.domain.gallery.ServerFileContentSource
import ru.yandex.blackwolf.utils.Floats
import ru.yandex.blackwolf.viewer.R
import ru.yandex.blackwolf.viewer.util.BigImageViewExt
import ru.yandex.blackwolf.viewer.util.TwinBigImageView

class ImageViewerFragment : ViewerPageFragment(), SubsamplingScaleImageView.OnStateChangedListener {

    /**
     * Computed on first read and then kept for the life of the fragment instance, even across view
     * recreation. It is true when the ssiv's maxScale is below its minScale.
     */
    private val isImageSmall by lazy {
        requireView().findViewById<TwinBigImageView>(R.id.big_image).ssiv.let {
            it.maxScale < it.minScale
        }
    }
    /**
     * Set in onScaleChanged and never cleared in this class, so the large preview is requested at
     * most once per fragment instance.
     */
    private var previewTriggered = false

    /**
     * The larger source side. isPreviewSizeLimited compares it with PREVIEW.maxSize.
     */
    private val maxSsivDimension: Int
        get() = with(requireView().findViewById<TwinBigImageView>(R.id.big_image).ssiv) {
            max(sWidth, sHeight)
        }

    private fun PointF.scale(factor: Float) = PointF(x * factor, y * factor)

    /**
     * Example for a small image: view 1080x1920 and source 400x300 give imageDimension 350, so
     * maxScale = 2*1080/350 ≈ 6.17. With a current scale of 2.0, the double-tap scale is about
     * 4.09.
     */
    private fun configureScaling(view: SubsamplingScaleImageView, resolutionScale: Float = 1f) {
        val imageDimension = (view.sWidth + view.sHeight) / 2
        if (DebugFlags.DEBUG) {
            AppLog.verbose("ImageViewerFragment", "Configure image scaling. isImageSmall = $isImageSmall")
        }
        if (isImageSmall) {
            view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
            view.minScale = view.scale
            view.maxScale = 2f * min(view.width, view.height) / imageDimension
            view.setDoubleTapZoomScale(view.minScale + (view.maxScale - view.minScale) / 2)
        } else {
            // Integer division happens first, then the float division. A 4000x3000 source gives
            // 3500/21 = 166, which becomes dpi 166 with double-tap 332 at scale 1, or 83
            // (double-tap 166) at scale 2. A 600x400 source gives 23, so both values clamp to 48.
            val minDpi = (imageDimension / 21 / resolutionScale).toInt()
            view.setMinimumDpi(max(48, minDpi))
            view.setDoubleTapZoomDpi(if (minDpi > 48) minDpi * 2 else 48)
        }
    }

    /**
     * Keeps the same visible region across images of different source width. Example: other has
     * sWidth 1000 at scale 2 and view has sWidth 2000, so scale = 1 and a center of (500,300) maps
     * to (1000,600). A null center is passed through unchanged.
     */
    private fun copyViewportFrom(view: SubsamplingScaleImageView, other: SubsamplingScaleImageView) {
        val scale = other.scale * other.sWidth / view.sWidth
        val center = other.viewCenterInSource
        val newCenter = center?.scale(view.sWidth.toFloat() / other.sWidth)
        view.setScaleAndCenter(scale, newCenter)
    }

    /**
     * Example for a server file that has an eTag and is being preloaded: the main URI gets
     * size=PREVIEW and etag, and the origin gets etag and thumbnail=true. For the large preview,
     * Uri.EMPTY is passed in the first argument instead of the origin.
     */
    private fun loadImageSources(imageView: BigImageView, isLargePreview: Boolean) {
        val sSource = currentContentSource
        val sAddress = resolveUri(sSource)
        val originUri = sAddress.buildUpon()
        val mainUri = sAddress.buildUpon()
        when (sSource) {
            is ServerFileContentSource -> mainUri.appendQueryParameter(
                    "size",
                    (if (isLargePreview) BitmapRequest.Type.LARGE_PREVIEW else BitmapRequest.Type.PREVIEW).name)
        }
        sSource?.eTag?.let {
            mainUri.appendQueryParameter("etag", it)
            originUri.appendQueryParameter("etag", it)
        }
        if (isDataPreload) {
            originUri.appendQueryParameter("thumbnail", true.toString())
        }
        val origin = if (isLargePreview) Uri.EMPTY else originUri.build()
        imageView.showImage(origin, mainUri.build())
    }

    /**
     * Must run after setContentAndPosition. If getArguments() is still null, the flag is dropped
     * and isDataPreload reads false.
     */
    private fun setArgumentsWithPreload(source: ContentSource, position: Int, preload: Boolean) {
        setContentAndPosition(source, position)
        getArguments()?.putBoolean("is_data_preload", preload)
    }

    /**
     * On ready, scaling is set first, then the callback runs, and only then is the thumbnail
     * removed. scaleRes 2 halves the minimum dpi computed in configureScaling.
     */
    private fun setupBigImage(ext: BigImageViewExt, scaleRes: Float = 1.0f, callback: () -> Unit = {}) {
        with(ext.ssiv) {
            orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
            setDoubleTapZoomDuration(300)
            setMinimumTileDpi(160)
            // Both views report scale changes to this fragment.
            setOnStateChangedListener(this@ImageViewerFragment)
            setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
                override fun onReady() {
                    configureScaling(this@with, scaleRes)
                    callback()
                    ext.removeThumbnailLater()
                }
            })
        }
        ext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                viewerHost?.toggleFullscreen()
            }
        })
    }

    /**
     * Throws ClassCastException if activeView is not a BigImageView.
     */
    private fun loadActiveView(view: TwinBigImageView, isLargePreview: Boolean = false) {
        loadImageSources(view.activeView as BigImageView, isLargePreview)
    }

    private fun loadBigImage(isLargePreview: Boolean) {
        loadActiveView(requireView().findViewById<TwinBigImageView>(R.id.big_image), isLargePreview)
    }

    private fun isAtMaxScale(view: SubsamplingScaleImageView) = isScaleNear(view, view.maxScale)

    private fun isAtMinScale(view: SubsamplingScaleImageView) = isScaleNear(view, view.minScale)

    /**
     * A difference of 0.05 in scale still counts as equal.
     */
    private fun isScaleNear(view: SubsamplingScaleImageView, scale: Float): Boolean {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("ImageViewerFragment",
                    "scale = ${view.scale}, minScale = ${view.minScale}, maxScale = ${view.maxScale}")
        }
        return Floats.approximatelyEquals(view.scale, scale, 0.05f)
    }

    /**
     * Maps the middle of the view into source coordinates; the result is nullable.
     */
    private val SubsamplingScaleImageView.viewCenterInSource: PointF?
        get() = with(this) {
            val imageCenterX = width / 2f
            val imageCenterY = height / 2f
            viewToSourceCoord(imageCenterX, imageCenterY)
        }

    // True when a server image is shown only at the preview size, so a larger one can be requested
    private fun isPreviewSizeLimited(): Boolean {
        return currentContentSource is ServerFileContentSource &&
                maxSsivDimension == BitmapRequest.Type.PREVIEW.maxSize
    }

    private val isBigImageAtMinScale
        get() = isAtMinScale(requireView().findViewById<TwinBigImageView>(R.id.big_image).ssiv)

    /**
     * Reads false when no arguments bundle exists.
     */
    private val isDataPreload
        get() = getArguments()?.getBoolean("is_data_preload", false) ?: false

    /**
     * Center changes are ignored; only scale changes are handled.
     */
    override fun onCenterChanged(newCenter: PointF, origin: Int) = Unit

    /**
     * Scaling is recomputed for the new view size, but isImageSmall stays cached. The image is
     * reloaded only when the page is hidden or at minimum scale, so a zoomed visible page keeps
     * its state.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        configureScaling(requireView().findViewById<TwinBigImageView>(R.id.big_image).ssiv)
        if (!userVisibleHint || isBigImageAtMinScale) {
            loadActiveView(requireView().findViewById<TwinBigImageView>(R.id.big_image))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.i_image_page, container, false)

    override fun onDestroyView() {
        // Cleared while the view still exists, because a later onReady would call
        // configureScaling, which needs requireView.
        requireView().findViewById<TwinBigImageView>(R.id.big_image).ssiv.setOnImageEventListener(null)
        super.onDestroyView()
    }

    override fun onScaleChanged(newScale: Float, origin: Int) {
        // Once zoomed to the maximum, switch to a larger preview a single time
        if (isAtMaxScale(requireView().findViewById<TwinBigImageView>(R.id.big_image).ssiv) && !previewTriggered) {
            // Set even when the size is not limited, so later zooms never check again.
            previewTriggered = true
            if (isPreviewSizeLimited()) {
                // The second view must become active before loadBigImage, because loadActiveView
                // loads into whichever view is active.
                requireView().findViewById<TwinBigImageView>(R.id.big_image).activateSecondView()
                loadBigImage(isLargePreview = true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both views are configured before any load starts, so the ready listeners are in place.
        // Only the second view's callback copies the viewport and switches views.
        val bigImage = requireView().findViewById<TwinBigImageView>(R.id.big_image)
        setupBigImage(bigImage.firstView)
        setupBigImage(bigImage.secondView, scaleRes = 2f) {
            copyViewportFrom(bigImage.secondView.ssiv, bigImage.firstView.ssiv)
            bigImage.showSecondView()
        }
        loadBigImage(isLargePreview = false)
    }

    /**
     * Paging is refused while the view is gone, and also while an image is loaded but zoomed past
     * its minimum scale.
     */
    override fun allowsPageChange(): Boolean =
            view != null &&
                    (!requireView().findViewById<TwinBigImageView>(R.id.big_image).ssiv.hasImage() ||
                            isBigImageAtMinScale)

    /**
     * A page that becomes hidden is reset, so returning to it shows the image at its default scale
     * and center.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (view != null && !isVisibleToUser) {
            requireView().findViewById<TwinBigImageView>(R.id.big_image).ssiv.resetScaleAndCenter()
        }
    }

    companion object {
        fun newInstance(content: ContentSource, position: Int, isDataPreload: Boolean): ImageViewerFragment =
                ImageViewerFragment().apply { setArgumentsWithPreload(content, position, isDataPreload) }
    }
}
