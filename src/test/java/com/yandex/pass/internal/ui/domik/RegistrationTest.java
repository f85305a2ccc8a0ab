/*
 * Walks the registration screens under Robolectric with a direct executor and a local sign-in
 * server. openSignIn routes the login intent to DomikActivity and installs a request handler and
 * an event reporter. The handler logs each request into requests and replies from answers, while
 * the reporter records into events. openCodeStep and enterName build on each other to reach the
 * later steps, asserting the requests each step sends. The tests then drive the login and password
 * steps or inspect errors. The idle helpers advance the main looper five seconds so delayed steps
 * also run.
 */
package com.yandex.pass.internal.ui.domik;

import com.yandex.pass.LocalSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.common.util.concurrent.MoreExecutors;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.metrica.IReporterInternal;
import com.yandex.metrica.UserInfo;
import com.yandex.pass.a.t.i.passwordcreation.SuggestionAdapter;
import com.yandex.pass.domik.suggested.SuggestAccountsFragment;
import com.yandex.pass.R;
import com.yandex.pass.a.t.i.password.ChoosePasswordFragment;
import com.yandex.pass.a.t.i.smscode.SmsCodeFragment;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.api.Passport;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.personalinfo.PersonalInfoFragment;
import com.yandex.pass.internal.ui.domik.profile.ProfileFragment;
import com.yandex.pass.internal.ui.router.RouterActivity;
import com.yandex.pass.internal.widget.ConfirmationCodeInput;
import com.yandex.pass.task.ExecutableTask;
import com.yandex.pass.ui.login.ChooseLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.signin.SignInServer;

