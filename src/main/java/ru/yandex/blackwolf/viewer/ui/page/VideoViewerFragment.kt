/*
 * Shows one video page inside the viewer: it builds a player presenter for the page's content
 * source, places a TextureVideoView under the inflated layout, and acts as that presenter's view.
 * Seek bar, touch and play/pause input is forwarded to the presenter, which reports back
 * positions, progress, preview frames, stream info and errors for this fragment to render. The
 * presenter is created in onViewCreated through initPlayer, gets this view in onStart, loses it in
 * onStop, and is paused and resumed by both the lifecycle and the user-visible hint. It is
 * destroyed in onDestroyView. For server files, a resolution subscription on the page listener
 * feeds chosen resolutions into the presenter. A window insets listener, registered in
 * onViewCreated and removed in onDestroyView, keeps the controls bar padded.
 */
package ru.yandex.blackwolf.viewer.ui.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sprylab.android.widget.TextureVideoView

import javax.inject.Inject

import rx.Subscription
import rx.functions.Action1

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.domain.gallery.ExternalIntentContentSource
import ru.yandex.blackwolf.domain.gallery.ServerFileContentSource
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.DurationFormatter
import ru.yandex.blackwolf.util.InsetsDispatcher
import ru.yandex.blackwolf.util.Throwables
import ru.yandex.blackwolf.util.Views
import ru.yandex.blackwolf.util.WindowInsetsListener
import ru.yandex.blackwolf.utils.AviaryUtils
import ru.yandex.blackwolf.utils.VideoExtensions
import ru.yandex.blackwolf.utils.ViewUtils2
import ru.yandex.blackwolf.video.StreamInfo
import ru.yandex.blackwolf.video.VideoPlayerCallbacks
import ru.yandex.blackwolf.video.VideoPlayerError
import ru.yandex.blackwolf.video.VideoPlayerNativeApiFactory
import ru.yandex.blackwolf.video.VideoPlayerPresenter
import ru.yandex.blackwolf.video.VideoPresenterConfig
import ru.yandex.blackwolf.video.VideoPresenterFactory
import ru.yandex.blackwolf.video.VideoRequestBuilder
import ru.yandex.blackwolf.video.VideoResolution
import ru.yandex.blackwolf.video.player.MediaPlayerPlayer
import ru.yandex.blackwolf.video.source.SourceProvider
import ru.yandex.blackwolf.video.source.VideoItem
import ru.yandex.blackwolf.view.bar.BottomBar
import ru.yandex.blackwolf.viewer.R
import ru.yandex.blackwolf.viewer.data.VideoViewerPageInfo
import ru.yandex.blackwolf.viewer.di.ViewerInjector
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerLoadingListener

/**
 * Serves as the seek bar listener, the presenter's callback target and the loading listener all at
 * once, so all of that state lives in the fields below.
 */
class VideoViewerFragment : ViewerPageFragment(), SeekBar.OnSeekBarChangeListener, VideoPlayerCallbacks, ViewerLoadingListener {

    /**
     * Extra bottom padding that applyWindowInsetsPadding gives the controls bar along with the
     * current window insets.
     */
    private val playerControlsPanelPadding by ViewUtils2.bindDimen(this, R.dimen.video_player_panel_bottom_padding)
    @Inject
    lateinit var presenterFactory: VideoPresenterFactory
    @Inject
    lateinit var videoPlayerNativeApiImplFactory: VideoPlayerNativeApiFactory
    @Inject
    lateinit var metaFetchStrategyFactory: SourceProvider
    @Inject
    lateinit var router: ViewerNavigator
    @Inject
    lateinit var analyticsAgent: AnalyticsAgent
    private var playerView: TextureVideoView? = null
    /**
     * Stays null until initPlayer runs from onViewCreated, so every call goes through ?. and
     * lifecycle callbacks that arrive before then do nothing.
     */
    var presenter: VideoPlayerPresenter? = null
        private set
    /**
     * Only assigned for ServerFileContentSource pages; it is replaced in subscribeResolution and
     * unsubscribed when the page is hidden or its view is destroyed.
     */
    private var resolutionSubscription: Subscription? = null
    /**
     * Holds the preview fade-out so it can be cancelled, which stops its end listener from hiding
     * a preview that was shown again in the meantime.
     */
    private var previewAnimator: ViewPropertyAnimator? = null
    /**
     * Assigned in setUpWindowInsets at the end of onViewCreated and read again in onDestroyView to
     * unregister the same instance.
     */
    private lateinit var onApplyWindowInsetsListener: WindowInsetsListener

