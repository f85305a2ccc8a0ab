/*
 * Performs table operations in-process. Each call builds a URI from this accessor's own authority
 * and the table, asks the router obtained from the injected Provider for the handler of that URI,
 * and forwards the call to it. The router is fetched on every call rather than at construction, so
 * the DiskWorker is resolved only when used. Change notifications come from BaseProviderAccessor
 * and go through DiskProvider.
 */
package ru.yandex.blackwolf.replication;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.provider.DiskWorker;
import ru.yandex.blackwolf.provider.ProviderOperations;
import ru.yandex.blackwolf.provider.UriRouter;

@Singleton
public class ProviderDelegatingAccessor extends BaseProviderAccessor {
    /**
     * Declared as a Provider of any UriRouter while the constructor takes a Provider of
     * DiskWorker; the assignment compiles because DiskWorker is a UriRouter subtype.
     */
    private final Provider<? extends UriRouter> storeProvider;

    @Inject
    public ProviderDelegatingAccessor(String authority, DiskProvider provider, Provider<DiskWorker> storeProvider) {
        super(authority, provider);
        this.storeProvider = storeProvider;
    }

    private ProviderOperations resolveStore(String table) {
        // Each caller builds the same URI again for the handler call, so routing and the operation
        // see identical URIs.
        return storeProvider.get().findHandler(buildUri(table));
    }

    @Override
    public int update(String uri, ContentValues values, String where, String[] selectionArgs) {
        return resolveStore(uri).update(buildUri(uri), values, where, selectionArgs);
    }

    @Override
    public int delete(String uri, String where, String[] selectionArgs) {
        return resolveStore(uri).delete(buildUri(uri), where, selectionArgs);
    }

    @Override
    public int bulkInsert(String uri, ContentValues[] values) {
        return resolveStore(uri).bulkInsert(buildUri(uri), values);
    }

    @Override
    public Cursor query(String uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolveStore(uri).query(buildUri(uri), projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(String uri, ContentValues values) {
        return resolveStore(uri).insert(buildUri(uri), values);
    }

}
