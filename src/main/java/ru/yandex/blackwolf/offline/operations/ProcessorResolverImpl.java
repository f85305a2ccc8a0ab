/*
 * Maps a payload type string to its processor, using the same two type names as PayloadSerializer.
 * Each processor sits behind a dagger.Lazy, so it is built only when it is first selected.
 */
package ru.yandex.blackwolf.offline.operations;

import javax.inject.Inject;

import ru.yandex.blackwolf.offline.operations.delete.DeleteResourceProcessor;
import ru.yandex.blackwolf.offline.operations.excludefromalbum.ExcludeFromAlbumProcessor;

public class ProcessorResolverImpl implements ProcessorResolver {
    private final dagger.Lazy<DeleteResourceProcessor> deleteProcessorProvider;
    private final dagger.Lazy<ExcludeFromAlbumProcessor> excludeProcessorProvider;

    @Inject
    public ProcessorResolverImpl(
            dagger.Lazy<DeleteResourceProcessor> deleteProcessorProvider,
            dagger.Lazy<ExcludeFromAlbumProcessor> excludeProcessorProvider
    ) {
        this.deleteProcessorProvider = deleteProcessorProvider;
        this.excludeProcessorProvider = excludeProcessorProvider;
    }

    @Override
    public Processor select(String payloadType) {
        // Any other string falls through to the exception below. A null payloadType throws
        // NullPointerException from the string switch itself.
        switch (payloadType) {
            case "delete_resource_payload":
                return deleteProcessorProvider.get();
            case "exclude_from_album_payload":
                return excludeProcessorProvider.get();
        }

        throw new IllegalArgumentException("Unknown payload type: " + payloadType);
    }
}
