/*
 * A WebView that configures itself in its constructor: JavaScript with a plain WebChromeClient,
 * DOM and database storage, third-party cookies on Lollipop and later, remote debugging in debug
 * builds, and an app version suffix on the user agent. Both loadUrl overloads add an X-Mobile-App
 * header. When a KeyboardListener is set, onMeasure treats a large height change at the same width
 * as the soft keyboard opening or closing.
 */
package ru.yandex.blackwolf.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.FileProviderUtils;
import ru.yandex.blackwolf.util.UiTools;

public class WebViewCompat extends WebView {
  /**
   * Read by both loadUrl overloads; singletonMap is immutable, so it is never changed.
   */
  private static final Map<String, String> extraHeaders = Collections.singletonMap("X-Mobile-App", "true");

  public interface KeyboardListener {
    void onKeyboardOpened();

    void onKeyboardClosed();
  }

  /**
   * Smallest height change, in pixels, that counts as the keyboard moving; it is derived from
   * 150dp once, at construction.
   */
  private int keyboardThreshold;
  private KeyboardListener keyboardListener;

  public WebViewCompat(Context context) {
    this(context, null);
  }

  public WebViewCompat(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.webViewStyle);
  }

  public WebViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context);
  }

  public static void clearCookies(Context context) {
    CookieManager cookieManager = CookieManager.getInstance();
    // From Lollipop on, CookieManager removes the cookies itself, asynchronously and with no
    // callback here; older versions need a CookieSyncManager started around the removal and a sync
    // afterward to persist it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      cookieManager.removeAllCookies(null);
    } else {
      CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
      cookieSyncManager.startSync();
      cookieManager.removeAllCookie();
      cookieManager.removeSessionCookie();
      cookieSyncManager.stopSync();
      cookieSyncManager.sync();
    }
  }

  private void enableDebugging() {
    if (DebugFlags.isDebug) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
  }

  /**
   * Runs from the constructor, so every setting applies before the first page is loaded.
   */
  private void initialize(Context context) {
    keyboardThreshold = UiTools.dpToPx(context, 150f);
    enableJavaScript();
    configureStorage();
    enableDebugging();
    appendUserAgentSuffix();
  }

  private void configureStorage() {
    WebSettings settings = getSettings();
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void enableJavaScript() {
    getSettings().setJavaScriptEnabled(true);
    setWebChromeClient(new WebChromeClient());
  }

  private void appendUserAgentSuffix() {
    WebSettings settings = getSettings();
    // Appends to the existing string rather than replacing it, so the system's default user agent
    // is kept in front of the suffix.
    String currentUserAgentString = settings.getUserAgentString();
    String suffix = " Yandex.Disk/" + FileProviderUtils.getVersionName(getContext());
    settings.setUserAgentString(currentUserAgentString + suffix);
  }

  /**
   * Builds a lang cookie from the default locale's language code, uses url as its Domain
   * attribute, and sets it for that same url.
   */
  public void setLanguageCookie() {
    CookieManager cookieManager = CookieManager.getInstance();
    Locale locale = Locale.getDefault();
    String url = "";
    String cookie =
        String.format(
            locale,
            "lang=%s; Domain=%s; Path=/;",
            locale.getLanguage(),
            url
        );
    cookieManager.setCookie(url, cookie);
  }

  public void runScript(String js) {
    runScript(js, null);
  }

  /**
   * evaluateJavascript must be called on the UI thread; a null callback discards the script's
   * result.
   */
  public void runScript(String js, ValueCallback<String> resultCallback) {
    this.evaluateJavascript(js, resultCallback);
  }

  @Override
  public void loadUrl(String url) {
    // Calls the superclass header overload directly, so the header is added here without going
    // through the merging overload below.
    super.loadUrl(url, extraHeaders);
  }

  @Override
  public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    // Merges the extra header into the caller's map, so the map must be non-null and mutable and
    // is changed for the caller; an X-Mobile-App entry already in it is overwritten.
    additionalHttpHeaders.putAll(extraHeaders);
    super.loadUrl(url, additionalHttpHeaders);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (keyboardListener != null) {
      int newHeight = MeasureSpec.getSize(heightMeasureSpec);
      int newWidth = MeasureSpec.getSize(widthMeasureSpec);
      int oldHeight = getHeight();
      // Requiring the same width keeps a rotation from being read as the keyboard. Shrinking means
      // opened, growing means closed: with a 300px threshold, a height going from 1800 to 1100
      // calls onKeyboardOpened.
      if (Math.abs(oldHeight - newHeight) > keyboardThreshold && newWidth == getWidth()) {
        if (oldHeight > newHeight) {
          keyboardListener.onKeyboardOpened();
        } else {
          keyboardListener.onKeyboardClosed();
        }
      }
    }
    // Runs on every pass, whether or not a listener is set, so the view is always measured.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Passing null turns the check in onMeasure off.
   */
  public void setKeyboardListener(@Nullable KeyboardListener keyboardListener) {
    this.keyboardListener = keyboardListener;
  }
}
