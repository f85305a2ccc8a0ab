/*
 * Hosts the viewer screen by putting a ViewerFragment into the R.id.viewer container and driving a
 * storage-permission flow through a ViewerActivityPresenter. The presenter is kept in a presenter
 * fragment found by tag, so it survives recreation. The activity watches the presenter's
 * permissionState to start a PermissionsRequestAction, and its contentState to show an indefinite
 * snackbar whose action asks again. Permission callbacks go back to the presenter. An
 * InsetsDispatcher on the root view pads that snackbar. Intents with a view action skip the pin
 * delegate and may show over the lock screen while the activity is started.
 */
package ru.yandex.blackwolf.viewer.ui

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.pin.PinProtectedDelegate
import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onLifecycleOwner
import ru.yandex.blackwolf.smartrate.SmartRatePresenter
import ru.yandex.blackwolf.ui.NavigatingActivity
import ru.yandex.blackwolf.util.DeviceUtils2
import ru.yandex.blackwolf.util.InsetsDispatcher
import ru.yandex.blackwolf.util.isViewAction
import ru.yandex.blackwolf.util.Views
import ru.yandex.blackwolf.util.WindowInsetsListener
import ru.yandex.blackwolf.utils.requestDismissKeyguardCompat
import ru.yandex.blackwolf.viewer.R
import ru.yandex.blackwolf.viewer.data.ViewerRequest
import ru.yandex.blackwolf.viewer.di.ViewerInjector
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerLoadingListener
import ru.yandex.blackwolf.viewer.ui.permission.PermissionPresenterView
import ru.yandex.blackwolf.viewer.util.ViewerInitializer

