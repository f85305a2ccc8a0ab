package ru.yandex.blackwolf.albums.di

import ru.yandex.blackwolf.albums.AlbumDatabase
import ru.yandex.blackwolf.callbacks.OnFinishedCallback
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle

object AlbumDeleteAllModule {

    @JvmStatic
    fun provideDeleteAll(
        albumsDatabase: AlbumDatabase,
        readonlyAlbumsToggle: ReadonlyAlbumsToggle
    ): OnFinishedCallback {
        // Toggle off means nothing was stored, so deletion is a no-op.
        if (!readonlyAlbumsToggle.getEnabled()) {
            return EmptyDeleteAll
        }

        // Bound reference: deleteAll runs on this database instance when onFinished() is called, not
        // now.
        return DeleteAllAction(albumsDatabase::deleteAll)
    }

    private object EmptyDeleteAll : OnFinishedCallback {
        override fun onFinished() = Unit
    }
}