/**
 * Registration from the sign-in screens: the phone, the code sent to it, the name, the login and the
 * password; the new account is registered on the sign-in stand-in and handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Path to "query&body" of the latest request; a second request to the same path overwrites the
     * first, so each check sees only the last one.
     */
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    /**
     * Canned replies by path; a path with no entry makes the handler return null.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Event name to the "mode" attribute of each report, in report order; only the map overload of
     * reportEvent fills it.
     */
    private final Map<String, List<Object>> events = new ConcurrentHashMap<>();
    private ExecutorService executor;
    private SignInServer server;

    @Before
    public void setUp() throws Exception {
        // Saved before the swap, so tearDown restores the shared static for other tests.
        executor = ExecutableTask.executor;
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
        // A new server for each test; a test may stop it and assign another, and tearDown stops
        // whichever one is current.
        server = LocalSignIn.server();
    }

    @After
    public void tearDown() {
        ExecutableTask.executor = executor;
        server.stop();
    }

    /** The registration menu of the login step, then the phone: the code is sent to it and its step opens. */
    private DomikActivity openCodeStep() {
        DomikActivity activity = openSignIn();

        // Registration starts from the menu of the login step; ProfileFragment is the phone step
        // it opens.
        shadowOf(activity).clickMenuItem(R.id.action_registration);
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG));
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText("+79001234567");
        activity.findViewById(R.id.button_next).performClick();
        idle();

        String start = requests.get("/1/bundle/auth/start/");
        // The phone is sent formatted and URL-encoded: +79001234567 arrives as "+7 900 123-45-67",
        // where %2B is '+' and %20 a space; start must carry no track_id yet.
        assertTrue(requests.toString(), start.contains("login=%2B7%20900%20123-45-67") && !start.contains("track_id"));
        assertTrue(requests.toString(), requests.get("/1/bundle/phone/confirm/submit/").contains("number=%2B7%20900%20123-45-67"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SmsCodeFragment.TAG));
        return activity;
    }

    /** The code step, then the name: the logins and the accounts suggested for it are asked for. */
    private DomikActivity enterName() {
        DomikActivity activity = openCodeStep();
        // Six digits complete the code, so the step sends it without any button press.
        type(activity.findViewById(R.id.input_code), "123456");

        // The commit must carry exactly the typed code before the name step appears.
        assertTrue(requests.toString(), requests.get("/1/bundle/phone/confirm/commit/").contains("code=123456"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PersonalInfoFragment.TAG));
        ((EditText) activity.findViewById(R.id.edit_first_name)).setText("Ivan");
        ((EditText) activity.findViewById(R.id.edit_last_name)).setText("Petrov");
        activity.findViewById(R.id.button_next).performClick();
        idle();

        // Naming the person triggers two lookups, login suggestions and existing accounts with
        // that name; both are checked here.
        String logins = requests.get("/1/bundle/login/suggest/");
        assertTrue(requests.toString(), logins.contains("firstname=Ivan") && logins.contains("lastname=Petrov"));
        assertTrue(requests.toString(), requests.get("/1/bundle/account/suggest/by_names/").contains("firstname=Ivan"));
        return activity;
    }

    @Test
    public void aNewAccountIsRegisteredAndSignedIn() {
        DomikActivity activity = enterName();

        // With no account matching the name, the flow goes straight to choosing a login.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ChooseLoginFragment.Companion.getTAG()));
        RecyclerView logins = activity.findViewById(R.id.recycler_login_suggestions);
        // The adapter must hold exactly these three suggestions, in this order.
        assertEquals(Arrays.asList("ivan.petrov", "petrov.ivan", "ivan-petrov"), ((SuggestionAdapter) logins.getAdapter()).items);
        ((EditText) activity.findViewById(R.id.edit_login)).setText("ivan.petrov");
        activity.findViewById(R.id.button_next).performClick();
        idle();

        // The chosen login is checked for availability before the password step opens.
        assertNotNull(requests.toString(), requests.get("/1/bundle/account/exists/"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ChoosePasswordFragment.TAG));
        ((EditText) activity.findViewById(R.id.edit_password)).setText("s3cret-pass");
        activity.findViewById(R.id.button_next).performClick();
        idle();

        String register = requests.get("/1/bundle/account/register/");
        // register must combine the track with values gathered on every earlier step: the login,
        // the password and both names.
        assertTrue(requests.toString(), register.contains("track_id=") && register.contains("login=ivan.petrov")
                && register.contains("password=s3cret-pass") && register.contains("firstname=Ivan") && register.contains("lastname=Petrov"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned account's display name is the first and last name joined by a space.
        assertEquals("Ivan Petrov", DomikResult.AuthResultParser.fromBundle(shadowOf(activity).getResultIntent().getExtras())
                .getMasterAccount().getPrimaryDisplayName());
    }

    @Test
    public void accountsWithTheNameAreSuggestedAndTheScreenIsReported() throws Exception {
        // The default server is replaced by one that already holds an account named Ivan Petrov,
        // so the suggestion by names finds a match.
        server.stop();
        server = new SignInServer(new SignInServer.Account("ivan.p", "s3cret-pass", 55, "Ivan Petrov"));
        DomikActivity activity = enterName();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SuggestAccountsFragment.CLASS_NAME));
        // Exactly one suggested account, the one the replacement server holds.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // The suggestions screen must have been reported exactly once, with mode name_optional.
        assertEquals(Collections.singletonList("name_optional"), events.get("domik.accountsuggest.suggestions_shown"));
    }

    @Test
    public void theLanguageIsAskedForTheTrackThatTheRegistrationStarted() {
        openCodeStep();

        // The track id is read from the submit request; group(1) is only valid after find()
        // succeeds, hence the assert before it.
        Matcher track = Pattern.compile("track_id=([^&]+)").matcher(requests.get("/1/bundle/phone/confirm/submit/"));
        assertTrue(requests.toString(), track.find());
        // The language request must reuse the same track id as the submit request.
        assertTrue(requests.toString(), requests.get("/1/bundle/language/suggest/").contains("track_id=" + track.group(1)));
    }

    @Test
    public void theCodeOfTheRetrievedSmsIsEnteredAndSent() {
        DomikActivity activity = openCodeStep();

        // The broadcast has the shape SmsRetriever delivers; the step must pull the six digits out
        // of the message text and commit them without typing.
        activity.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code: 482913\nAbCdEfGh1jK"));
        idle();

        assertTrue(requests.toString(), requests.get("/1/bundle/phone/confirm/commit/").contains("code=482913"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PersonalInfoFragment.TAG));
    }

    @Test
    public void aWrongCodeIsShownOnTheCodeStep() {
        // The error reply is registered before the flow starts, because the handler reads answers
        // at the moment each request arrives.
        answers.put("/1/bundle/phone/confirm/commit/", "{\"status\":\"error\",\"errors\":[\"code.invalid\"]}");
        DomikActivity activity = openCodeStep();
        type(activity.findViewById(R.id.input_code), "111111");

        // On a wrong code the flow stays on the code step instead of moving on.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SmsCodeFragment.TAG));
        TextView error = activity.findViewById(R.id.text_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.passport_error_code_incorrect), error.getText().toString());
    }

    @Test
    public void anEmptyPhoneAndATakenLoginAreShownOnTheirSteps() {
        DomikActivity phone = openSignIn();
        shadowOf(phone).clickMenuItem(R.id.action_registration);
        idle();
        // Next with no phone entered must fail locally on the phone step.
        phone.findViewById(R.id.button_next).performClick();
        idle();
        assertNotNull(phone.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG));
        assertEquals(phone.getString(R.string.passport_error_phone_number_empty), ((TextView) phone.findViewById(R.id.text_error)).getText().toString());

        // enterName starts a whole new sign-in through openSignIn, with LocalSignIn.init called
        // again on the same server.
        DomikActivity activity = enterName();
        ((EditText) activity.findViewById(R.id.edit_login)).setText(LocalSignIn.LOGIN);
        activity.findViewById(R.id.button_next).performClick();
        idle();
        // A login that already exists on the server keeps the login step open, with the
        // not-available error.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ChooseLoginFragment.Companion.getTAG()));
        assertEquals(activity.getString(R.string.passport_error_login_not_available), ((TextView) activity.findViewById(R.id.text_error)).getText().toString());
    }

    @Test
    public void anEmptyPasswordIsShownOnThePasswordStep() {
        DomikActivity activity = enterName();
        ((EditText) activity.findViewById(R.id.edit_login)).setText("ivan.petrov");
        activity.findViewById(R.id.button_next).performClick();
        idle();
        // The second click is on the password step, with the password still empty.
        activity.findViewById(R.id.button_next).performClick();
        idle();

        // The register request is still sent with the empty password, and the password step stays
        // open with the empty-password error.
        assertNotNull(requests.toString(), requests.get("/1/bundle/account/register/"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ChoosePasswordFragment.TAG));
        assertEquals(activity.getString(R.string.passport_error_password_empty), ((TextView) activity.findViewById(R.id.text_error)).getText().toString());
    }

    /** Types the code on the keyboard; the step sends it once it is complete. */
    private static void type(ConfirmationCodeInput input, String code) {
        // Each character becomes a key code by offset: '4' gives KEYCODE_0 + 4, which is
        // KEYCODE_4; only digits map onto digit keys, and only key-up events are sent.
        for (char digit : code.toCharArray()) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit - '0'));
        }
        idle();
    }

    private static void idle() {
        // idleFor also moves the looper clock ahead five seconds, so delayed messages run, not
        // just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private DomikActivity openSignIn() {
        Context context = ApplicationProvider.getApplicationContext();
        // Logs every request and answers it from answers, which is null unless a test has put a
        // reply for that path.
        LocalSignIn.init(server, (path, query, body) -> {
            requests.put(path, query + "&" + body);
            return answers.get(path);
        }, new IReporterInternal() {
            @Override public void reportEvent(String eventName) { }
            @Override public void reportEvent(String eventName, String jsonValue) { }
            @Override public void reportEvent(String eventName, Map<String, Object> attributes) {
                // Only the "mode" attribute is kept; a report without it adds null to the list.
                events.computeIfAbsent(eventName, name -> new ArrayList<>()).add(attributes.get("mode"));
            }
            @Override public void reportStatboxEvent(String eventName, String jsonValue) { }
            @Override public void reportError(String message, Throwable error) { }
            @Override public void reportUnhandledException(Throwable exception) { }
            @Override public void setUserInfo(UserInfo userInfo) { }
        });
        // A login intent with default properties, the same entry point an app would use.
        Intent login = Passport.createPassportApi(context).createLoginIntent(context,
                new LoginProperties.PropertiesBuilder().withDefaults().build());

        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, login).setup().get();
        idle();
        // The router only asks for DomikActivity to start, so the test builds that activity itself
        // from the recorded intent.
        Intent domik = shadowOf(router).getNextStartedActivity();
        DomikActivity activity = Robolectric.buildActivity(DomikActivity.class, domik).setup().get();
        idle();
        return activity;
    }
}
