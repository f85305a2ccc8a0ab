/*
 * Supplies gallery navigation and data dependencies to the injector. Most functions return their
 * argument under an interface or navigator type, so one implementation is exposed through another
 * type. The rest build new objects: a PresenterHolder, or a Cicerone created from a
 * GalleryNavigator. Several functions supply the same type the same way: three each for
 * NavigatorHolder, Cicerone and GalleryNavigator, and two for PresenterHolder.
 */
package ru.yandex.blackwolf.gallery.di

import ru.zenvinex.Cicerone
import ru.zenvinex.NavigatorHolder
import ru.yandex.blackwolf.callbacks.OnFinishedCallback
import ru.yandex.blackwolf.download.FileEventListener
import ru.yandex.blackwolf.gallery.data.DownloadRecorder
import ru.yandex.blackwolf.gallery.data.PhotosliceMerger
import ru.yandex.blackwolf.gallery.data.GalleryCache
import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder
import ru.yandex.blackwolf.gallery.data.sync.AlbumAutoUploadFilter
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterHolder
import ru.yandex.blackwolf.upload.hash.VerifiedFileHasher

internal object GalleryNavigationModule {
    /**
     * Returns the holder owned by the given Cicerone, so it is tied to whichever Cicerone instance
     * was injected.
     */
    @JvmStatic
    fun provideNavigatorHolder(cicerone: Cicerone<GalleryNavigator>) : NavigatorHolder {
        return cicerone.navigatorHolder
    }

    /**
     * The same DownloadRecorder object is returned, typed as FileEventListener.
     */
    @JvmStatic
    fun provideFileEventListener(listener: DownloadRecorder): FileEventListener =
        listener

    @JvmStatic
    fun provideAlbumSetBuilder(helper: AlbumAutoUploadFilter): AlbumSetBuilder {
        return helper
    }

    /**
     * Calls the constructor on every invocation; nothing here caches the result.
     */
    @JvmStatic
    fun providePresenterHolder(): PresenterHolder {
        return PresenterHolder()
    }

    /**
     * Identity provider: the injected GalleryNavigator is returned unchanged.
     */
    @JvmStatic
    fun provideGalleryNavigator(router: GalleryNavigator): GalleryNavigator {
        return router
    }

    /**
     * PhotosliceMerger is exposed as the OnFinishedCallback, with no wrapping.
     */
    @JvmStatic
    fun provideOnFinishedCallback(performer: PhotosliceMerger): OnFinishedCallback {
        return performer
    }

    /**
     * GalleryCache is exposed as the VerifiedFileHasher, as the same object.
     */
    @JvmStatic
    fun provideVerifiedFileHasher(obtainer: GalleryCache): VerifiedFileHasher {
        return obtainer
    }

    /**
     * Builds the Cicerone around the injected GalleryNavigator through Cicerone.create.
     */
    @JvmStatic
    fun provideCicerone(router: GalleryNavigator): Cicerone<GalleryNavigator> {
        return Cicerone.create(router)
    }

    @JvmStatic
    fun provideNavigatorHolderFromCicerone(cicerone: Cicerone<GalleryNavigator>): NavigatorHolder {
        return cicerone.navigatorHolder
    }

    @JvmStatic
    fun provideNewPresenterHolder(): PresenterHolder {
        return PresenterHolder()
    }

    @JvmStatic
    fun provideGalleryNavigatorHolder(cicerone: Cicerone<GalleryNavigator>): NavigatorHolder {
        return cicerone.navigatorHolder
    }

    @JvmStatic
    fun provideRouterNavigator(router: GalleryNavigator): GalleryNavigator {
        return router
    }

    @JvmStatic
    fun provideGalleryCicerone(router: GalleryNavigator): Cicerone<GalleryNavigator> {
        return Cicerone.create(router)
    }

    @JvmStatic
    fun provideBoundNavigator(router: GalleryNavigator): GalleryNavigator {
        return router
    }

    @JvmStatic
    fun provideNavigationCicerone(router: GalleryNavigator): Cicerone<GalleryNavigator> {
        return Cicerone.create(router)
    }
}