    companion object ViewerFragmentFactory {

        /**
         * The whitelist flag goes into the arguments bundle and is read back later by
         * isWhiteListAllowed.
         */
        fun create(content: ContentSource, position: Int, allowWhiteList: Boolean): VideoViewerFragment {
            return VideoViewerFragment().apply {
                setContent(content, position, allowWhiteList)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before onViewCreated, because initPlayer uses the injected
        // factories and analytics agent.
        ViewerInjector.instance.getFromFragment(this).injectVideoFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.i_video_page, container, false) as ViewGroup
        addPlayerView(v)
        return v
    }

    /**
     * Inserting the player at index 0 makes it draw first, beneath the layout's preview image and
     * controls.
     */
    private fun addPlayerView(groupView: ViewGroup) {
        val p = TextureVideoView(context)

        playerView = p
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER)
        groupView.addView(p, 0, lp)
    }

    override fun onDestroyView() {
        playerView = null

        // The presenter is destroyed while playerView is already null, but the MediaPlayerPlayer
        // passed to attach keeps its own reference.
        presenter?.destroy()
        resolutionSubscription?.let { it.unsubscribe() }

        previewAnimator?.cancel()
        // Hands the host the same BottomBar that onViewCreated passed to showBar; the view still
        // exists here because super.onDestroyView has not run yet.
        viewerHost?.hideBar(requireView().findViewById<BottomBar>(R.id.videoPlayerControlsContainer))

        var inst = InsetsDispatcher.from(requireActivity())
        inst.removeListener(onApplyWindowInsetsListener)

        super.onDestroyView()
    }

    override fun onPause() {
        presenter?.onPause()
        super.onPause()
    }

    /**
     * SeekBar also reports the calls to setProgress made by this fragment, with fromUser false, so
     * filtering on fromUser keeps presenter updates from being echoed back as seeks.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            presenter?.onSeekBarChanged(progress)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The state saved here comes back to the presenter through attach in initPlayer when the
        // fragment is recreated.
        presenter?.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter?.setView(this)
    }

    /**
     * Stopping the controls timer while the thumb is dragged keeps the controls from hiding
     * mid-seek; onStopTrackingTouch restarts it.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        presenter?.stopControlsTimer()
    }

    override fun onStop() {
        // The view is detached in onStop to mirror setView in onStart, so the presenter never
        // updates a stopped page.
        presenter?.detachView()
        super.onStop()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        presenter?.startControlsTimer()
    }

    /**
     * A page load failure closes the whole host activity, not just this page.
     */
    override fun showLoadFailed() {
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pp: ImageButton = requireView().findViewById(R.id.videoMarker)
        pp.setOnClickListener(object : View.OnClickListener { override fun onClick(v: View) {
            presenter?.onPlayPauseClicked()
        } })
        var source = currentContentSource
        val uri = resolveUri(source)
        if (DebugFlags.loggingEnabled) {
            AppLog.verbose("VideoViewerFragment", "Media store file request: path=${uri.path}, type=original")
        }
        // initPlayer must run before the listeners below, because they call the presenter it
        // creates.
        initPlayer(savedInstanceState)
        viewerHost?.showBar(requireView().findViewById<BottomBar>(R.id.videoPlayerControlsContainer))
        requireView().findViewById<SeekBar>(R.id.videoProgress).setOnSeekBarChangeListener(this)
        // With max 1000, the values passed to setProgress, setSecondaryProgress and
        // onSeekBarChanged use a 0–1000 scale, so 500 is the midpoint.
        requireView().findViewById<SeekBar>(R.id.videoProgress).setMax(1000)
        view.setOnSystemUiVisibilityChangeListener(object : View.OnSystemUiVisibilityChangeListener { override fun onSystemUiVisibilityChange(visibility: Int) {
            onSystemUiVisibilityChanged(visibility)
        } })
        view.setOnTouchListener(object : View.OnTouchListener { override fun onTouch(v: View, event: MotionEvent?): Boolean {
            return handleTouch(event)
        } })
        // Local uris are loaded directly, anything else goes through a preview request
        when (uri.getScheme()) {
            "file", "content" -> {
            Glide.with(view.context)
                    .load(uri)
                    .into(requireView().findViewById<ImageView>(R.id.videoPreview))
        }
            else -> {
                // The remote preview request carries the uri path and, for server files only, the
                // eTag; checkNotNull throws if the uri has no path.
                Glide.with(view.context)
                        .load(BitmapRequest(BitmapRequest.Type.PREVIEW, checkNotNull(uri.getPath()), (source as? ServerFileContentSource)?.eTag, "video", null as Uri?))
                        .into(requireView().findViewById<ImageView>(R.id.videoPreview))
            }
        }
        // A tap on either the player surface or the preview image toggles fullscreen.
        playerView?.setOnClickListener(object : View.OnClickListener { override fun onClick(v: View) {
            viewerHost?.toggleFullscreen()
        } })
        requireView().findViewById<ImageView>(R.id.videoPreview).setOnClickListener(object : View.OnClickListener { override fun onClick(v: View) {
            viewerHost?.toggleFullscreen()
        } })
        // Resolution and insets are wired last, once the views they touch are set up.
        subscribeResolution()
        setUpWindowInsets()
    }

