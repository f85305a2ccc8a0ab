/*
 * Handles the API 23 onReceivedError overload, which delivers a WebResourceError, by passing that
 * error's code and the request URL to reportError.
 */
package ru.yandex.blackwolf.publicpage;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class PublicWebViewClientApi23 extends PublicWebViewClient {
    public PublicWebViewClientApi23(PublicPageCallbacks callback) {
        super(callback);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
            WebResourceError error) {
        reportError(view, error.getErrorCode(), request.getUrl());
    }
}
