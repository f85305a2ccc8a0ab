/*
 * Checks that WebViewActivity, opened for the change-password case with a page url and a return
 * url, loads the page on setup. It then checks that when its WebViewClient is asked to load the
 * return url with a query added, the activity finishes with RESULT_OK. The result intent holds a
 * SessionCookie for the production environment whose return url is the full url reached, query
 * included. The component is initialized first with a single production client credential.
 */
package com.yandex.pass.internal.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.R;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.SessionCookie;
import com.yandex.pass.api.PassportTheme;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.ui.webcase.UrlWebCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * The sign-in's web page step: the page is opened, and reaching the page's return url hands the
 * session back to the caller and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The page the activity must load first.
     */
    private static final String PAGE = "https://passport.yandex.ru/profile/password";
    /**
     * The url whose loading ends the step.
     */
    private static final String RETURN = "https://passport.yandex.ru/closewebview";

    @Test
    public void reachingTheReturnUrlReturnsTheSessionAndFinishes() {
        Context context = ApplicationProvider.getApplicationContext();
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"), new AccountProperties(
                Collections.singletonMap(Environment.PRODUCTION, new ClientCredentials2("client", "secret")), null, null, null, null));
        // UrlWebCase arguments carry both urls; the case type selects the change-password flow.
        Intent intent = WebViewActivity.createIntent(Environment.PRODUCTION, context, PassportTheme.LIGHT,
                WebViewActivity.WebCaseType.CHANGE_PASSWORD, UrlWebCase.Companion.createArguments(PAGE, RETURN));
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.web_view);
        // Setup alone must load the page, with nothing else done.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Loading is triggered by calling the client directly, since no real page loads here; the
        // added query shows a url that begins with the return url still ends the step.
        client.shouldOverrideUrlLoading(webView, RETURN + "?status=ok");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The session is read back through SessionCookie's own factory, so the result intent must
        // carry it in that form.
        SessionCookie cookie = SessionCookie.FACTORY.fromIntent(shadowOf(activity).getResultIntent());
        assertEquals(Environment.PRODUCTION, cookie.getEnvironment());
        // The cookie keeps the full url that was reached, query included, not the bare return url.
        assertEquals(RETURN + "?status=ok", cookie.getReturnUrl());
    }
}
