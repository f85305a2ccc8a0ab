/*
 * Connects WebView callbacks to a WebViewActivity. Started pages and allowed URL loads go to the
 * activity's current web case. Load and SSL errors show a message and set the activity's error
 * flag. A finished page reveals the web view only if that flag is clear. Each page start clears
 * the flag and each error path sets it, so a page that fails after starting keeps its error view
 * when it finishes.
 */
package com.yandex.pass.ui.webcase;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yandex.pass.R;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.app.util.Features;
import com.yandex.pass.app.util.ViewUtils2;
import com.yandex.pass.app.util.WebViewUtils;
import com.yandex.pass.internal.ui.webview.WebViewActivity;

public class PassportWebViewClient extends WebViewClient {

    public final WebViewActivity activity;

    public PassportWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!WebViewActivity.isErrorShown(this.activity)) {
            WebViewActivity.showWebView(this.activity);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger2.debug("Page started: " + url);
        // The web case sees every started page, including the first one loaded directly, which
        // never passes through shouldOverrideUrlLoading.
        WebViewActivity.getWebCase(this.activity).handleUrl(this.activity, Uri.parse(url));
        // Cleared after handleUrl so a new load does not inherit the previous page's error state.
        WebViewActivity.setErrorShown(this.activity, false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        reportError(errorCode, failingUrl);
    }

    /**
     * API 23 and later report errors through this overload; both overloads share reportError.
     */
    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        reportError(error.getErrorCode(), request.getUrl().toString());
    }

    private void reportError(int errorCode, String url) {
        if (-6 == errorCode || -2 == errorCode || -7 == errorCode) { // ERROR_CONNECT || ERROR_HOST_LOOKUP || ERROR_IO
            // probably no network at all
            WebViewActivity.showError(this.activity, R.string.passport_error_network);
        } else {
            WebViewActivity.showError(this.activity, R.string.passport_reg_error_unknown);
            this.activity.eventReporter.reportException(new Exception("errorCode=" + errorCode + " url=" + url));
        }
        WebViewActivity.setErrorShown(this.activity, true);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        Logger2.debug(error.toString());
        WebViewActivity.showError(this.activity, R.string.passport_login_ssl_error);
        WebViewActivity.setErrorShown(this.activity, true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.debug("shouldOverrideUrlLoading: " + url);
        // When the check is on, a URL rejected by isLegalUrl is blocked: returning true stops the
        // WebView from loading it, and the web case never sees it.
        if (Features.isUrlCheckEnabled() && !WebViewUtils.isLegalUrl(url)) {
            ViewUtils2.showToastRes(activity, R.string.passport_error_track_invalid);
            return true;
        }
        WebViewActivity.getWebCase(this.activity).handleUrl(this.activity, Uri.parse(url));
        // Allowed URLs fall through to the default result, which lets the WebView load them
        // itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