    override fun showError(error: VideoPlayerError) {
        // Error code 1 reopens the same content uri through an external intent with a wildcard
        // video type; any other code opens a folder with a generic streaming error message.
        if (error.code == 1) {
            router.openContent(ExternalIntentContentSource(contentUri, "video/*"), null)
        } else {
            val msg = getString(R.string.gallery_video_streaming_unknown_error)
            router.openFolder(msg)
        }
    }

    override fun onActionBarClick() {
        presenter?.onUserInteraction()
    }

    override fun setPauseButtonVisible(visible: Boolean) {
        viewerHost?.setBusy(visible)
    }

    override fun setPosition(timeMs: Int) {
        requireView().findViewById<TextView>(R.id.currentTime).setText(DurationFormatter.formatDuration(timeMs.toLong()))
    }

    override fun setLoading(loading: Boolean) {
        // Playback is loaded only for the page the user sees, and only once loading has finished,
        // so off-screen pages never start loading.
        if (this.userVisibleHint && !loading) {
            presenter?.load()
        }
    }

    override fun showItem(videoItem: VideoItem?) { }

    override fun showStream(streamInfo: StreamInfo, currentResolution: VideoResolution) {
        // Only server files report stream info to the page listener, matching the files for which
        // subscribeResolution listens for resolution choices.
        if (currentContentSource is ServerFileContentSource) {
            pageListener?.setSource(VideoViewerPageInfo(streamInfo, currentResolution))
        }
    }

    override fun setPlayButtonVisible(visible: Boolean) {
        // The marker is the play button, so it is hidden while the presenter reports the marker as
        // visible and shown otherwise; the host's bottom bars get 1 or 0 to match.
        requireView().findViewById<ImageButton>(R.id.videoMarker).setVisibility(if (visible) View.GONE else View.VISIBLE)
        viewerHost?.showBottomBars(if (visible) 1 else 0) { action: String ->
            if (action == "pause_video") {
                presenter?.onPlayPauseClicked()
            }
        }
    }

    override fun setProgress(percent: Int) {
        requireView().findViewById<SeekBar>(R.id.videoProgress).setProgress(percent)
    }

