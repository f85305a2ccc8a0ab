/*
 * Checks that when the login hint's address belongs to a provider with its own sign-in,
 * MailGIMAPActivity does not go on with the typed server settings. Instead, after next is pressed,
 * it finishes with RESULT_OK, and its result names the typed login and the relogin configuration.
 * The component is initialized with one production client credential before the activity is built.
 * ExecutableTask runs tasks directly during the test, so the click's work is done when the looper
 * is idled.
 */
package com.yandex.pass.internal.ui.social.gimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.R;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.mailserver.ReloginConfiguration;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.task.ExecutableTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.ExecutorService;

/**
 * The mail-server sign-in: an address whose provider has its own sign-in page is not sent with
 * server settings; the screen hands it back to the router to sign in on that page.
 */
@RunWith(RobolectricTestRunner.class)
public class MailGIMAPActivityTest {

    /**
     * The executor held before the test, restored afterwards so other tests keep their own.
     */
    private ExecutorService executor;

    @Before
    public void runTasksInPlace() {
        executor = ExecutableTask.executor;
        // A direct executor runs the click's task at once, so the asserts after the looper idle
        // see its outcome.
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
    }

    @After
    public void restoreExecutor() {
        ExecutableTask.executor = executor;
    }

    @Test
    public void aKnownProvidersAddressGoesBackForRelogin() {
        Context context = ApplicationProvider.getApplicationContext();
        // Only production credentials are given; the other account properties are null.
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"), new AccountProperties(
                Collections.singletonMap(Environment.PRODUCTION, new ClientCredentials2("client", "secret")), null, null, null, null));
        LoginProperties properties = new LoginProperties.PropertiesBuilder().withDefaults()
                .setLoginHint("someone@gmail.com").build();

        MailGIMAPActivity activity = Robolectric.buildActivity(MailGIMAPActivity.class,
                MailGIMAPActivity.createIntent(context, properties, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.gimap_edit_host)).setText("imap.gmail.com");
        ((EditText) activity.findViewById(R.id.gimap_input_port)).setText("993");
        ((EditText) activity.findViewById(R.id.gimap_edit_login)).setText("someone");
        ((EditText) activity.findViewById(R.id.gimap_edit_password)).setText("secret");
        // All settings fields are filled in, so a relogin result shows the address decided the
        // outcome, not missing input.
        activity.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // "authAccount" is the AccountManager account-name key; it carries the typed login, not
        // the hint's full address.
        assertEquals("someone", result.getStringExtra("authAccount"));
        // The result names the GOOGLE configuration for the relogin.
        assertEquals(ReloginConfiguration.GOOGLE, result.getSerializableExtra("configuration_to_relogin_with"));
    }
}
