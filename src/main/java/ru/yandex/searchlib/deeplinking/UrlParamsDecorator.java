/*
 * A base for decorators that append the parameter map from getParams to a Uri.Builder or a Uri,
 * through the Uris helpers.
 */
package ru.yandex.searchlib.deeplinking;

import android.net.Uri;

import java.util.Map;

import ru.yandex.searchlib.util.Uris;

public abstract class UrlParamsDecorator implements UrlDecorator {

    @Override
    public Uri.Builder decorate(final Uri.Builder uri) {
        return Uris.appendQueryParams(uri, getParams());
    }

    @Override
    public Uri decorate(final Uri uri) {
        // A null Uri gives null and getParams is not called.
        if (uri != null) {
            return Uris.withQueryParams(uri, getParams());
        }

        return null;
    }

    protected abstract Map<String, String> getParams();

}
