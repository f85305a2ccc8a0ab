/*
 * Performs one GET request to a given URL with a fresh OkHttp client and a private in-memory
 * cookie jar, following redirects, then copies the collected cookies into the WebView's
 * CookieManager. The work runs only when the Single from authorizeAsync is subscribed, on whatever
 * thread that subscription runs, since no scheduler is set here. The result is "OK" once the
 * request completes, or "ERROR" when it throws an IOException; the HTTP status is not checked.
 */
package ru.yandex.blackwolf.publicpage;

import android.webkit.CookieManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

import rx.Single;

public class PublicPageAuthorizer {

    private final String url;

    public PublicPageAuthorizer(String url) {
        this.url = url;
    }

    /**
     * Each cookie is set with its own domain as the URL argument, using OkHttp's Set-Cookie style
     * text from toString.
     */
    private void storeCookies(List<Cookie> cookie) {
        final CookieManager cookieManager = CookieManager.getInstance();
        for (Cookie clientCookie : cookie) {
            final String domain = clientCookie.domain();
            // cookies of the share domain itself are not copied into the WebView
            if (!(domain.equals("disk.example") || domain.endsWith(".disk.example"))) {
                cookieManager.setCookie(domain, clientCookie.toString());
            }
        }
    }

    private String authorize() {
        // A new jar per call carries cookies forward across redirects within this request, but
        // nothing is shared between calls.
        final CookieStore cookieJar = new CookieStore();
        final okhttp3.Call call = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .followRedirects(true)
                .followSslRedirects(true)
                .build()
                .newCall(new Request.Builder()
                        .url(url)
                        .get()
                        .build());

        try {
            // Only the cookies the responses set matter, so the response is closed without reading
            // its body.
            call.execute().close();
        } catch (IOException e) {
            if (DebugFlags.isDebuggable) {
                AppLog.warning("PublicPageAuthorizer", e);
            }

            return "ERROR";
        }

        storeCookies(cookieJar.getCookies());
        return "OK";
    }

    public Single<String> authorizeAsync() {
        return Single.fromCallable(this::authorize);
    }

    /**
     * Collects every cookie set by each response in the redirect chain, and for each new request
     * returns only those whose domain, path and security rules match its URL.
     */
    private static final class CookieStore implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        List<Cookie> getCookies() {
            return cookies;
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();

            for (Cookie cookie : cookies) {
                if (cookie.matches(url)) {
                    list.add(cookie);
                }
            }

            return list;
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookie) {
            cookies.addAll(cookie);
        }
    }
}
