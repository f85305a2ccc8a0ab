package com.yandex.pass.internal.ui.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.api.Passport;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.identifier.ui.IdentifierFragment;
import com.yandex.pass.internal.ui.domik.DomikActivity;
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
 * The app's login intent: the router finds no accounts and opens the sign-in screens, whose first
 * step asks for the login.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

    private ExecutorService executor;

    @Before
    public void runTasksInPlace() {
        executor = ExecutableTask.executor;
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
    }

    @After
    public void restoreExecutor() {
        ExecutableTask.executor = executor;
    }

    @Test
    public void theLoginIntentOpensTheIdentifierStep() {
        Context context = ApplicationProvider.getApplicationContext();
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"), new AccountProperties(
                Collections.singletonMap(Environment.PRODUCTION, new ClientCredentials2("client", "secret")), null, null, null, null));
        Intent login = Passport.createPassportApi(context).createLoginIntent(context,
                new LoginProperties.PropertiesBuilder().withDefaults().build());

        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent domik = shadowOf(router).getNextStartedActivity();
        assertEquals(DomikActivity.class.getName(), domik.getComponent().getClassName());

        DomikActivity activity = Robolectric.buildActivity(DomikActivity.class, domik).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(IdentifierFragment.TAG));
    }
}
