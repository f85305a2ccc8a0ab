package ru.yandex.blackwolf.gallery.di

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.yandex.blackwolf.callbacks.OnFinishedCallback
import ru.yandex.blackwolf.download.FileEventListener
import ru.yandex.blackwolf.gallery.data.DataChangeListener
import ru.yandex.blackwolf.gallery.data.DataPerformer
import ru.yandex.blackwolf.gallery.data.HashObtainer
import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder
import ru.yandex.blackwolf.gallery.data.sync.AlbumSetHelper
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterHolder
import ru.yandex.blackwolf.upload.hash.VerifiedFileHasher

/**
 * Binds gallery navigation and helper types to concrete implementations. Several methods return
 * the same value under different names.
 */
internal object GalleryNavigationModule {
    @JvmStatic
    fun provideNavigatorHolder(cicerone: Cicerone<GalleryNavigator>) : NavigatorHolder {
        // NavigatorHolder is taken from the Cicerone instance, so the holder and router stay
        // paired.
        return cicerone.navigatorHolder
    }

    @JvmStatic
    fun provideFileEventListener(listener: DataChangeListener): FileEventListener =
        listener

    @JvmStatic
    fun provideAlbumSetBuilder(helper: AlbumSetHelper): AlbumSetBuilder {
        return helper
    }

    @JvmStatic
    fun providePresenterHolder(): PresenterHolder {
        // Each call makes a new holder; sharing one depends on how the binding is scoped.
        return PresenterHolder()
    }

    @JvmStatic
    fun provideGalleryNavigator(router: GalleryNavigator): GalleryNavigator {
        return router
    }

    @JvmStatic
    fun provideOnFinishedCallback(performer: DataPerformer): OnFinishedCallback {
        return performer
    }

    @JvmStatic
    fun provideVerifiedFileHasher(obtainer: HashObtainer): VerifiedFileHasher {
        return obtainer
    }

    @JvmStatic
    fun provideCicerone(router: GalleryNavigator): Cicerone<GalleryNavigator> {
        // Each call creates a new Cicerone around the given router; a holder from another instance
        // does not drive this router.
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
