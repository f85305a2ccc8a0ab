/*
 * Works out a yes/no status on a background thread through the AsyncTaskLoader machinery, from the
 * active credentials and the storage state; loadInBackground returns isAuthorized boxed as an
 * Object.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import javax.inject.Inject;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Storage;

public class AuthStatusLoader extends AsyncTaskLoader {
    private final CredentialsManager credentials;
    private final Storage storage;

    @Inject
    public AuthStatusLoader(Context context, CredentialsManager credentials, Storage storage) {
        super(context);
        this.credentials = credentials;
        this.storage = storage;
    }

    /**
     * True only when all three checks pass; the && chain stops at the first failing check, so
     * storage is not queried when there are no active credentials.
     */
    public Boolean isAuthorized() {
        return credentials.getActiveCredentials() != null
                && storage.getFreeCacheBytes() < 0
                && storage.hasContent();
    }

    @Override
    public Object loadInBackground() {
        return isAuthorized();
    }
}
