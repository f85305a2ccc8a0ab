/*
 * Bridges a WebView-hosted public page and the native screen. Methods marked @JavascriptInterface
 * are called by page script, and most of them post work to a main-thread Handler that drives the
 * PublicPageView, the AlbumChangeSet router and PublicNativeApi. Bridge calls are ignored while
 * detached, which starts true and is cleared only by attach; reset sets it again, drops the view
 * and runs clear, which removes pending posts and Rx subscriptions. Action bar JSON from the page
 * is parsed into AlbumData and rendered as title, menu, progress and content visibility. Login
 * spans two steps: the waiting URL is kept in pendingLoginUrl until onActivityResult with request
 * code 0 resumes or cancels it.
 */
package ru.yandex.blackwolf.publicpage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.UrlCoder;

import static ru.yandex.blackwolf.util.Preconditions2.checkNotNull;

class PublicPageCallbacks {

    private static final String TAG = "PublicPagePresenter";

    private final AlbumChangeSet router;
    private final PublicNativeApi nativeApi;
    /**
     * Set by requestLogin and consumed once by onAuthResult; null means no login is waiting.
     */
    private String pendingLoginUrl;
    private WebViewClient webViewClient;
    /**
     * True only after a rendered page type shows content and is not "error"; isLoaded reports it.
     */
    private boolean contentLoaded;
    /**
     * Makes renderActionBar call ready only for the first action bar after construction or clear.
     */
    private boolean actionBarRendered;
    /**
     * Starts true so bridge calls arriving before attach are dropped.
     */
    private boolean detached = true;
    /**
     * Set through setErrorUri; handleNetworkError shows an error page only for failures on exactly
     * this URI.
     */
    private Uri errorUri;
    private final Handler mainHandler;
    private final rx.subscriptions.CompositeSubscription subscriptions;
    private PublicPageView view;
    /**
     * Last rendered page model, read by the isX queries and reportOpenedType; clear sets it back
     * to null.
     */
    private AlbumData currentPage;

    PublicPageCallbacks(AlbumChangeSet router, PublicNativeApi nativeApi) {
        // JavascriptInterface methods run on a WebView background thread, so view and router work
        // is posted to the main looper.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
        this.router = router;
        this.nativeApi = nativeApi;
        this.webViewClient = PublicWebViewClient.create(this);
    }

    private void refreshView() {
        checkNotNull(view)
                .showPageMenu();
    }

    /**
     * Returns null on an IOException, which includes malformed JSON, so callers skip rendering; a
     * new Moshi instance is built on each call.
     */
    private <T> T parseJson(String data, Class<T> klass) {
        final Moshi moshi = new Moshi.Builder().build();
        final JsonAdapter<T> adapter = moshi.adapter(klass);
        try {
            return adapter.fromJson(data);
        } catch (IOException e) {
            if (DebugFlags.isDebuggable) {
                AppLog.warning(TAG, "failed to parse action bar params: " + data, e);
            }
            return null;
        }
    }

    /**
     * A successful login re-runs requestAuthorization for the saved URL with cancel set to true,
     * so missing credentials then cancel instead of opening login again. Any other result posts
     * CANCELED to the router. The pending URL is cleared either way, so a repeated result does
     * nothing.
     */
    private void onAuthResult(int resultCode) {
        if(pendingLoginUrl != null) {
            if (resultCode == Activity.RESULT_OK) {
                requestAuthorization(pendingLoginUrl, true);
            } else {
                mainHandler.post(this::onCanceled);
            }
            pendingLoginUrl = null;
        }
    }

    private void openDirectory(String dir, String file) {
        nativeApi.openPage(dir, file);
        nativeApi.trackEvent("in_app_public/go_to_disk/<undefined>");
    }

    private void onAuthFailed(Throwable e) {
        mainHandler.post(this::onAuthError);
        if (DebugFlags.isDebuggable) {
            AppLog.warning(TAG, "Failed to authorize", e);
        }
    }

