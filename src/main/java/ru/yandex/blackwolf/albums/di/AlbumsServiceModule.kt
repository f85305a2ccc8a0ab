/*
 * Supplies the service configuration for album sync commands, or ServiceConfig.DEFAULT when the
 * readonly albums toggle is off.
 */
package ru.yandex.blackwolf.albums.di

import javax.inject.Provider
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.albums.SyncAlbumsCommandHandler
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle
import ru.yandex.blackwolf.service.ServiceConfig

object AlbumsServiceModule {

    @JvmStatic
    fun provideAlbumsService(
        readonlyAlbumsToggle: ReadonlyAlbumsToggle,
        provider: Provider<SyncAlbumsCommandHandler>
    ): ServiceConfig {
        if (!readonlyAlbumsToggle.getEnabled()) {
            return ServiceConfig.DEFAULT
        }
        // Passing a Provider defers creating the handler until the service asks for it, and the
        // work runs on the fetch-data executor.
        return ServiceConfig(provider, ThreadPools.fetchDataExecutor)
    }
}