    override fun setLoadingVisible(visible: Boolean) {
        requireView().findViewById<View>(R.id.progress).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSecondaryProgress(percent: Int) {
        requireView().findViewById<SeekBar>(R.id.videoProgress).setSecondaryProgress(percent)
    }

    override fun setDuration(timeMs: Int) {
        requireView().findViewById<TextView>(R.id.totalTime).setText(DurationFormatter.formatDuration(timeMs.toLong()))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, the hint is only recorded; after that, visibility pauses or
        // resumes the presenter and opens or drops the resolution subscription.
        if (view != null) {
            if (isVisibleToUser) {
                presenter?.onResume()
                subscribeResolution()
            } else {
                presenter?.onPause()
                resolutionSubscription?.let { it.unsubscribe() }
            }
        }
    }

    override fun showFirstFrame() {
        // Runs only while the preview is still shown: the controls fade in over 300 ms and the
        // preview fades out over 500 ms, then becomes GONE.
        if (requireView().findViewById<ImageView>(R.id.videoPreview).getVisibility() == View.VISIBLE) {
            requireView().findViewById<View>(R.id.videoPlayerControlsContainer).setVisibility(View.VISIBLE)
            requireView().findViewById<View>(R.id.videoPlayerControlsContainer).animate().alpha(1.0f).setDuration(300).start()

            previewAnimator = requireView().findViewById<ImageView>(R.id.videoPreview).animate().alpha(0.0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    requireView().findViewById<ImageView>(R.id.videoPreview).setVisibility(View.GONE)
                }
            })
            previewAnimator?.start()
        }
    }

    override fun setPreviewFrame(bitmap: Bitmap?) {
        // A local copy of the field, read once; cancelling it stops the pending GONE so the
        // preview can return at full opacity.
        val previewAnimator = previewAnimator
        previewAnimator?.cancel()
        requireView().findViewById<ImageView>(R.id.videoPreview).setAlpha(1.0f)
        requireView().findViewById<ImageView>(R.id.videoPreview).setVisibility(View.VISIBLE)
        // A null bitmap leaves the image already in the preview in place.
        if (bitmap != null) {
            requireView().findViewById<ImageView>(R.id.videoPreview).setImageBitmap(bitmap)
        }
    }

    fun setContent(src: ContentSource, posOnScreen: Int, allowWhiteList: Boolean) {
        setContentAndPosition(src, posOnScreen)
        checkNotNull(arguments).putBoolean("allowWhiteList", allowWhiteList)
    }

    private fun initPlayer(savedInstanceState: Bundle?) {
        // The native API sink is built with the analytics agent and goes into the request as its
        // nativeApi.
        val videoEventSink = videoPlayerNativeApiImplFactory.create(analyticsAgent)
        val contentSource = currentContentSource
        // The request type comes from the source class: server files map to "files", external
        // intents to "public_link", and anything else to "local_files"; autoplay and auto-hiding
        // controls are both off.
        val requestBuilder = VideoRequestBuilder.builder()
                .type(when (contentSource) {
                    is ServerFileContentSource -> "files"
                    is ExternalIntentContentSource -> "public_link"
                    else -> "local_files"
                })
                .source(contentUri)
                .mimeType(mimeType)
                .nativeApi(videoEventSink)
                .autoplay(false)
                .autoHideControls(false)
        val cfgBuilder = requestBuilder.fetchMetaStrategyFactory(metaFetchStrategyFactory)
        // The supported-format list is added only when the whitelist is allowed (the default) and
        // AviaryUtils reports support for this context.
        if (isWhiteListAllowed() && AviaryUtils.isSupported(context!!)) {
            cfgBuilder.supportedFormats(VideoExtensions.getTypes())
        }
        val cfg: VideoPresenterConfig = cfgBuilder.build()
        presenter = presenterFactory.create(cfg)
        // playerView was set in onCreateView, which runs before onViewCreated, so the non-null
        // assertion holds here.
        presenter?.attach(savedInstanceState, MediaPlayerPlayer(playerView!!))
    }

    private fun handleTouch(event: MotionEvent?): Boolean {
        // 1 is MotionEvent.ACTION_UP
        if (event != null && event.action == 1) {
            presenter?.onUserInteraction()
        }
        // Every touch is consumed, whatever its action, so the page view keeps receiving the whole
        // gesture.
        return true
    }

    private fun onSystemUiVisibilityChanged(visibility: Int) {
        // Zero means no system UI visibility flags are set, which is when the controls are shown
        // again.
        if (visibility == 0) {
            presenter?.showControls()
        }
    }

    private fun isWhiteListAllowed(): Boolean {
        // Falls back to true when either the bundle or the key is missing.
        return arguments?.getBoolean("allowWhiteList", true) ?: true
    }

    private fun setUpWindowInsets() {
        onApplyWindowInsetsListener = object : WindowInsetsListener {
            override fun onInsetsChanged(insets: WindowInsets) {
                // Insets can arrive after the view is gone, so the bar is looked up and
                // null-checked on each call.
                if (view?.findViewById<BottomBar>(R.id.videoPlayerControlsContainer) != null) {
                    Views.applyWindowInsetsPadding(view!!.findViewById<BottomBar>(R.id.videoPlayerControlsContainer), insets, playerControlsPanelPadding)
                }
            }
        }
        val inst = InsetsDispatcher.from(requireActivity())
        inst.addListener(onApplyWindowInsetsListener)
    }

    private fun subscribeResolution() {
        if (currentContentSource is ServerFileContentSource) {
            // The old subscription is dropped first, so repeated visibility changes never stack up
            // subscriptions.
            resolutionSubscription?.let { it.unsubscribe() }
            resolutionSubscription = pageListener?.observeResolution()?.subscribe(Action1<VideoResolution> { resolution ->
                presenter?.onResolutionSelected(resolution)
            }, ThrowableLogger)
        }
    }

    /**
     * Passing an error action to subscribe stops RxJava from throwing
     * OnErrorNotImplementedException; failures go to Throwables.unwrap instead.
     */
    private object ThrowableLogger : Action1<Throwable> {
        override fun call(e: Throwable?) {
            Throwables.unwrap<Unit>(e)
        }
    }

}
