/*
 * Passes every query, insert, bulk insert, delete and update to the handler that a DiskWorker
 * finds for the URI, and throws IllegalArgumentException when no handler matches. The static
 * helpers build content URIs under the authority made from the package name, so callers and the
 * provider agree on it.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import javax.inject.Provider;

import ru.yandex.blackwolf.app.InjectorHolder;

/**
 * The app's database provider ("<package>.minidisk"): each URI path goes to the handler the
 * DiskWorker registered for it (files, upload queue, invites, settings, credentials, service
 * info).
 */
public class DiskContentProvider extends ContentProvider {

    public interface Injector {
        void inject(DiskContentProvider provider);
    }

    /**
     * Filled by Injector.inject; null until the first getWorker call.
     */
    Provider<DiskWorker> workerProvider;

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".minidisk";
    }

    public static Uri buildBaseUri(Context context) {
        return new Uri.Builder().scheme("content").authority(getAuthority(context)).build();
    }

    public static Uri getBaseUri(Context context) {
        return buildBaseUri(context);
    }

    public static Uri buildUri(Context context, String path) {
        // withAppendedPath takes path as already encoded, so a path that contains slashes becomes
        // several segments.
        return Uri.withAppendedPath(buildBaseUri(context), path);
    }

    public static Uri getContentUri(Context context, String path) {
        return buildUri(context, path);
    }

    public static Uri getUri(Context context, String path) {
        return buildUri(context, path);
    }

    /**
     * The URI of the path under the authority of the given URI.
     */
    public static Uri uriFor(Uri uri, String path) {
        // Keeps only the authority of uri. The scheme is always content, and the path and query of
        // uri are dropped in favour of path.
        return new Uri.Builder().scheme("content").authority(uri.getAuthority()).path(path).build();
    }

    @Override
    public boolean onCreate() {
        // The worker is injected on the first call: the app's components may not be ready yet.
        return true;
    }

    /**
     * Synchronized so that calls arriving together on several threads inject only once. Each call
     * then takes the worker from the provider again.
     */
    private synchronized DiskWorker getWorker() {
        if (workerProvider == null) {
            InjectorHolder.getInjector(getContext()).getComponent(Injector.class).inject(this);
        }
        return workerProvider.get();
    }

    private ProviderOperations handlerFor(Uri uri) {
        ProviderOperations handler = getWorker().findHandler(uri);
        if (handler == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return handler;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return handlerFor(uri).query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return handlerFor(uri).insert(uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return handlerFor(uri).bulkInsert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return handlerFor(uri).delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // For handlers built on BaseContentProvider2, this ends in update2.
        return handlerFor(uri).update(uri, values, selection, selectionArgs);
    }
}
