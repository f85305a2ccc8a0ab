package ru.yandex.blackwolf.publicpage;

import android.webkit.CookieManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.t;
import okhttp3.x;
import okhttp3.z;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

import rx.Single;

/**
 * Fetches the page URL once and copies the cookies it received into the WebView's CookieManager.
 */
public class PublicPageAuthorizer {

    private final String url;

    public PublicPageAuthorizer(String url) {
        this.url = url;
    }

    private void storeCookies(List<okhttp3.l> cookie) {
        final CookieManager cookieManager = CookieManager.getInstance();
        for (okhttp3.l clientCookie : cookie) {
            final String domain = clientCookie.c();
            // cookies of the share domain itself are not copied into the WebView
            if (!(domain.equals("disk.example") || domain.endsWith(".disk.example"))) {
                cookieManager.setCookie(domain, clientCookie.toString());
            }
        }
    }

    /**
     * Only an IOException yields "ERROR", and in that case no cookies are stored. Any response
     * that arrives, whatever its status, counts as "OK".
     */
    private String authorize() {
        final CookieStore cookieJar = new CookieStore();
        final okhttp3.e_2 call = new x.a_2()
                .a(cookieJar)
                .a(true)
                .b(true)
                .a()
                .a(new z.a_2()
                        .a(url)
                        .b()
                        .d());

        try {
            call.b();
        } catch (IOException e) {
            if (DebugFlags.isDebuggable) {
                AppLog.warning("PublicPageAuthorizer", e);
            }

            return "ERROR";
        }

        storeCookies(cookieJar.getCookies());
        return "OK";
    }

    /**
     * The "OK" or "ERROR" result is what PublicPageCallbacks passes to router.setState.
     */
    public Single<String> authorizeAsync() {
        return Single.a(this::authorize);
    }

    /**
     * A new store is made for each authorize() call, so cookies never carry over between calls.
     * Received lists are appended without removing duplicates.
     */
    private static final class CookieStore implements okhttp3.m {
        private final List<okhttp3.l> cookies = new ArrayList<>();

        List<okhttp3.l> getCookies() {
            return cookies;
        }

        @Override
        public synchronized List<okhttp3.l> a(t url) {
            List<okhttp3.l> list = new ArrayList<>();

            for (okhttp3.l cookie : cookies) {
                if (cookie.a(url)) {
                    list.add(cookie);
                }
            }

            return list;
        }

        @Override
        public synchronized void a(t url, List<okhttp3.l> cookie) {
            cookies.addAll(cookie);
        }
    }
}
