/*
 * Builds ProcessorResolverImpl instances for Dagger from two javax Providers, turning them into
 * the dagger.Lazy values the constructor expects.
 */
package ru.yandex.blackwolf.offline.operations;

import javax.inject.Provider;

import ru.yandex.blackwolf.offline.operations.delete.DeleteResourceProcessor;
import ru.yandex.blackwolf.offline.operations.excludefromalbum.ExcludeFromAlbumProcessor;

public final class ProcessorResolverImpl_Factory implements dagger.internal.Factory {

    private final Provider<DeleteResourceProcessor> deleteProvider;
    private final Provider<ExcludeFromAlbumProcessor> excludeProvider;


    public ProcessorResolverImpl_Factory(Provider<DeleteResourceProcessor> deleteProvider,
                                         Provider<ExcludeFromAlbumProcessor> excludeProvider) {
        this.deleteProvider = deleteProvider;
        this.excludeProvider = excludeProvider;
    }


    /**
     * Each call makes a new resolver with new Lazy wrappers, so a processor memoized by one
     * resolver is not shared with the next.
     */
    public ProcessorResolverImpl get() {
        return
                newInstance(
                        deleteProvider,
                        excludeProvider);
    }


    /**
     * DoubleCheck.lazy returns a Lazy that calls its Provider only on the first get and returns
     * that same instance afterwards.
     */
    public static ProcessorResolverImpl newInstance(
            Provider<DeleteResourceProcessor> deleteProvider,
            Provider<ExcludeFromAlbumProcessor> excludeProvider) {
        // Each javax Provider is wrapped by d.a.c_2.b before it is passed on, matching the
        // constructor's dagger.Lazy parameter types.
        return new ProcessorResolverImpl(
                dagger.internal.DoubleCheck.lazy(deleteProvider),
                dagger.internal.DoubleCheck.lazy(excludeProvider));
    }

    /**
     * Only stores the providers; none is called until get runs and a processor is then selected.
     */
    public static ProcessorResolverImpl_Factory create(
            Provider<DeleteResourceProcessor> deleteProvider,
            Provider<ExcludeFromAlbumProcessor> excludeProvider) {
        return new ProcessorResolverImpl_Factory(
                deleteProvider,
                excludeProvider);
    }
}
