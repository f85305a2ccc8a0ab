package ru.yandex.blackwolf.publicpage;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.aspects.ToastUseAspect;

/**
 * WebView client for the public page that forwards load and certificate errors to the page
 * callbacks; use create() to get the variant matching the running API level.
 */
public class PublicWebViewClient extends WebViewClient {
    private static org.aspectj.lang.JoinPoint.StaticPart makeToastPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart showToastPoint;
    private final PublicPageCallbacks callback;
    private boolean toastShown = false;

    static {
        // Join points must exist before any instance can reach the toast calls in
        // onReceivedSslError.
        initJoinPoints();
    }

    public PublicWebViewClient(PublicPageCallbacks callback) {
        this.callback = callback;
    }

    // Static join points reported to the toast-tracking aspect around the Toast calls below.
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PublicWebViewClientCompat.java", PublicWebViewClient.class);
        makeToastPoint = factory.makeSJP("method-call", factory
                .makeMethodSig("9", "makeText", "android.widget.Toast",
                        "android.content.Context:java.lang.CharSequence:int", "context:text:duration",
                        "", "android.widget.Toast"), 39);
        showToastPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 39);
    }

    /**
     * From API 23 (M) the per-request onReceivedError overload is available, so that subclass is
     * returned there; older devices get the compat variant.
     */
    public static WebViewClient create(PublicPageCallbacks callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new PublicWebViewClientApi23(callback);
        } else {
            return new PublicWebViewClientCompat(callback);
        }
    }

    protected void reportError(WebView view, int errorCode, Uri uri) {
        callback.handleNetworkError(errorCode, uri);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Debug builds accept certificate errors and only log them, so pages with test
        // certificates still load; release builds keep the default handling.
        if (DebugFlags.isDebug) {
            handler.proceed();
            AppLog.error("PublicWebViewClientCompat", "SSL Error! (skipped in debug build)");
            // The toast is shown at most once per client instance, however many certificate errors
            // arrive.
            if (!toastShown) {
                toastShown = true;
                Context context = view.getContext();

                String msg = "SSL Error! (skipped in debug build)";

                // The join point is built with the same arguments as the makeText call so the
                // aspect sees matching context, text and duration.
                org.aspectj.lang.JoinPoint makeToastJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(makeToastPoint, this, null,
                        new Object[]{context, msg, org.aspectj.runtime.internal.Conversions.intObject(Toast.LENGTH_SHORT)});
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                ToastUseAspect.getInstance().reportShowMessage(makeToastJoinPoint, msg, toast);

                org.aspectj.lang.JoinPoint showJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(showToastPoint, this, toast);
                // reportShow runs in finally so the aspect is notified even if show() throws.
                try {
                    toast.show();
                } finally {
                    ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
                }
            }
        } else {
            // The default handler cancels the load; the callback is then told so the page can
            // react to the failure.
            super.onReceivedSslError(view, handler, error);
            callback.handleSslError(error);
        }
    }
}
