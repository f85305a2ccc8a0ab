/*
 * Menu option that opens the server search; attaching it injects its dependencies, and invoking it
 * routes to the search.
 */
package ru.yandex.blackwolf.gallery.ui.common

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.albums.AlbumsFragment
import ru.yandex.blackwolf.gallery.ui.list.GalleryFragment
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.routers.VisibilityListener
import ru.yandex.blackwolf.ui.MenuOptions

class RouterPhotosOption : FragmentPhotosOption {

    constructor(optionView: MenuOptions.OptionTarget) : super(optionView)

    @Inject
    lateinit var featureRouter: VisibilityListener

    override fun selectOption() {
        // Opens the server search, not inline; featureRouter must already be injected by
        // performOption.
        featureRouter.openServerSearch(false)
    }

    override fun performOption() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    /**
     * Blocked only when all of these hold: not pick-only, not anonymous, and the screen is the
     * albums screen or the gallery showing the photoslice album; for example, a pick-only
     * presenter always allows it. It reads the injected credentials, so performOption must run
     * first.
     */
    override fun canRun() = !(!hasPresenterFlag() && !hasCredentials()
            && (photosFragment is AlbumsFragment
            || (photosFragment as? GalleryFragment)?.albumId === PhotosliceAlbumId))
}