    /**
     * Rendering is posted because applyActionBar is reached from the bridge thread.
     */
    private void showPage(AlbumData currentPage) {
        mainHandler.post(() -> renderPage(currentPage));
    }

    /**
     * Picks the title by page type: an empty string for "slider", native strings for "comments"
     * and "info", and the model's own title for every other type. The view title is left unchanged
     * only when that title is null.
     */
    private void renderContent(AlbumData currentPage, boolean isFolder) {
        final String type = currentPage.getType();
        final String title;
        switch (type) {
            case "slider":
                title = "";
                break;
            case "comments":
                title = nativeApi.getCommentsTitle();
                break;
            case "info":
                title = nativeApi.getPageTitle(isFolder);
                break;
            default:
                title = currentPage.getTitle();
                break;
        }
        if (title != null) {
            checkNotNull(view)
                    .setTitle(title);
        }
    }

    /**
     * The error itself is not inspected; the router loads null, the same value loadPublicPage
     * yields when no authorized URL is available.
     */
    private void onPageError(Throwable e) {
        router.loadUrl(null);
    }

    private void renderPage(AlbumData model) {
        // isFolder is computed before currentPage is replaced, so it describes the previously
        // rendered page, and that value selects the info title below.
        final boolean isFolder = isFolder();
        currentPage = model;
        // A "hidden" page hides the view but still becomes currentPage; no other view updates run.
        if (handleHidden(model.getType())) {
            return;
        }
        updateViewState(model.getType());
        renderContent(model, isFolder);
        updateProgress(model.getState());
        checkNotNull(view)
                .invalidateOptionsMenu();
    }

    private boolean handleHidden(String type) {
        if ("hidden".equals(type)) {
            checkNotNull(view)
                    .hideView();
            return true;
        } else {
            return false;
        }
    }

    private void updateProgress(String state) {
        final boolean isInProgress = "IN_PROGRESS".equals(state);
        checkNotNull(view)
                .setInProgress(isInProgress);
    }

    /**
     * setMenuState gets whether the type is one of "main", "error", "info", "slider" or
     * "comments", and whether it is a content type ("main", "error", "folder" or "slider"). For
     * example "folder" passes false, true, "info" passes true, false, and "error" shows content
     * yet leaves contentLoaded false.
     */
    private void updateViewState(String type) {
        final PublicPageView view = checkNotNull(this.view);
        view.resetView();
        final boolean showMenu = isContentType(type);
        contentLoaded = showMenu && !"error".equals(type);
        if (showMenu) {
            view.showContentView();
        } else {
            view.hideContentView();
        }
        final boolean isMenuVisible = isKnownState(type);
        view.setMenuState(isMenuVisible, showMenu);
    }

    private boolean isContentType(String type) {
        switch (type) {
            case "main":
            case "error":
            case "folder":
            case "slider":
                return true;
        }
        return false;
    }

    private boolean isKnownState(String type) {
        switch (type) {
            case "main":
            case "error":
            case "info":
            case "slider":
            case "comments":
                return true;
        }
        return false;
    }

