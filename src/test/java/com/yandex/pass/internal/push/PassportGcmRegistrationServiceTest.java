package com.yandex.pass.internal.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.test.core.app.ApplicationProvider;

import com.yandex.pass.LocalSignIn;
import com.yandex.pass.di.component.Component;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.blackwolf.notifications.FirebaseOnDevice;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.signin.SignInServer;

/**
 * Signing an account in queues the push registration; the service subscribes the account on the server with the
 * app's Firebase token once, and does not send it again while the token stays the same.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportGcmRegistrationServiceTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private SignInServer server;

    @After
    public void tearDown() throws Exception {
        FirebaseOnDevice.stop();
        server.stop();
    }

    @Test
    public void aSignedInAccountIsSubscribedToPushesOnce() throws Exception {
        server = LocalSignIn.server();
        Component component = LocalSignIn.init(server, (path, query, body) -> {
            requests.add(path + "?" + body);
            return null;
        });
        // Firebase started, with the token of the app's sender (its push engine's) that the push service gave the device.
        FirebaseOnDevice.start(ApplicationProvider.getApplicationContext(), "YOUR_FCM_SENDER_ID|*", "fcm-token");

        // JobIntentService keeps the job scheduler of the first context that queued work; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        LocalSignIn.saveAlice(component);
        requests.clear();
        Context context = ApplicationProvider.getApplicationContext();
        List<JobInfo> jobs = context.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(PassportGcmRegistrationService.class.getName(), jobs.get(0).getService().getClassName());

        PassportGcmRegistrationService service = Robolectric.buildService(PassportGcmRegistrationService.class).create().get();
        service.onHandleWork(new Intent());
        service.onHandleWork(new Intent());

        assertEquals(requests.toString(), 1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("/1/bundle/push/subscribe/?") && requests.get(0).contains("push_token=fcm-token"));
    }
}
