/*
 * Hosts a full-screen media viewer and chooses its content fragment from the launching intent: the
 * internal action gives the album viewer, a MediaStore VIEW uri gives the external viewer, and any
 * other VIEW uri gives the foreign viewer. When the external single-viewer toggle is on, intents
 * without the internal action are handed to ViewerActivity instead. A ViewerActivityPresenter is
 * kept in a presenter fragment so it survives recreation, and its LiveData drive the
 * storage-permission request and a persistent error snackbar. The root view's InsetsDispatcher
 * pads that snackbar through one shared listener, and the router is bound to the navigator holder
 * only between onResumeFragments and onPause.
 */
package ru.yandex.blackwolf.gallery.ui.viewer

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import ru.zenvinex.NavigatorHolder
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.features.SingleViewerToggles
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter
import ru.yandex.blackwolf.gallery.ui.navigation.ViewerData
import ru.yandex.blackwolf.gallery.ui.viewer.external.ExternalMediaViewerFragment
import ru.yandex.blackwolf.gallery.ui.viewer.foreign.ForeignViewerFragment
import ru.yandex.blackwolf.gallery.ui.viewer.internal.InternalMediaViewerFragment
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.pin.PinProtectedDelegate
import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onLifecycleOwner
import ru.yandex.blackwolf.smartrate.SmartRatePresenter
import ru.yandex.blackwolf.ui.NavigatingActivity
import ru.yandex.blackwolf.util.DeviceUtils2
import ru.yandex.blackwolf.util.InsetsDispatcher
import ru.yandex.blackwolf.util.copyOf
import ru.yandex.blackwolf.util.isViewAction
import ru.yandex.blackwolf.util.Views
import ru.yandex.blackwolf.util.WindowInsetsListener
import ru.yandex.blackwolf.utils.requestDismissKeyguardCompat
import ru.yandex.blackwolf.viewer.ui.ViewerActivity
import ru.yandex.blackwolf.viewer.ui.ViewerActivityPresenter
import ru.yandex.blackwolf.viewer.ui.ViewerActivityPresenterFactory
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerLoadingListener
import ru.yandex.blackwolf.viewer.ui.permission.PermissionGrantSource
import ru.yandex.blackwolf.viewer.util.ViewerInitializer

/**
 * Serves as the permission listener for PermissionsRequestAction, the insets owner for child views
 * and the permission-grant source whose LiveData is the presenter's progress state.
 */
