/*
 * Fetches a combined response's files by passing that same response to each combined retriever's
 * own blob retriever, in list order. Its own cache is the BlobLoader file cache for the context
 * and is not used by retrieve.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import java.util.List;

import ru.yandex.searchlib.network.BlobLoader;
import ru.yandex.searchlib.network.FileCache;

/**
 * Downloads the files of a combined response with each of the combined retrievers' blob
 * retrievers.
 */
class CombinedBlobsRetriever extends BaseBlobsRetriever<CombinableInformersResponse, FileCache> {

    private final List<BaseBlobsRetriever<CombinableInformersResponse, FileCache>> retrievers;

    CombinedBlobsRetriever(final Context context,
                           final List<BaseBlobsRetriever<CombinableInformersResponse, FileCache>> retrievers) {
        // The base class requires a cache, so one is obtained from BlobLoader for the context.
        super(BlobLoader.getFileCache(context));
        this.retrievers = retrievers;
    }

    @Override
    public void retrieve(final Context context, final CombinableInformersResponse response) {
        for (final BaseBlobsRetriever<CombinableInformersResponse, FileCache> retriever : retrievers) {
            // Null entries are skipped, so a combined retriever with no blob retriever can still
            // sit in the list.
            if (retriever != null) {
                retriever.retrieve(context, response);
            }
        }
    }
}
