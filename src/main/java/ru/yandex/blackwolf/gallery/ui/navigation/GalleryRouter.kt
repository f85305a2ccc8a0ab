/*
 * Maps screen keys to the intents and fragments a screen-stack router shows, and routes commands
 * for the gallery. Commands arrive through dispatch. Fragment-navigator commands are shown
 * directly against the host activity and optional parent fragment. The rest go to the base router,
 * which calls createIntent or createFragment with the key and data. Messages appear as dialogs in
 * the activity's fragment manager.
 */
package ru.yandex.blackwolf.gallery.ui.navigation

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.yandex.blackwolf.MainActivityComponent
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.ui.albums.BucketAlbumsFragment
import ru.yandex.blackwolf.gallery.ui.albums.GeoAlbumsFragment
import ru.yandex.blackwolf.gallery.ui.list.GalleryFragment
import ru.yandex.blackwolf.gallery.ui.viewer.ViewerActivity2
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.routers.FragmentNavigator
import ru.yandex.blackwolf.routers.ScreenStackRouter
import ru.yandex.blackwolf.util.AlertDialogFragment

class GalleryRouter : ScreenStackRouter {

    /**
     * Activity-hosted form has no parent fragment, so fragment-navigator commands get null as
     * their fragment.
     */
    internal constructor(activity: FragmentActivity, containerId: Int) : super(activity, containerId) {
        this.activity = activity
        this.resources = activity.resources
        this.fragment = null
    }

    /**
     * Fragment-hosted form gives the base router the fragment's child manager; requireActivity
     * throws if the fragment is not attached.
     */
    internal constructor(fragment: Fragment, containerId: Int) : super(fragment.requireActivity(), containerId, fragment.childFragmentManager) {
        this.fragment = fragment
        this.activity = fragment.requireActivity()
        this.resources = activity.resources
    }

    private val resources: Resources
    private val activity: FragmentActivity
    private val fragment: Fragment?

    override fun createIntent(context: Context, screen: String, data: Any?): Intent? {
        return when (screen) {
            "GALLERY" -> {
                Intent().apply {
                    component = MainActivityComponent.componentName(context)
                    putExtra("openAsGallery", true)
                }
            }
            "VIEWER" -> ViewerActivity2.createIntent(context, data as ViewerData)
            else -> {
                // not supported
                null
            }
        }
    }

    override fun createFragment(screen: String, data: Any?): Fragment? {
        return when (screen) {
            "GALLERY_LIST" -> {
                // Throws if data is not AlbumData, so this key needs a command that carries one.
                val albumData = data as AlbumData
                GalleryFragment.newInstance(albumData.albumId, albumData.navigateToDate)
            }
            "BUCKET_ALBUMS_LIST" -> BucketAlbumsFragment()
            "GEO_ALBUMS_LIST" -> GeoAlbumsFragment()
            else -> {
                // not supported
                null
            }
        }
    }

    override fun showMessage(message: String) {
        val fm = activity.supportFragmentManager
        // The message text doubles as the dialog tag, so an identical message is not stacked while
        // its dialog is still present.
        if (fm.findFragmentByTag(message) == null) {
            AlertDialogFragment.Builder(fm, message)
                .setMessage(message)
                .setNeutralButton(R.string.gallery_close, null)
                .show()
        }
    }

    override fun dispatch(command: ru.zenvinex.command.RouterCommand) {
        if (command is FragmentNavigator) {
            command.showFragment(activity, fragment)
            return
        }
        super.dispatch(command)
    }

    /**
     * Передаёт на выполнение команду с ключом экрана.
     */
    fun openScreen(screen: String?) = dispatch(ru.zenvinex.command.Forward(screen, null))

    /**
     * Dispatched directly, so createIntent receives the ViewerData it casts for the VIEWER key.
     */
    fun openViewer(albumId: AlbumId, position: Int, item: MediaItem) = dispatch(ru.zenvinex.command.Forward("VIEWER", ViewerData(albumId, position, item)))

    fun closeGallery() = exit()

}
