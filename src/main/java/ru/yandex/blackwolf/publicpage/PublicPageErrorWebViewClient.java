/*
 * Sends each WebView loading error, with its code and the failing URL parsed to a Uri, through the
 * inherited reportError method.
 */
package ru.yandex.blackwolf.publicpage;

import android.net.Uri;
import android.webkit.WebView;

public class PublicPageErrorWebViewClient extends PublicWebViewClient {
    public PublicPageErrorWebViewClient(PublicPageCallbacks callbacks) {
        super(callbacks);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        reportError(view, errorCode, Uri.parse(failingUrl));
    }
}