class ViewerActivity : NavigatingActivity(), PermissionsRequestAction.PermissionRequestListener,
    InsetsDispatcher.InsetsOwner, PermissionPresenterView {
    @Inject
    lateinit var viewerInitializer: ViewerInitializer

    @Inject
    lateinit var presenterFactory: ViewerActivityPresenterFactory

    @Inject
    lateinit var pinDelegateFactory: PinProtectedDelegateFactory

    @Inject
    lateinit var keyguardManager: KeyguardManager

    @Inject
    lateinit var smartRatePresenter: SmartRatePresenter

    /**
     * Assigned in setupWindowInsets during onCreate. getInsets and the insets calls throw until it
     * has been set.
     */
    lateinit var windowInsetsManager: InsetsDispatcher
    private lateinit var presenter: ViewerActivityPresenter
    private lateinit var onApplyWindowInsetsListener: WindowInsetsListener
    /**
     * Holds the most recently built snackbar. showSnackbar replaces it, and the dismiss callback
     * re-shows whatever this field holds at that time.
     */
    private var snackbar: Snackbar? = null
    /**
     * Stays null for view-action intents, so later calls on it are skipped for those launches.
     */
    private var pinDelegate: PinProtectedDelegate? = null

    /**
     * Pads the current snackbar's view by the given insets. It does nothing when no snackbar
     * exists or the insets are null.
     */
    private fun applyWindowInsets(insets: WindowInsets?) {
        snackbar?.view?.let {
            insets?.let { insets ->
                Views.applyWindowInsetsPadding(it, insets)
            }
        }
    }

    /**
     * Walks the fragment tree depth-first through each child fragment manager. Every fragment that
     * implements ViewerLoadingListener gets setLoading(hasFocus), however deeply it is nested.
     */
    private fun propagateFocusChange(fragmentManager: FragmentManager, hasFocus: Boolean) {
        for (fragment in fragmentManager.fragments) {
            (fragment as? ViewerLoadingListener)?.setLoading(hasFocus)
            propagateFocusChange(fragment.childFragmentManager, hasFocus)
        }
    }

    private fun setupPresenter() {
        // Adding the presenter as an observer lets its ON_START handler run checkPermission on
        // each start of this activity.
        lifecycle.addObserver(presenter)
        onLifecycleOwner(this) {
            observe(presenter.permissionState) { requestPermission ->
                if (requestPermission == true) {
                    requestStoragePermission()
                }
            }
            observe(presenter.contentState) { showContent ->
                snackbar?.dismiss()
                if (showContent == true) {
                    showSnackbar()
                }
            }
        }
    }

    private fun requestStoragePermission() {
        // The activity is passed as both arguments. Its PermissionRequestListener callbacks below
        // forward every outcome to the presenter.
        val action = PermissionsRequestAction(
            this,
            this,
        )
        action.buildStatsParams(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        action.setRationaleDialog(
            R.string.gallery_storage_permission_rationale_title,
            R.string.gallery_storage_permission_rationale,
        )
        action.setRationaleButtons(
            R.string.gallery_storage_permission_rationale_positive,
            R.string.cancel,
        )
        action.start()
    }

    private fun showSnackbar() {
        snackbar = Snackbar.make(findViewById<View>(R.id.viewer), R.string.gallery_snackbar_text, Snackbar.LENGTH_INDEFINITE)
            .apply {
                setAction(R.string.gallery_snackbar_action) {
                    // Goes through the presenter rather than straight to requestStoragePermission,
                    // so the active permission delegate decides whether a request is emitted.
                    presenter.requestPermission()
                }
                setActionTextColor(ResourcesCompat.getColor(resources, R.color.blue_accent, theme))
                addCallback(
                    object : Snackbar.Callback() {
                        override fun onShown(snackbar: Snackbar?) {
                            super.onShown(snackbar)
                            // Pushes the dispatcher's current insets to the listener as soon as
                            // the snackbar appears, so it is padded without waiting for the next
                            // insets change.
                            insets.notifyListener(onApplyWindowInsetsListener)
                        }

                        override fun onDismissed(snackbar: Snackbar?, i: Int) {
                            super.onDismissed(snackbar, i)
                            // keep the snackbar on screen while the activity is resumed, unless
                            // its action or an explicit dismiss closed it
                            if (isResumed && i != Snackbar.Callback.DISMISS_EVENT_ACTION &&
                                i != Snackbar.Callback.DISMISS_EVENT_MANUAL) {
                                this@ViewerActivity.snackbar?.show()
                            }
                        }
                    },
                )
            }
            .also {
                it.show()
            }
    }

    /**
     * True only when the last fragment added to the activity's manager is a DialogFragment. An
     * empty list gives false.
     */
    private fun isDialogOnTop(): Boolean = supportFragmentManager.fragments.lastOrNull() is DialogFragment

    private fun setupWindowInsets() {
        // windowInsetsManager must be assigned before the insets property is read on the next
        // lines, since getInsets returns this lateinit field.
        windowInsetsManager = InsetsDispatcher(findViewById<View>(R.id.viewer))
        onApplyWindowInsetsListener = object : WindowInsetsListener {
            override fun onInsetsChanged(insets: WindowInsets) {
                applyWindowInsets(insets)
            }
        }
        insets.addListener(onApplyWindowInsetsListener)
    }

    override fun setupContent() {
        // Injection happens here, so the @Inject fields are unusable until this has run. onCreate
        // uses viewerInitializer only after super.onCreate.
        ViewerInjector.instance.getFromContext(this).injectActivity(this)
    }

    override fun initPresenter(policy: Int) {
        // canonicalName can be null, for example for local or anonymous classes, so simpleName is
        // the fallback tag.
        val tag = ViewerActivityPresenter::class.java.canonicalName ?: ViewerActivityPresenter::class.java.simpleName
        val presenterFragment = getOrAddPresenterFragment(supportFragmentManager, tag)
        // A presenter already held by the retained fragment is reused, and the policy argument is
        // then ignored. Only on first creation does the factory build one with this policy.
        presenter = (
            presenterFragment.presenter as? ViewerActivityPresenter
                ?: presenterFactory.createPresenter(policy).also {
                    presenterFragment.presenter = it
                }
            )
        setupPresenter()
    }

    override fun onPermissionGranted(permissionRequest: Bundle?) {
        presenter.onPermissionGranted(permissionRequest)
    }

    override fun onPermissionDenied(permissionRequest: Bundle?, neverAskAgain: Boolean) {
        presenter.onPermissionDenied(permissionRequest, neverAskAgain)
    }

    override fun onSettingsOpened() {
        presenter.onSettingsOpened()
    }

    override fun getInsets(): InsetsDispatcher = windowInsetsManager

    /**
     * Exposes the presenter's granted-state LiveData. It throws if called before initPresenter has
     * assigned the presenter.
     */
    fun getProgressState(): MutableLiveData<Boolean> = presenter.progressState

    override fun finish() {
        super.finish()
        // Passing 0 for both animations removes the transition when the activity closes.
        overridePendingTransition(0, 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // the presenter is set up by the fragment, so run its pending transactions first
        if (!::presenter.isInitialized) {
            supportFragmentManager.executePendingTransactions()
        }

        // Builds a fresh snackbar under the new configuration whenever the presenter still asks
        // for the content prompt.
        if (presenter.contentState.value == true) {
            showSnackbar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so it runs ahead of the base class setup.
        DiskApplication.tryMarkFirstComponentUse(this)

        super.onCreate(savedInstanceState)
        viewerInitializer.initialize()

        val intent = intent
        // View-action launches get no pin delegate, so they skip pin protection entirely.
        if (!intent.isViewAction()) {
            pinDelegate = pinDelegateFactory.create(this, savedInstanceState)
        }

        // The root of the views' analytics context, as SearchActivity tags it.
        ViewAnalytics.setViewContext(window.decorView.rootView, javaClass.simpleName)
        setContentView(R.layout.a_viewer)
        setupWindowInsets()

        // On recreation the fragment manager restores the existing ViewerFragment, so it is added
        // only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.viewer,
                    ViewerFragment(),
                )
                .commit()
        }
        // Makes the hardware volume keys adjust media volume while this activity is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC

        if (DeviceUtils2.BatteryOptimization.isAtLeastP()) {
            val params = window.attributes
            // On P and later, content may draw into the display cutout area along the short edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    override fun onDestroy() {
        // Pairs with the addListener in setupWindowInsets, so the dispatcher no longer calls back
        // into a destroyed activity.
        insets.removeListener(onApplyWindowInsetsListener)
        if (isFinishing) {
            // The rating dialog is requested only when the activity is really finishing, not when
            // it is destroyed for a configuration change.
            smartRatePresenter.showRatingDialog()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        throw UnsupportedOperationException("implement pin intent changing case for pin fist")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pinDelegate?.onCreate(outState)
    }

    override fun onStart() {
        super.onStart()
        if (intent.isViewAction()) {
            // Only view-action launches show over the lock screen, and only between onStart and
            // onStop.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }
    }

    override fun onStop() {
        super.onStop()
        // Cleared on every stop, whatever the intent, so the flag never outlives the started
        // state.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus gain always propagates. Focus loss propagates only when a DialogFragment is on
        // top, so losing focus to anything else leaves the fragments' loading state unchanged.
        if (hasFocus || isDialogOnTop()) {
            propagateFocusChange(supportFragmentManager, hasFocus)
        }
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // After each launch from here, the keyguard manager is asked to dismiss the lock screen
        // for this activity. The overload below does the same.
        keyguardManager.requestDismissKeyguardCompat(this)
    }

    override fun startActivity(intent: Intent?, bundle: Bundle?) {
        super.startActivity(intent, bundle)
        keyguardManager.requestDismissKeyguardCompat(this)
    }

    /**
     * The granted signal for PermissionPresenterView is the presenter's progressState, the
     * permission delegate's grantedState.
     */
    override fun observeGranted(): LiveData<Boolean> = getProgressState()

    companion object IntentFactory {
        fun createIntent(context: Context, request: ViewerRequest): Intent {
            return Intent(
                context,
                ViewerActivity::class.java,
            ).apply {
                // Setting the request class's own class loader lets the receiver unparcel the
                // extra. The cast throws ClassCastException if the request is not Parcelable.
                setExtrasClassLoader(request.javaClass.classLoader)
                putExtra("viewer_request", request as Parcelable)
            }
        }
    }
}
