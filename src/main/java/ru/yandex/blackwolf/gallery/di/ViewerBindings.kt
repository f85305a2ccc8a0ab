/*
 * Exposes ContentIntentRequestFactory as the IntentRequestFactory implementation, with the binding
 * marked @Singleton scope.
 */
package ru.yandex.blackwolf.gallery.di

import javax.inject.Singleton
import ru.yandex.blackwolf.viewer.util.ContentIntentRequestFactory
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory

internal object ViewerBindings {
    @JvmStatic
    @Singleton
    fun provideIntentRequestFactory(
        factory: ContentIntentRequestFactory
    ) : IntentRequestFactory = factory
}
