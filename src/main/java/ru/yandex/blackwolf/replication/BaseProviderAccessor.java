/*
 * Shared base for the accessors. It keeps the authority and the DiskProvider, turns table names
 * into content URIs, and sends change notifications for this accessor's own authority.
 */
package ru.yandex.blackwolf.replication;

import android.database.ContentObserver;
import android.net.Uri;

import ru.yandex.blackwolf.provider.DiskProvider;

public abstract class BaseProviderAccessor implements ContentOperations {
    protected final DiskProvider provider;
    protected final String authority;

    BaseProviderAccessor(String authority, DiskProvider provider) {
        this.authority = authority;
        this.provider = provider;
    }

    Uri buildUri(String table) {
        return buildUri(authority, table);
    }

    Uri buildUri(String authority, String table) {
        return Uri.parse("content://" + authority + "/" + table);
    }

    @Override
    public void notifyChange(String table, ContentObserver observer) {
        provider.notifyChange(buildUri(table), observer);
    }

    @Override
    public void notifyChange(String table, ContentObserver observer, boolean syncToNetwork) {
        provider.notifyChangeWithFlag(buildUri(table), observer, syncToNetwork);
    }

}
