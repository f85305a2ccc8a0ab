/*
 * Drives the sign-in flow end to end under Robolectric against a local SignInServer. Each test
 * starts RouterActivity with a login or add-account intent, takes the DomikActivity intent it
 * launches and builds that activity by hand, then fills each step through submit. setUp swaps
 * ExecutableTask.executor for a direct executor and starts the server; tearDown restores the
 * executor and stops the server. Because of the direct executor, every network task finishes
 * inside the click, and idling the main looper then delivers its result to the screen.
 * assertSignedIn reads the finished activity's result, and it relies on component having been set
 * by openSignIn or by the test.
 */
package com.yandex.pass.internal.ui.router;

import com.yandex.pass.LocalSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.FacebookActivity;
import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.pass.R;
import com.yandex.pass.a.t.i.captcha.CaptchaFragment;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.api.Passport;
import com.yandex.pass.api.PassportSocialConfiguration;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.identifier.ui.IdentifierFragment;
import com.yandex.pass.internal.social.FbNativeSocialAuthActivity;
import com.yandex.pass.internal.ui.domik.DomikActivity;
import com.yandex.pass.task.ExecutableTask;
import com.yandex.pass.ui.password.PasswordEntryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ExecutorService;

import server.signin.SignInServer;

/**
 * The app's login intent: the router finds no accounts and opens the sign-in screens, whose steps send the login
 * and the password to the sign-in stand-in and show its errors on the step.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

    /**
     * The executor ExecutableTask held before setUp replaced it, put back in tearDown so later
     * tests keep their own.
     */
    private ExecutorService executor;
    private SignInServer server;
    /**
     * Set by openSignIn or directly by a test; assertSignedIn reads its database helper, so a test
     * calling it must have set this first.
     */
    private Component component;
    /**
     * Written by the captcha test's backend hook on each password submit; volatile so a write made
     * on whatever thread serves the request is seen by the test thread.
     */
    private volatile String captchaAnswer;

    @Before
    public void setUp() throws Exception {
        executor = ExecutableTask.executor;
        // With the direct executor a task runs during the call that schedules it, so the asserts
        // after a looper idle see finished results; with a pooled executor they could run before
        // the answer arrives.
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
        server = LocalSignIn.server();
    }

    @After
    public void tearDown() {
        ExecutableTask.executor = executor;
        server.stop();
    }

    @Test
    public void aLoginAndItsPasswordSignIn() {
        // Before anything is typed, the identifier step must be the fragment on screen.
        DomikActivity activity = openSignIn(null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(IdentifierFragment.TAG));

        // A valid login moves the flow to the password step, checked on the next line before the
        // password is sent.
        submit(activity, R.id.edit_login, LocalSignIn.LOGIN);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PasswordEntryFragment.TAG));
        submit(activity, R.id.edit_password, LocalSignIn.PASSWORD);

        assertSignedIn(activity);
    }

    @Test
    public void theSystemsAddAccountIsAnsweredWithTheAccountSignedIn() {
        // Builds the component itself rather than through openSignIn, because this flow starts
        // from the authenticator's addAccount instead of a login intent.
        component = LocalSignIn.init(server);
        // A one-element array lets the anonymous response stub store the bundle it receives, since
        // locals captured by an inner class must be effectively final.
        Bundle[] answer = new Bundle[1];
        // addAccount returns a bundle whose KEY_INTENT holds the intent for the router; the stub's
        // onResult records what the router later reports back through this response.
        Intent add = component.getAuthenticator().addAccount(new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { answer[0] = value; }
            @Override public void onRequestContinued() { }
            @Override public void onError(int code, String message) { }
        }), "com.yandex.pass", null, null, null).getParcelable(AccountManager.KEY_INTENT);
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The router, having no stored account, starts DomikActivity; its intent is taken from the
        // shadow and used to build that activity.
        Intent domik = shadowOf(router).getNextStartedActivity();
        DomikActivity activity = Robolectric.buildActivity(DomikActivity.class, domik).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        submit(activity, R.id.edit_login, LocalSignIn.LOGIN);
        submit(activity, R.id.edit_password, LocalSignIn.PASSWORD);

        // Robolectric does not carry results between activities, so the DomikActivity's result is
        // handed to the router by hand; only after this can answer[0] be read.
        shadowOf(router).receiveResult(domik, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The reported account name must be that of the first master account now stored, i.e. the
        // one just signed in.
        assertEquals(component.getAccountsRetriever().retrieve().getMasterAccounts().get(0).getAccount().name,
                answer[0].getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals("com.yandex.pass", answer[0].getString(AccountManager.KEY_ACCOUNT_TYPE));
        // The answer names the account and its type but carries no auth token.
        assertNull(answer[0].getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void aWrongPasswordIsShownOnItsStepAndASecondTrySignsIn() {
        DomikActivity activity = openSignIn(null);
        submit(activity, R.id.edit_login, LocalSignIn.LOGIN);
        submit(activity, R.id.edit_password, "wrong");

        // After a refused password the flow stays on the password step instead of going back to
        // the login.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PasswordEntryFragment.TAG));
        assertError(activity, R.string.passport_login_incorrect_password);
        submit(activity, R.id.edit_password, LocalSignIn.PASSWORD);
        assertSignedIn(activity);
    }

    @Test
    public void anEmptyLoginOrPasswordShowsItsMessage() {
        DomikActivity activity = openSignIn(null);
        // A login of a single space counts as empty: the identifier step stays and shows the
        // empty-login message.
        submit(activity, R.id.edit_login, " ");

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(IdentifierFragment.TAG));
        assertError(activity, R.string.passport_error_login_empty);

        submit(activity, R.id.edit_login, LocalSignIn.LOGIN);
        // An empty password is refused on the password step itself with its own message.
        submit(activity, R.id.edit_password, "");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PasswordEntryFragment.TAG));
        assertError(activity, R.string.passport_error_password_empty);
    }

    @Test
    public void theCaptchaAnswerIsSentWithThePassword() {
        // The stand-in asks for no captcha: the password submit without an answer is answered with the demand for one.
        DomikActivity activity = openSignIn((path, query, body) -> path.endsWith("/password/submit/")
                && (captchaAnswer = Uri.parse("?" + body).getQueryParameter("captcha_answer")) == null
                ? "{\"status\":\"error\",\"errors\":[\"captcha.required\"],\"captcha_image_url\":\"https://captcha.example/1\"}" : null);
        submit(activity, R.id.edit_login, LocalSignIn.LOGIN);
        submit(activity, R.id.edit_password, LocalSignIn.PASSWORD);
        // The server's captcha.required answer switches the flow to the captcha step.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CaptchaFragment.TAG));

        // The answer goes out with a second password submit; the hook then finds captcha_answer
        // set and returns null, leaving the server to answer and sign in.
        submit(activity, R.id.edit_captcha, "x7kq");

        // The hook reads the form body by prefixing "?" so Uri parses it as a query string; the
        // captured value must be the typed answer.
        assertEquals("x7kq", captchaAnswer);
        assertSignedIn(activity);
    }

    @Test
    public void aFacebookSignInThatCannotReachFacebookShowsTheNetworkError() {
        // Granted at install on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        DomikActivity activity = openSignIn(null);
        // The social buttons are tagged with their SocialConfiguration, so the Facebook button is
        // found by the configuration built for SOCIAL_FACEBOOK.
        Button facebook = activity.findViewById(R.id.scroll_social_buttons).findViewWithTag(SocialConfiguration.forConfiguration(
                PassportSocialConfiguration.SOCIAL_FACEBOOK));
        facebook.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts the native social activity; its intent is later needed to route the
        // result back.
        Intent nativeLogin = shadowOf(activity).getNextStartedActivity();
        FbNativeSocialAuthActivity social = Robolectric.buildActivity(FbNativeSocialAuthActivity.class, nativeLogin).setup().get();

        // The Facebook SDK's login, with no Facebook app here, opens its web dialog on Facebook's page, which can't load.
        Intent login = shadowOf(social).getNextStartedActivity();
        // The controller is built before setup so the calling activity can be set on the shadow
        // first, which puts it in place when the activity starts.
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, login);
        shadowOf(controller.get()).setCallingActivity(social.getComponentName());
        FacebookActivity facebookLogin = controller.setup().get();
        // The web dialog's WebView is found by searching the latest dialog's view tree.
        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // A host-lookup failure is reported for the page the view last loaded.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();

        // Results travel back by hand in reverse order of launch, FacebookActivity to the social
        // activity, then the social activity to DomikActivity.
        shadowOf(social).receiveResult(login, shadowOf(facebookLogin).getResultCode(), shadowOf(facebookLogin).getResultIntent());
        shadowOf(activity).receiveResult(nativeLogin, shadowOf(social).getResultCode(), shadowOf(social).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The failure reaches the sign-in screen as a dialog whose message is the network error
        // string.
        assertEquals(activity.getString(R.string.passport_error_network),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Checks the activity finished with RESULT_OK, that its result parses as a DomikResult for uid
     * 42, and that the client token stored for that uid is one the server issued.
     */
    private void assertSignedIn(DomikActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DomikResult result = DomikResult.AuthResultParser.fromBundle(shadowOf(activity).getResultIntent().getExtras());
        assertEquals(42, result.getMasterAccount().getUid().getValue());
        // The token stored for this uid and "client" must be one the server handed out, so it came
        // from this sign-in and not from elsewhere.
        assertTrue(server.issued(component.getDatabaseHelper().clientToken(result.getMasterAccount().getUid().serialize(), "client")));
    }

    /**
     * Depth-first search that looks through a group's children before the view itself and returns
     * the first WebView found, or null. For a decor view holding a frame holding a WebView, the
     * frame's search returns the WebView and the decor returns it as well.
     */
    private static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /**
     * The step's error text must be visible and show exactly the given string resource.
     */
    private static void assertError(Activity activity, int message) {
        TextView error = activity.findViewById(R.id.text_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(message), error.getText().toString());
    }

    /**
     * Types the text, presses next and idles the main looper; with the direct executor the step's
     * answer is on screen when this returns.
     */
    private static void submit(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the component with the given hook (null for none), opens the router with a default
     * login intent, and returns the built DomikActivity it started.
     */
    private DomikActivity openSignIn(LocalSignIn.Backend backend) {
        Context context = ApplicationProvider.getApplicationContext();
        component = LocalSignIn.init(server, backend);
        Intent login = Passport.createPassportApi(context).createLoginIntent(context,
                new LoginProperties.PropertiesBuilder().withDefaults().build());

        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent domik = shadowOf(router).getNextStartedActivity();
        // Guards that the router went to the sign-in screen and not to another activity.
        assertEquals(DomikActivity.class.getName(), domik.getComponent().getClassName());

        DomikActivity activity = Robolectric.buildActivity(DomikActivity.class, domik).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
