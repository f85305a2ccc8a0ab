/*
 * Checks that with two accounts on the device the router opens the account selector, and that the
 * account picked there reaches the calling app. The test sets up ComponentHolder with production
 * client credentials and stores two accounts through ConfigStore. It then lets RouterActivity ask
 * for the selector, builds the selector from that intent and clicks Bob's row. Robolectric does
 * not pass results between activities, so the selector's result is handed to the router by hand.
 * The app-facing answer must name Bob's uid and login.
 */
package com.yandex.pass.internal.ui.domik.selector;

import com.yandex.pass.AppReceivers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.R;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.update.ConfigStore;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.api.Passport;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.internal.ui.router.RouterActivity;
import com.yandex.pass.task.ExecutableTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.concurrent.ExecutorService;

/**
 * The app's login intent with accounts on the device: the router opens the account selector, and
 * the account picked there goes back to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSelectorActivityTest {

    /**
     * The executor in place before the test, restored in restoreExecutor so other tests see it
     * again.
     */
    private ExecutorService executor;

    @Before
    public void runTasksInPlace() {
        AppReceivers.removeAccountsChangedReceiver();
        executor = ExecutableTask.executor;
        // A direct executor runs tasks on the calling thread, so account saving and screen loading
        // complete synchronously.
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
    }

    @After
    public void restoreExecutor() {
        ExecutableTask.executor = executor;
    }

    private void store(Component component, String name, String uid, String displayName) throws Exception {
        // uid.substring(2) drops the first two characters, so "1:43" puts 43 into the JSON; uids
        // here must start with one digit and a colon.
        MasterAccountImpl account = MasterAccountImpl.fromStrings(name, "master-token", uid,
                "{\"uid\":" + uid.substring(2) + ",\"display_name\":\"" + displayName + "\",\"primary_alias_type\":1,\"avatar_url\":\"https://avatars.example/0\"}", null, null, null);
        // Accounts are saved through the component's own use cases, the same path a password login
        // takes, so the router finds them on the device.
        new ConfigStore(component.getAccountUseCase(), component.getAccountsRetriever(), component.getEventReporter())
                .saveAccount(account, AuthMappers.PASSWORD_LOGIN.getEvent());
    }

    @Test
    public void theAccountPickedInTheSelectorGoesBackToTheApp() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"), new AccountProperties(
                Collections.singletonMap(Environment.PRODUCTION, new ClientCredentials2("client", "secret")), null, null, null, null));
        store(ComponentHolder.get(), "alice", "1:42", "Alice");
        store(ComponentHolder.get(), "bob", "1:43", "Bob");

        Intent login = Passport.createPassportApi(context).createLoginIntent(context,
                new LoginProperties.PropertiesBuilder().withDefaults().build());
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The router must start the selector for a result rather than going straight to sign-in,
        // since accounts exist.
        ShadowActivity.IntentForResult selectorIntent = shadowOf(router).getNextStartedActivityForResult();
        assertEquals(AccountSelectorActivity.class.getName(), selectorIntent.intent.getComponent().getClassName());

        AccountSelectorActivity selector = Robolectric.buildActivity(AccountSelectorActivity.class, selectorIntent.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = selector.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler);
        // Measuring and laying out make the RecyclerView create its rows; without this
        // getChildCount is zero and the loop clicks nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Only the row whose name reads Bob is clicked; the 2000-pixel height leaves room for both
        // rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.text_primary_display_name);
            if ("Bob".equals(name.getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The selector's result is delivered to the router manually, with the intent it was
        // started with.
        shadowOf(router).receiveResult(selectorIntent.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        Intent answer = shadowOf(router).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(router).getResultCode());
        // 43 is the uid stored for bob, recovered from the login result the app would parse.
        assertEquals(43, Passport.createPassportLoginResult(answer).getUid().getValue());
        // "authAccount" is the account-name key that Android's AccountManager uses, here set to
        // the name stored for Bob.
        assertEquals("bob", answer.getStringExtra("authAccount"));
    }
}
