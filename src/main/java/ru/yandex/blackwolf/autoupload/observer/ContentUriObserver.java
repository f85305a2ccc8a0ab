/*
 * Base for observers bound to a single content URI, where subclasses supply the change handling.
 * Callers should pair register with unregister on the same ContentResolver.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public abstract class ContentUriObserver extends ContentObserver {
    private final Uri uri;

    protected ContentUriObserver(Handler handler, Uri uri) {
        super(handler);
        this.uri = uri;
    }

    public final Uri getUri() {
        return uri;
    }

    public void register(ContentResolver contentResolver) {
        // Passing true also reports changes to URIs nested under the stored one, such as single
        // rows under a collection URI.
        contentResolver.registerContentObserver(this.uri, true, this);
    }

    public void unregister(ContentResolver contentResolver) {
        contentResolver.unregisterContentObserver(this);
    }
}