class ViewerActivity2 : NavigatingActivity(), PermissionsRequestAction.PermissionRequestListener,
        InsetsDispatcher.InsetsOwner, PermissionGrantSource {

    @Inject
    lateinit var presenterProviderFactory: ViewerActivityPresenterFactory

    @Inject
    lateinit var viewerNavigatorHolder: NavigatorHolder

    @Inject
    lateinit var viewerInitializer: ViewerInitializer

    @Inject
    lateinit var delegateFactory: PinProtectedDelegateFactory

    @Inject
    lateinit var keyguardManager: KeyguardManager

    @Inject
    lateinit var singleViewerToggles: SingleViewerToggles

    @Inject
    lateinit var smartRatePresenter: SmartRatePresenter

    /**
     * Built on first use in onResumeFragments; it places screens into the viewer_root container.
     */
    private val viewerNavigator: GalleryRouter by lazy {
        GalleryRouter(
                this,
                R.id.viewer_root
        )
    }

    /**
     * Assigned only at the end of onCreate, after the redirect check has passed.
     */
    private lateinit var presenter: ViewerActivityPresenter
    private lateinit var windowInsetsManager: InsetsDispatcher
    /**
     * Latest snackbar shown; onDismissed of an earlier one re-shows this instance, not the one
     * that closed.
     */
    private var snackbar: Snackbar? = null
    /**
     * Stays null for VIEW intents, so pin protection only applies to the internal viewer flow.
     */
    private var pinDelegate: PinProtectedDelegate? = null
    /**
     * Created in setupWindowInsets and removed again in onDestroy; the same instance is notified
     * when a snackbar appears.
     */
    private lateinit var onApplyWindowInsetsListener: WindowInsetsListener


    override fun setupContent() {
        // Fills the @Inject fields from the component that ItemTypeKey returns for this context.
        ItemTypeKey.getFromContext(this).inject(this)
    }

    override fun onPermissionGranted(params: Bundle?) {
        presenter.onPermissionGranted(params)
    }

    override fun onPermissionDenied(
            params: Bundle?,
            shouldOpenSettings: Boolean
    ) {
        presenter.onPermissionDenied(params, shouldOpenSettings)
    }

    fun setWindowInsetsManager(
            windowInsetsManager: InsetsDispatcher
    ) {
        this.windowInsetsManager = windowInsetsManager
    }

    override fun onSettingsOpened() {
        presenter.onSettingsOpened()
    }

    override fun getInsets(): InsetsDispatcher {
        return windowInsetsManager
    }

    /**
     * Both this and observeGranted return the presenter's progressState, so permission-grant
     * observers watch the same LiveData.
     */
    fun getPresenterState(): MutableLiveData<Boolean> {
        return presenter.progressState
    }

    override fun observeGranted(): LiveData<Boolean> {
        return getPresenterState()
    }

    override fun finish() {
        super.finish()
        // Zero resources turn off the closing animation.
        overridePendingTransition(0, 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A null contentState counts as no error, so the snackbar is rebuilt only for an explicit
        // true.
        if (presenter.contentState.value == true) {
            showSnackbar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        // Redirect path: a copy of the intent retargeted to ViewerActivity is started and this
        // activity finishes and returns early, so no presenter, insets or fragment is set up.
        if (singleViewerToggles.external) {
            val isSingleViewerAction =
                    ACTION_INTERNAL_VIEWER == intent.action
            if (!isSingleViewerAction) {
                val redirectIntent = intent.copyOf()
                        .setClass(this,
                                ViewerActivity::class.java)
                startActivity(redirectIntent)
                finish()
                return
            }
        }
        viewerInitializer.initialize()
        if (!intent.isViewAction()) {
            pinDelegate = delegateFactory.create(
                    this,
                    savedInstanceState
            )
        }
        setContentView(R.layout.a_gallery_viewer)
        // After recreation the fragment manager restores the viewer fragment itself; adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            showContent()
        }
        setWindowInsetsManager(
                InsetsDispatcher(findViewById<View>(R.id.viewer_root))
        )
        var fragment =
                supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_VIEWER)
        // showContent only commits asynchronously, so the tag lookup can miss the new fragment;
        // running pending transactions makes it findable before the presenter key is chosen.
        if (fragment == null) {
            supportFragmentManager.executePendingTransactions()
            fragment =
                    supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_VIEWER)
        }

        // On P and above, content may extend into the display cutout on the short edges.
        if (DeviceUtils2.BatteryOptimization.isAtLeastP()) {
            window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        setupWindowInsets()
        // For example, a VIEW intent for a non-MediaStore uri creates ForeignViewerFragment and
        // selects key 2; the internal and MediaStore viewers select key 0.
        val presenterKey =
                if (fragment is ForeignViewerFragment) PRESENTER_KEY_FOREIGN else PRESENTER_KEY_PLATFORM
        val presenterClass =
                ViewerActivityPresenter::class.java
        // canonicalName is null for local or anonymous classes, so the simple name is the fallback
        // tag.
        val presenterTag = presenterClass.canonicalName ?: presenterClass.simpleName
        val presenterFragment = supportFragmentManager.getOrAddPresenterFragment(presenterTag)
        // A presenter already stored in the fragment is reused, which keeps it across
        // configuration changes; presenterKey only matters when a new one is created and stored.
        val presenterInst = presenterFragment.getPresenter() as? ViewerActivityPresenter
                ?: presenterProviderFactory.createPresenter(presenterKey).also { presenterFragment.setPresenter(it) }

        lifecycle.addObserver(presenterInst)
        observePresenter(presenterInst)
        presenter = presenterInst
        // Volume keys adjust the media stream while the viewer is open.
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    override fun onDestroy() {
        // The check is needed because on the redirect path the lateinit dispatcher and listener
        // are never set.
        if (::windowInsetsManager.isInitialized) {
            getInsets().removeListener(onApplyWindowInsetsListener)
        }
        // The rating dialog is requested only on a real finish, not when the activity is destroyed
        // for recreation.
        if (isFinishing) {
            smartRatePresenter.showRatingDialog()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        throw UnsupportedOperationException("implement pin intent changing case for pin fist")
    }

    override fun onPause() {
        super.onPause()
        // The router is detached while paused and attached again in onResumeFragments, once
        // fragments are resumed.
        viewerNavigatorHolder.clear()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        viewerNavigatorHolder.setTarget(viewerNavigator)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pinDelegate?.onCreate(outState)
    }

    override fun onStart() {
        super.onStart()
        // VIEW intents may be shown over the lock screen while started; onStop clears the flag
        // again.
        if (intent.isViewAction()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }
    }

    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Gaining focus always propagates, but losing it propagates only when a dialog fragment is
        // on top, so other windows taking focus do not pass false to setLoading.
        if (hasFocus || isTopFragmentDialog()) {
            dispatchWindowFocus(supportFragmentManager, hasFocus)
        }
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // Every launch from this screen also asks the keyguard to dismiss, since the viewer may be
        // showing over the lock screen.
        keyguardManager.requestDismissKeyguardCompat(this)
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        super.startActivity(intent, options)
        keyguardManager.requestDismissKeyguardCompat(this)
    }

    // Walks the whole fragment tree, including child fragment managers.
    private fun dispatchWindowFocus(
            fragmentManager: FragmentManager,
            hasFocus: Boolean
    ) {
        // Recurses into each child fragment manager, so nested ViewerLoadingListener fragments
        // also get setLoading with the focus value.
        val fragments = fragmentManager.fragments
        fragments.forEach { fragment ->
            (fragment as? ViewerLoadingListener)?.setLoading(hasFocus)
            dispatchWindowFocus(fragment.childFragmentManager, hasFocus)
        }
    }

    private fun isTopFragmentDialog(): Boolean {
        val fragments = supportFragmentManager.fragments
        // The fragments list is in add order, so its last entry is treated as the top one; an
        // empty list gives false.
        return fragments.lastOrNull() is DialogFragment
    }

    private fun observePresenter(presenter: ViewerActivityPresenter) {
        onLifecycleOwner {
            // Only an explicit true starts a request; false and null are ignored.
            observe(presenter.permissionState) { shouldRequest ->
                if (shouldRequest == true) {
                    requestStoragePermission()
                }
            }
            observe(presenter.contentState) { hasError ->
                snackbar?.dismiss()
                if (hasError == true) {
                    showSnackbar()
                }
            }
        }
    }

    private fun requestStoragePermission() {
        // The activity is both host and listener, so the result returns through
        // onPermissionGranted or onPermissionDenied and on to the presenter.
        val permissionAction = PermissionsRequestAction(
                this,
                this
        )
        permissionAction.buildStatsParams(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        permissionAction.setRationaleDialog(
                R.string.gallery_storage_permission_rationale_title,
                R.string.gallery_storage_permission_rationale
        )
        permissionAction.setRationaleButtons(
                R.string.gallery_storage_permission_rationale_positive,
                R.string.cancel
        )
        permissionAction.start()
    }

    private fun showSnackbar() {
        val view =
                findViewById<View>(R.id.viewer_root)
        // Indefinite length keeps the message up until the action is tapped or it is dismissed.
        val snackbar = Snackbar.make(
                view,
                R.string.gallery_snackbar_text,
                Snackbar.LENGTH_INDEFINITE
        )
        // Tapping the action asks the presenter to request permission again instead of requesting
        // it here directly.
        snackbar.setAction(R.string.gallery_snackbar_action) { presenter.requestPermission() }
        snackbar.setActionTextColor(
                ResourcesCompat.getColor(
                        resources,
                        R.color.blue_accent,
                        theme
                )
        )
        snackbar.addCallback(object : Snackbar.Callback() {

            override fun onShown(snackbar: Snackbar?) {
                super.onShown(snackbar)
                // Once visible, the snackbar is padded with the current insets through the shared
                // listener.
                getInsets().notifyListener(onApplyWindowInsetsListener)
            }

            // Shows the current snackbar again while the screen is resumed, unless it was closed
            // by its action or by an explicit dismiss call.
            override fun onDismissed(snackbar: Snackbar?, event: Int) {
                super.onDismissed(snackbar, event)
                // For example, a swipe (DISMISS_EVENT_SWIPE) while resumed re-shows the latest
                // snackbar, while a tap on the action or a manual dismiss leaves it hidden.
                if (isResumed() &&
                        event != Snackbar.Callback.DISMISS_EVENT_ACTION &&
                        event != Snackbar.Callback.DISMISS_EVENT_MANUAL) {
                    val lastSnackbar =
                            this@ViewerActivity2.snackbar
                    lastSnackbar?.show()
                }
            }
        })
        snackbar.show()
        // Stored only after show, so the contentState observer can dismiss this instance later.
        this.snackbar = snackbar
    }

    private fun setupWindowInsets() {
        onApplyWindowInsetsListener = object : WindowInsetsListener {
            override fun onInsetsChanged(insets: WindowInsets) {
                applyInsetsToSnackbar(insets)
            }
        }
        getInsets().addListener(onApplyWindowInsetsListener)
    }

    private fun applyInsetsToSnackbar(insets: WindowInsets?) {
        // Does nothing until a snackbar exists or when no insets are given.
        snackbar?.let { snackbar ->
            if (insets != null) {
                Views.applyWindowInsetsPadding(snackbar.view, insets)
            }
        }
    }

    private fun showContent() {
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose(TAG,
                    "showContent for $intent"
            )
        }
        val fragment = createViewerFragment()
        // If the intent matches no viewer, the activity finishes instead of showing an empty
        // screen.
        if (fragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(
                            R.id.viewer_root,
                            fragment,
                            FRAGMENT_TAG_VIEWER
                    )
                    .commit()
        } else {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose(
                        TAG,
                        "failed to select viewer fragment : $intent"
                )
            }
            finish()
        }
    }

    private fun createViewerFragment(): Fragment? {
        return when {
            ACTION_INTERNAL_VIEWER == intent.action -> createInternalFragment()
            // A VIEW intent must carry data; a null uri throws here.
            intent.isViewAction() -> createFragmentForUri(intent.data!!)
            else -> null
        }
    }

    private fun createFragmentForUri(uri: Uri): Fragment {
        // MediaStore content uris go to the external viewer; uris from any other source go to the
        // foreign viewer.
        return if (MediaStoreUtil.isMediaStoreUri(uri)) {
            createExternalFragment()
        } else {
            createForeignFragment()
        }
    }

    private fun createForeignFragment(): ForeignViewerFragment {
        return ForeignViewerFragment.create()
    }

    private fun createExternalFragment(): ExternalMediaViewerFragment {
        // The flag defaults to false when the extra is absent.
        val isFromSnapcam = intent.getBooleanExtra("from-snapcam", false)
        return ExternalMediaViewerFragment.newInstance(isFromSnapcam)
    }

    private fun createInternalFragment(): InternalMediaViewerFragment {
        // The internal action requires ViewerData; a missing extra throws here.
        val data = intent.getParcelableExtra<ViewerData>(EXTRA_VIEWER_DATA)!!
        val albumId = data.albumId
        val position = data.position
        val initialMedia = data.mediaItem
        return InternalMediaViewerFragment.newInstance(
                albumId, position, initialMedia
        )
    }

    companion object {

        private const val TAG = "ViewerActivity"

        private const val ACTION_INTERNAL_VIEWER = "action_internal_viewer"
        private const val EXTRA_VIEWER_DATA = "extra_viewer_data"

        /**
         * Passed to ViewerActivityPresenterFactory to choose which presenter to build.
         */
        private const val PRESENTER_KEY_PLATFORM = 0
        private const val PRESENTER_KEY_FOREIGN = 2
        private const val FRAGMENT_TAG_VIEWER = "viewerFragment"

        /**
         * Intents built here carry the internal action, so onCreate skips the redirect and
         * showContent opens the internal viewer at the item's album and position.
         */
        fun createIntent(context: Context, data: ViewerData): Intent {
            return Intent(context, ViewerActivity2::class.java)
                    .setAction(
                            ACTION_INTERNAL_VIEWER
                    )
                    .putExtra(
                            EXTRA_VIEWER_DATA,
                            data
                    )
        }
    }
}
