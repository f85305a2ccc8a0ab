/*
 * Covers the combined login-and-password step that social registration reaches when the
 * registration_login_creation experiment is on. openCredentialsStep logs every request and turns
 * on the experiment. It routes to DomikActivity and feeds the social registration router a track
 * for an account with uid 43. After submitting a name, it asserts the credentials step is shown.
 * The tests then register a login and password, skip registration, or use a login already held by
 * the track. The result helper checks that the screen finished with RESULT_OK before parsing the
 * returned account.
 */
package com.yandex.pass.internal.ui.domik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.pass.LocalSignIn;
import com.yandex.pass.R;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.api.Passport;
import com.yandex.pass.api.PassportLoginAction;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.experiments.ExperimentsOverrides;
import com.yandex.pass.internal.ui.router.RouterActivity;
import com.yandex.pass.task.ExecutableTask;
import com.yandex.pass.ui.domik.fragment.AccountRequest;
import com.yandex.pass.ui.domik.fragment.socialregcredentials.SocialRegCredentialsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import server.signin.SignInServer;

/**
 * A social account completes its registration: after the name, the login and password are chosen on one screen
 * (registration_login_creation experiment) and registered on the server, or the registration is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialRegCredentialsTest {

    /**
     * Path to "query&body" of the latest request to that path.
     */
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    private ExecutorService executor;
    private SignInServer server;

    @Before
    public void setUp() throws Exception {
        // Saved before the swap, so tearDown puts the shared static back.
        executor = ExecutableTask.executor;
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
        server = LocalSignIn.server();
    }

    @After
    public void tearDown() {
        ExecutableTask.executor = executor;
        server.stop();
    }

    @Test
    public void theChosenLoginAndPasswordAreRegistered() {
        DomikActivity activity = openCredentialsStep();

        // The blank login has the focus: the first click moves it to the password.
        ((EditText) activity.findViewById(R.id.edit_login)).setText(" bob.smith ");
        // Because the login field holds the focus, this click only moves the focus on and sends
        // nothing.
        activity.findViewById(R.id.button_next).performClick();
        assertTrue(activity.findViewById(R.id.edit_password).isFocused());
        ((EditText) activity.findViewById(R.id.edit_password)).setText("s3cret-pass");
        activity.findViewById(R.id.button_next).performClick();
        idle();

        String register = requests.get("/1/bundle/account/register/");
        // "login=bob.smith&" with the trailing '&' shows the spaces around " bob.smith " were
        // trimmed and nothing else was added to the value.
        assertTrue(requests.toString(), register.contains("track_id=soc1") && register.contains("login=bob.smith&")
                && register.contains("password=s3cret-pass") && register.contains("firstname=Bob"));
        // The display name combines the first and last names typed on the name step.
        assertEquals("Bob Smith", result(activity).getMasterAccount().getPrimaryDisplayName());
    }

    @Test
    public void skippingSignsInWithTheSocialAccount() {
        DomikActivity activity = openCredentialsStep();

        // Skip leaves through the menu, with no register request.
        shadowOf(activity).clickMenuItem(R.id.action_skip);
        idle();

        // 43 is the uid of the social account built in openCredentialsStep, so skipping hands back
        // that account unchanged.
        assertEquals(43, result(activity).getMasterAccount().getUid().getValue());
        assertTrue(requests.toString(), !requests.containsKey("/1/bundle/account/register/"));
    }

    @Test
    public void aLoginChosenBeforeIsKeptAndThePasswordIsAskedForIt() {
        // The track already holds a login, so the step asks only for the password.
        DomikActivity activity = openCredentialsStep("bob.smith");

        assertTrue(activity.findViewById(R.id.edit_password).isShown());
        ((EditText) activity.findViewById(R.id.edit_password)).setText("s3cret-pass");
        activity.findViewById(R.id.button_next).performClick();
        idle();

        String register = requests.get("/1/bundle/account/register/");
        assertTrue(requests.toString(), register.contains("login=bob.smith&") && register.contains("password=s3cret-pass"));
    }

    private DomikActivity openCredentialsStep() {
        // A null login means the track holds none, and the step asks for both fields.
        return openCredentialsStep(null);
    }

    /** The social account's name step (its track holding the given login): the name is sent, and the credentials step opens. */
    private DomikActivity openCredentialsStep(String chosenLogin) {
        Context context = ApplicationProvider.getApplicationContext();
        LocalSignIn.init(server, (path, query, body) -> {
            requests.put(path, query + "&" + body);
            return null;
        });
        // Set before the login intent and activities are built, so the flow reads the experiment
        // as on from the start.
        new ExperimentsOverrides(context).setOverride("registration_login_creation", "1");
        LoginProperties properties = new LoginProperties.PropertiesBuilder().withDefaults().build();
        Intent login = Passport.createPassportApi(context).createLoginIntent(context, properties);
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, login).setup().get();
        idle();
        DomikActivity activity = Robolectric.buildActivity(DomikActivity.class, shadowOf(router).getNextStartedActivity()).setup().get();
        idle();

        // The social account carries uid "1:43" and uid 43 in its JSON, which skipping returns.
        MasterAccountImpl social = MasterAccountImpl.fromStrings("bob", "social-token", "1:43",
                "{\"uid\":43,\"display_name\":\"Bob\",\"primary_alias_type\":6,\"avatar_url\":\"https://avatars.example/43\"}",
                null, null, null);
        // withTrackId gives the track id that register must carry, "soc1"; withLogin stores the
        // given login, or none when it is null.
        AccountRequest track = AccountRequest.create(properties, social, PassportLoginAction.EMPTY)
                .withTrackId("soc1").withLogin(chosenLogin);
        // Enters the social registration route directly with the prepared track, in place of a
        // real social sign-in.
        activity.getComponent().getSocialRegRouter().proceedAfterConfirmation(track, true);
        idle();
        ((EditText) activity.findViewById(R.id.edit_first_name)).setText("Bob");
        ((EditText) activity.findViewById(R.id.edit_last_name)).setText("Smith");
        activity.findViewById(R.id.button_next).performClick();
        idle();

        // The name lookup must run before the credentials step, whose fragment is found by its
        // tag.
        assertNotNull(requests.toString(), requests.get("/1/bundle/account/suggest/by_names/"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SocialRegCredentialsFragment.TAG));
        return activity;
    }

    /**
     * Asserts the screen finished with RESULT_OK before parsing, so a missing result fails here
     * rather than inside the parser.
     */
    private static DomikResult result(DomikActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return DomikResult.AuthResultParser.fromBundle(shadowOf(activity).getResultIntent().getExtras());
    }

    private static void idle() {
        // Advances the clock five seconds so delayed messages on the main looper run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
