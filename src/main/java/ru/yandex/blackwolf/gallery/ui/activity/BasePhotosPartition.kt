/*
 * Base fragment for photo partitions. In onCreate it gets a presenter kept in a child presenter
 * fragment, in onViewCreated it links the presenter's live data to the storage permission request
 * and the snackbar, and it passes permission callbacks back to that presenter. The order matters:
 * subclasses must inject before super.onCreate, and the presenter must exist before the view is
 * created. The navigator is attached only while the fragment is resumed.
 */
package ru.yandex.blackwolf.gallery.ui.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import javax.inject.Provider
import ru.zenvinex.NavigatorHolder
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onLifecycle
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs
import ru.yandex.blackwolf.ui.Partition
import ru.yandex.blackwolf.utils.AviaryUtils

/** Base partition for photo screens: storage permission request and the gallery snackbar. */
abstract class BasePhotosPartition : Partition(), PermissionsRequestAction.PermissionRequestListener {
    /**
     * This is read in onCreate, so the subclass must have injected it before calling
     * super.onCreate.
     */
    abstract val presenterProvider: Provider<out BasePhotosPartitionPresenter>
    abstract val navigatorHolder: NavigatorHolder

    /**
     * The snackbar is held so it is not shown twice and so hideGallerySnackbar can dismiss it.
     */
    private var snackbar: Snackbar? = null

    protected var presenter: BasePhotosPartitionPresenter? = null
        private set

    /**
     * The router targets R.id.content_frame and is built lazily, on the first onResume.
     */
    private val galleryNavigator: GalleryRouter by lazy {
        GalleryRouter(
            this,
            R.id.content_frame
        )
    }

    private fun setupPresenter(presenter: BasePhotosPartitionPresenter) {
        presenter.apply {
            onLifecycle {
                // A true visibility event starts the storage permission request. Other values are
                // ignored.
                observe(visibilityEvents) { visible ->
                    if (visible == true) {
                        requestStoragePermission()
                    }
                }
                observe(visibleState) { visible ->
                    if (visible == true && userVisibleHint) {
                        showGallerySnackbar()
                    } else {
                        hideGallerySnackbar()
                    }
                }
            }
            // This pushes the current visibility to the presenter once, so its state matches the
            // fragment from the start.
            setVisible(userVisibleHint)
        }
    }

    private fun requestStoragePermission() {
        // The request is built with stats parameters, a rationale dialog and buttons, and is then
        // started only if it is not already running.
        PermissionsRequestAction(this, this).apply {
            buildStatsParams(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            setRationaleDialog(
                R.string.gallery_storage_permission_rationale_title,
                R.string.gallery_storage_permission_rationale
            )
            setRationaleButtons(
                R.string.gallery_storage_permission_rationale_positive,
                R.string.cancel
            )
        }.startIfNotRunning()
    }

    private fun showGallerySnackbar() {
        // A snackbar that is already shown is kept instead of being rebuilt.
        if (snackbar?.isShown == true) return
        // Without a view, before onViewCreated or after the view is destroyed, nothing is shown.
        view?.let {
            Snackbar.make(
                it,
                R.string.gallery_snackbar_text,
                Snackbar.LENGTH_INDEFINITE
            ).apply {
                setAction(R.string.gallery_snackbar_action) {
                    // The action asks for the permission again.
                    presenter!!.requestPermission()
                }
                setActionTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.blue_accent,
                        activity!!.theme
                    )
                )
                show()
                // The snackbar is stored only after show(), so hideGallerySnackbar can dismiss
                // this instance.
                snackbar = this
            }
        }
    }

    private fun hideGallerySnackbar() {
        snackbar?.dismiss()
        // The reference is cleared so the next show call builds a new snackbar.
        snackbar = null
    }

    override fun onPermissionGranted(extras: Bundle?) {
        // The permission callbacks assume onCreate has already set the presenter.
        val permissionRequestListenerPresenter = presenter!!
        permissionRequestListenerPresenter.onPermissionGranted(extras)
    }

    override fun onPermissionDenied(extras: Bundle?, isNeverAskAgainChecked: Boolean) {
        val permissionRequestListenerPresenter = presenter!!
        permissionRequestListenerPresenter.onPermissionDenied(extras, isNeverAskAgainChecked)
    }

    override fun onSettingsOpened() {
        val permissionRequestListenerPresenter = presenter!!
        permissionRequestListenerPresenter.onSettingsOpened()
    }

    override fun isAlwaysShowRoot(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenterLoader = presenterProvider
        // The tag comes from the base presenter class, not the subclass. This gives one presenter
        // fragment per partition's child manager.
        val tag = BasePhotosPartitionPresenter::class.java.canonicalName
            ?: BasePhotosPartitionPresenter::class.java.simpleName
        val presenterFragment = childFragmentManager.getOrAddPresenterFragment(tag)
        // A presenter already stored in the presenter fragment is reused. Only when none is stored
        // is a new one taken from the provider and stored there.
        var presenter = presenterFragment.presenter as? BasePhotosPartitionPresenter
        if (presenter == null) {
            presenter = presenterLoader.get()
            presenterFragment.presenter = presenter
        }
        // Registering the presenter as a lifecycle observer lets it receive this fragment's
        // lifecycle events.
        lifecycle.addObserver(presenter!!)
        this.presenter = presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the navigator on pause and setting it again on resume means navigation reaches
        // this router only while the fragment is resumed.
        navigatorHolder.clear()
    }

    override fun onResume() {
        super.onResume()
        navigatorHolder.setTarget(galleryNavigator)
        // The albums setting is switched only outside GetFromGalleryActivity and outside Aviary.
        // It is enabled for AlbumsPartition and disabled for every other partition.
        if (activity !is GetFromGalleryActivity && !AviaryUtils.isAviary(requireContext())) {
            albumsSettings.isEnabled = this is AlbumsPartition
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPresenter(presenter!!)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The old value is read before super changes it, so the presenter hears only real changes.
        // The safe call covers calls made before onCreate.
        val oldValue = userVisibleHint
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser != oldValue) {
            presenter?.setVisible(isVisibleToUser)
        }
    }

    @Inject
    lateinit var albumsSettings: AutouploadPrefs
}
