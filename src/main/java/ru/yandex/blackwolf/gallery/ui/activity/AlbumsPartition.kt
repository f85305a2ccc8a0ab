/*
 * Albums screen partition. It injects its dependencies, hands the albums presenter to the base
 * class and shows an albums fragment as its root. Each time it is created, it records that the
 * user has seen albums.
 */
package ru.yandex.blackwolf.gallery.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import javax.inject.Inject
import javax.inject.Provider
import ru.zenvinex.NavigatorHolder
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.albums.AlbumsFragment
import ru.yandex.blackwolf.settings.SettingsManager

class AlbumsPartition : BasePhotosPartition() {
    @Inject
    lateinit var albumsPresenterProvider: Provider<AlbumsPartitionPresenter>
    @Inject
    override lateinit var navigatorHolder: NavigatorHolder

    @Inject
    lateinit var applicationSettings: SettingsManager

    override val presenterProvider: Provider<out BasePhotosPartitionPresenter>
        get() = albumsPresenterProvider

    override fun createRootFragment(): Fragment {
        return createAlbumsFragment()
    }

    fun createAlbumsFragment(): AlbumsFragment {
        return AlbumsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because the base onCreate reads
        // presenterProvider, which is backed by the lateinit albumsPresenterProvider.
        ItemTypeKey.getFromFragment(this).inject(this)
        super.onCreate(savedInstanceState)
        // This runs on every creation, including recreation from saved state.
        applicationSettings.setUserHasSeenAlbums(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
