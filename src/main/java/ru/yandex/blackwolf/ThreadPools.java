/*
 * Holds shared executors as interface constants, one per kind of background work, each built
 * through AppExecutors with a thread name and, for the pooled ones, a size. Interface fields are
 * implicitly public static final. All of them are created when ThreadPools is first initialized,
 * which happens on the first read of any field, and none can be replaced afterward.
 */
package ru.yandex.blackwolf;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import ru.yandex.blackwolf.util.AppExecutors;

/**
 * Most fields are typed as plain Executor. uiFeedbackExecutor is an ExecutorService, and
 * appInitExecutor is a ListeningExecutorService made with Guava's listeningDecorator over a cached
 * pool, so its submit returns a ListenableFuture.
 */
public interface ThreadPools {

    /**
     * Downloads
     */
    Executor downloadExecutor = AppExecutors.newSingleThreadExecutor("Download Executor Thread");

    /**
     * Imports
     */
    Executor importExecutor = AppExecutors.newSingleThreadExecutor("Import Executor Thread");

    /**
     * Data fetching
     */
    Executor fetchDataExecutor = AppExecutors.newFixedPool(3, "Fetch data Thread");


    /**
     * Feed fetching
     */
    Executor fetchFeedExecutor = AppExecutors.newSingleThreadExecutor("Fetch feed Thread");

    /**
     * User operations
     */
    Executor userOpsExecutor = AppExecutors.newSingleThreadExecutor("User ops Executor Thread");

    /**
     * Synchronization
     */
    Executor syncExecutor = AppExecutors.newSingleThreadExecutor("Sync Thread Executor");

    /**
     * Uploads
     */
    Executor uploadExecutor = AppExecutors.newSingleThreadExecutor("uploadExecutor");

    /**
     * Queuing
     */
    Executor queuingExecutor = AppExecutors.newSingleThreadExecutor("queuingExecutor");

    /**
     * Cleanup
     */
    Executor cleanupExecutor = AppExecutors.newSingleThreadExecutor("cleanupExecutor");

    /**
     * Gallery data
     */
    Executor galleryDataExecutor = AppExecutors.newBlockingDequePool(2, "galleryDataExecutor");

    /**
     * Gallery sync
     */
    Executor gallerySyncExecutor = AppExecutors.newFixedPool(4, "gallerySyncExecutor");

    /**
     * UI feedback
     */
    ExecutorService uiFeedbackExecutor = AppExecutors.newSingleThreadExecutor("UI Feedback Thread");

    /**
     * Notes
     */
    Executor notesExecutor = AppExecutors.newSingleThreadExecutor("Notes Executor");


    /**
     * App initialization
     */
    ListeningExecutorService appInitExecutor =
            MoreExecutors.listeningDecorator(AppExecutors.newCachedPool("App init", 2));
}
