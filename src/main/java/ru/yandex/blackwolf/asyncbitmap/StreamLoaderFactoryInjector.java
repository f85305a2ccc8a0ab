/*
 * Stores a provider of the registry, not a registry instance, in the factory's package-visible
 * field.
 */
package ru.yandex.blackwolf.asyncbitmap;

import javax.inject.Provider;

/**
 * Sets the injected field of BitmapModelLoader.StreamLoaderFactory.
 */
public final class StreamLoaderFactoryInjector {
    public static void injectRegistry(BitmapModelLoader.StreamLoaderFactory instance, Provider<BitmapLoaderRegistry> registry) {
        instance.registry = registry;
    }
}
