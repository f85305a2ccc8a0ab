/*
 * Covers the social-login browser hand-off. The activity opens the provider page in the named
 * browser package. It turns a redirect delivered through a new intent into a RESULT_OK result
 * carrying that redirect. When it resumes without the redirect, including after being recreated
 * from saved state, it finishes with RESULT_CANCELED. Each test builds a fresh activity through
 * openBrowser, with setup taking it to the resumed state.
 */
package com.yandex.pass.internal.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.pass.auth.browser.BrowserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SocialBrowserActivityTest {

    private final Uri page = Uri.parse("https://social.example/start?provider=vk");

    /**
     * Builds the intent the app itself would use, so the tests exercise the same extras the
     * production code reads.
     */
    private ActivityController<SocialBrowserActivity> openBrowser() {
        Intent intent = BrowserUtils.createSocialBrowserIntent(ApplicationProvider.getApplicationContext(), page,
                "com.android.chrome");
        return Robolectric.buildActivity(SocialBrowserActivity.class, intent).setup();
    }

    @Test
    public void theProvidersRedirectComesBackAsTheResult() {
        ActivityController<SocialBrowserActivity> controller = openBrowser();
        // setup should already have launched the browser; the next started intent is that launch,
        // viewed rather than the activity itself.
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page, browser.getData());
        assertEquals("com.android.chrome", browser.getPackage());

        // The redirect is the activity's own redirect url plus a query, so the result data can be
        // compared with the exact Uri delivered.
        Uri redirect = Uri.parse(BrowserUtils.getSocialRedirectUrl(controller.get()) + "?status=ok");
        // Pausing, delivering the redirect as a new intent, then resuming mirrors the browser
        // returning to the app; the resume is where the result is set.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, redirect)).resume();

        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(redirect, shadowOf(controller.get()).getResultIntent().getData());
    }

    @Test
    public void comingBackWithoutTheRedirectCancels() {
        ActivityController<SocialBrowserActivity> controller = openBrowser();

        // A pause and resume with no new intent in between stands for the user coming back from
        // the browser without finishing the provider's flow.
        controller.pause().resume();

        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void comingBackToARecreatedScreenWithoutTheRedirectCancels() {
        ActivityController<SocialBrowserActivity> controller = openBrowser();
        Bundle state = new Bundle();
        // The state is saved after pause and the activity is stopped, as when the system destroys
        // a screen that is in the background.
        controller.pause().saveInstanceState(state).stop();

        // Same intent plus the saved bundle; the recreated screen must finish cancelled at once
        // from its restored state instead of waiting for a redirect.
        SocialBrowserActivity recreated = Robolectric.buildActivity(SocialBrowserActivity.class, controller.getIntent())
                .setup(state).get();

        assertTrue(recreated.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recreated).getResultCode());
    }
}
