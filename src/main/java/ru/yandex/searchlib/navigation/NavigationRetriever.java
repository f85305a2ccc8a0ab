/*
 * Holds what a navigation request needs: the application context, a response adapter, the executor
 * requests run on and the request executor factory. The fields are package-private so
 * NavigationRequestTask can read the adapter and the factory directly when it builds and runs a
 * request.
 */
package ru.yandex.searchlib.navigation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.concurrent.Executor;

import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.JsonAdapterFactory;

/**
 * Asks the navigation server, on the executor, what a query navigates to.
 */
public class NavigationRetriever {

    final Context context;
    final JsonAdapter<NavigationResponse> responseAdapter;
    final Executor executor;
    final RequestExecutorFactory requestExecutorProvider;

    public NavigationRetriever(@NonNull final Context context,
                               @NonNull final JsonAdapterFactory<NavigationResponse> adapterFactory,
                               @NonNull final Executor executor,
                               @NonNull final RequestExecutorFactory requestExecutorFactory) {
        // Only the application context is kept, so a retriever held for long does not keep a
        // caller's activity alive.
        this.context = context.getApplicationContext();
        // The typed adapter is made once here and shared by every request this retriever runs.
        this.responseAdapter = adapterFactory.createTypedAdapter();
        this.executor = executor;
        this.requestExecutorProvider = requestExecutorFactory;
    }

    /**
     * Exactly one of the two is called, on the executor's thread.
     */
    interface NavigationResponseListener {
        void onResponse(@Nullable NavigationResponse response);

        /**
         * Gets the interrupt, network, bad response code or parse error NavigationRequestTask
         * caught.
         */
        void onError(@NonNull Exception error);
    }
}