    private void requestLogin(String url) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "startLogin()");
        }
        // The URL is stored before the login screen starts so onAuthResult can resume it; request
        // code 0 is the one onActivityResult checks.
        pendingLoginUrl = url;
        nativeApi.openLogin(0);
    }

    private boolean isCurrentPage(String type) {
        return currentPage != null && currentPage.getType().equals(type);
    }

    private void openVideo(String url) {
        nativeApi.playVideo(new PublicLink(url));
    }

    private void setActionBarTitle(String title) {
        checkNotNull(view)
                .setTitle(title);
    }

    /**
     * Counts a page view by kind, "file" or "dir"; other kinds and a null page send nothing.
     */
    private void reportOpenedType() {
        if (currentPage != null) {
            final String kind = currentPage.getKind();
            if ("file".equals(kind)) {
                nativeApi.trackEvent("in_app_public/show/file");
            } else if ("dir".equals(kind)) {
                nativeApi.trackEvent("in_app_public/show/folder");
            }
        }
    }

    /**
     * A page counts as empty when the router shows about:blank or the decoded current URL has no
     * hash.
     */
    private boolean isEmptyPage() {
        return "about:blank".equals(router.getCurrentUrl()) ||
                TextUtils.isEmpty(getCurrentLink().getHash());
    }

    private boolean isFolderPage() {
        return currentPage != null && ("dir".equals(currentPage.getKind()));
    }

    private boolean isCommentsPage() {
        return isCurrentPage("comments");
    }

    private boolean isInfoPage() {
        return isCurrentPage("info");
    }

    /**
     * The router URL is decoded before being wrapped, so the link holds the decoded form.
     */
    private PublicLink getCurrentLink() {
        final String link = UrlCoder.decode(router.getCurrentUrl());
        return new PublicLink(link);
    }

    private void onCanceled() {
        router.setState("CANCELED");
    }

    private void closeSelf() {
        nativeApi.closePage();
        nativeApi.trackEvent("in_app_public/close/<undefined>");
    }

    private void onAuthError() {
        router.setState("ERROR");
    }

    /**
     * Passing -1 with a null URI means the error-page branch in handleNetworkError is not taken;
     * the error is only counted as ignored.
     */
    private void onNetworkErrorMain() {
        handleNetworkError(-1, null);
    }

    private void openInApp() {
        nativeApi.downloadAndOpenFile(getCurrentLink());
    }

    private void onAuthCanceled() {
        router.setState("CANCELED");
    }

    private void hideLoading() {
        checkNotNull(view)
                .hideLoading();
    }

    private void showSslError() {
        checkNotNull(view)
                .showNetworkError();
    }

    /**
     * After this, bridge calls are dropped until attach is called again.
     */
    public synchronized void reset() {
        detached = true;
        view = null;
        clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            onAuthResult(resultCode);
        }
    }

    /**
     * Only a failure on the URI from setErrorUri with a code other than 404 renders the empty
     * page, then shows the page menu, both queued in that order. For example code 500 on errorUri
     * renders EMPTY, while 404 on errorUri or any code elsewhere only sends the ignored_error
     * event.
     */
    void handleNetworkError(int errorCode, Uri url) {
        final boolean customError = url != null && url.equals(errorUri);
        if (errorCode != 404 && customError) {
            showPage(AlbumData.EMPTY);
            mainHandler.post(this::refreshView);
        } else {
            nativeApi.trackEvent("in_app_public/loading/ignored_error");
        }
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "handleNetworkError() code = "
                    + errorCode + " uri = " + url);
        }
    }

    void handleSslError(SslError error) {
        mainHandler.post(this::showSslError);
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "handleSslError(): " + error);
        }
    }

    /**
     * Parses on the calling thread but defers rendering through showPage; data that fails to parse
     * is dropped.
     */
    public void applyActionBar(String data) {
        final AlbumData albumData = parseJson(data, AlbumData.class);
        if (albumData != null) {
            showPage(albumData);
        }
    }

    /**
     * Each attach records whether a user is logged in as an analytics event.
     */
    public synchronized void attach(PublicPageView view) {
        this.view = view;

        if (nativeApi.hasCredentials()) {
            nativeApi.trackEvent("in_app_public/auth/true");
        } else {
            nativeApi.trackEvent("in_app_public/auth/false");
        }
        detached = false;
    }

    /**
     * Also cancels in-flight authorization requests and removes every queued main-thread task,
     * including those posted by bridge calls before a reset.
     */
    public void clear() {
        actionBarRendered = false;
        currentPage = null;
        contentLoaded = false;
        subscriptions.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setErrorUri(String url) {
        errorUri = Uri.parse(url);
    }

    /**
     * Back stays within the page when it is not empty, or when comments or info is shown;
     * otherwise goBack closes the screen.
     */
    boolean canGoBack() {
        return !isEmptyPage() || isCommentsPage() || isInfoPage();
    }

    void goBack() {
        if (canGoBack()) {
            mainHandler.post(router::navigateBack);
        } else {
            mainHandler.post(this::closeSelf);
        }
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "back()");
        }
    }

    void save() {
        mainHandler.post(router::save);
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "save()");
        }
    }

    void showInfo() {
        mainHandler.post(router::showInfo);
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "showInfo()");
        }
    }

    public boolean isLoaded() {
        return contentLoaded;
    }

    @JavascriptInterface
    public synchronized void gotoDir(String dir, String file) {
        if (!detached) {
            mainHandler.post(() -> openDirectory(dir, file));
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "gotoDir(): " + dir + " file: " + file);
            }
        }
    }

    public boolean isInProgress() {
        return currentPage != null && "IN_PROGRESS".equals(currentPage.getState());
    }

    public boolean isSlider() {
        return isCurrentPage("slider");
    }

    public boolean isFolder() {
        // A folder is either a "folder" page or a "main" page whose kind is "dir".
        return isCurrentPage("folder") || (isCurrentPage("main") && isFolderPage());
    }

    public void download() {
        nativeApi.downloadFiles(getCurrentLink());
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    @JavascriptInterface
    public synchronized void onNetworkError() {
        if (!detached) {
            mainHandler.post(this::onNetworkErrorMain);
        }
    }

    @JavascriptInterface
    public synchronized void open() {
        if (!detached) {
            mainHandler.post(this::openInApp);
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "open() : " + getCurrentLink());
            }
        }
    }

    @JavascriptInterface
    public synchronized void playVideo(String url) {
        if (!detached) {
            mainHandler.post(() -> openVideo(url));
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "playVideo() : " + url);
            }
        }
    }

    @JavascriptInterface
    public synchronized void ready() {
        if (!detached) {
            mainHandler.post(this::hideLoading);
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "ready()");
            }
            mainHandler.post(this::reportOpenedType);
        }
    }

    @JavascriptInterface
    public synchronized void renderActionBar(String data) {
        if (!detached) {
            applyActionBar(data);
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "renderActionBar(): " + data);
            }
            if (!actionBarRendered) {
                actionBarRendered = true;
                ready();
            }
        }
    }

    @JavascriptInterface
    public synchronized void requestAuthUrl(final String url) {
        if (!detached) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "requestAuthUrl(" + url + ")");
            }
            if (nativeApi.hasCredentials()) {
                subscriptions.add(nativeApi.loadPageOnMainThread(url)
                        .subscribe(router::loadUrl, this::onPageError));
            } else {
                requestLogin(url);
            }
        }
    }

    @JavascriptInterface
    public synchronized void requestAuthorization(String url, boolean cancel) {
        if (!detached) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "requestAuthorization(" + url + ", " + cancel + ")");
            }

            if (nativeApi.hasCredentials()) {
                subscriptions.add(nativeApi.getPageContent(url)
                        .subscribe(router::setState, this::onAuthFailed));
            } else if (!cancel) {
                requestLogin(url);
            } else {
                mainHandler.post(this::onAuthCanceled);
            }
        }
    }

    @JavascriptInterface
    public synchronized void setTitle(String title) {
        if (!detached) {
            mainHandler.post(() -> setActionBarTitle(title));

            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "setTitle(): " + title);
            }
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public synchronized void share(String title, String message, String url) {
        // Unlike the other bridge calls, sharing starts directly on the bridge thread instead of
        // being posted to the main handler.
        if (!detached) {
            nativeApi.sharePage(title, message, url);

            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "share() title = " + title + ", subj = " + message + ", body = " + url);
            }
        }
    }
}
