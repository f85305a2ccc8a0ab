/*
 * A photos partition that injects its own dependencies by item type key, hands the base class its
 * presenter provider and navigator holder, and builds a GalleryFragment as its root. The root gets
 * the provider's photoslice album id and an optional "date_from" value from the pending intent.
 * The last back-stack listener given to it is kept so notifyBackStackChanged can fire it on
 * demand. Back and root checks look at the current fragment: a GalleryFragment with a selection
 * makes back possible, and vista mode stops the partition counting as root.
 */
package ru.yandex.blackwolf.gallery.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import javax.inject.Provider
import ru.zenvinex.NavigatorHolder
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.list.GalleryFragment

class GalleryPartition : BasePhotosPartition() {
    @Inject
    lateinit var galleryPresenterProvider: Provider<GalleryPartitionPresenter>

    @Inject
    override lateinit var navigatorHolder: NavigatorHolder

    @Inject
    lateinit var provider: GalleryProvider

    override val presenterProvider: Provider<out BasePhotosPartitionPresenter>
        get() = galleryPresenterProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are set before any
        // base-class code reads them; reading one earlier throws
        // UninitializedPropertyAccessException.
        ItemTypeKey.getFromFragment(this).inject(this)
        super.onCreate(savedInstanceState)
    }

    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    override fun refreshBackStackListener(listener: FragmentManager.OnBackStackChangedListener) {
        backStackListener = listener
        super.refreshBackStackListener(listener)
    }

    fun notifyBackStackChanged() {
        backStackListener?.onBackStackChanged()
    }

    override fun createRootFragment(): Fragment {
        // The safe cast gives null when there is no pending intent, no such extra, or a value that
        // is not a Long, and GalleryFragment then receives null.
        val dateFrom = takePendingIntent()?.getSerializableExtra("date_from") as? Long
        return GalleryFragment.newInstance(provider.getPhotosliceAlbumId(), dateFrom)
    }

    override fun canGoBack(): Boolean {
        val currentFragment = currentFragment
        // True when a GalleryFragment has a selection, even if the base class has nothing to go
        // back to.
        return (currentFragment is GalleryFragment && currentFragment.hasSelection() || super.canGoBack())
    }

    private val isInVistaMode: Boolean
        get() {
            val currentFragment = currentFragment
            return (currentFragment as? GalleryFragment)?.isVistaMode() ?: false
        }

    override fun isRoot(): Boolean {
        return super.isRoot() && !isInVistaMode
    }
}
