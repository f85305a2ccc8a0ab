/*
 * Signs in and waits for the photo-unlimited mode to be known, then opens home and waits for the
 * banner fragment before clicking its close button. It then runs the scheduled-requests job (id
 * SCHEDULED) by hand, up to five times, until the pending job's extras name
 * ShowPhotounlimPushCommandRequest. It checks that job's delay is over 13 days, runs it, and waits
 * for a notification with the campaign push title. waitFor both sleeps and advances the main
 * looper, because the work spans background threads and main-thread callbacks.
 */
package ru.yandex.blackwolf.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.RunningActions;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerFragment;
import ru.yandex.blackwolf.campaign.photounlim.command.ShowPhotounlimPushCommandRequest;
import ru.yandex.blackwolf.gallery.ServerAlbumsTest;
import ru.yandex.blackwolf.service.DiskJobService;
import ru.yandex.blackwolf.settings.AutoUploadSettings;

/**
 * The photo-unlimited banner's close postpones the campaign: the postpone request schedules the campaign's push two weeks
 * on, as DiskJobService's scheduled-requests job; when the system runs that job at that time, the push is shown.
 * Task scheduling is on, as the server's disk_android_stop_tasks_scheduling experiment leaves it outside debug builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhotounlimPostponeTest.App.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PhotounlimPostponeTest {

    /** The job of the requests scheduled for a time (JobCommandScheduler's). */
    private static final int SCHEDULED = 95715276;

    /**
     * The experiment is stored before super.onCreate() runs the start, so its value is already
     * there when startup reads it.
     */
    public static class App extends StartTest.Start {
        @Override
        public void onCreate() {
            ServerAlbumsTest.storeExperiment(this, "disk_android_stop_tasks_scheduling", false);
            super.onCreate();
        }
    }

    /**
     * Up to 600 rounds of 100 ms of sleep plus 100 ms of main-looper time, about a minute. It
     * returns quietly on timeout, so each caller asserts afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static JobScheduler jobs() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * A null job gives null, so callers can compare results without their own null checks.
     */
    private static String request(JobInfo job) {
        return job == null ? null : job.getExtras().getString("reason_command_request_name");
    }

    /** The system starts the job's service and hands it the job. */
    private static void run(JobInfo job) {
        // Builds JobParameters through its hidden 13-argument constructor, carrying the job's id
        // and extras, with the other arguments null, 0 or false. It works only while the platform
        // constructor keeps this signature.
        JobParameters parameters = ReflectionHelpers.callConstructor(JobParameters.class, ClassParameter.from(IBinder.class, null),
                ClassParameter.from(String.class, null), ClassParameter.from(int.class, job.getId()),
                ClassParameter.from(PersistableBundle.class, job.getExtras()), ClassParameter.from(Bundle.class, null),
                ClassParameter.from(ClipData.class, null), ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false), ClassParameter.from(Uri[].class, null),
                ClassParameter.from(String[].class, null), ClassParameter.from(Network.class, null));
        // Starts a new DiskJobService each run and hands it the job directly, as the system would
        // when the job falls due.
        Robolectric.buildService(DiskJobService.class).create().get().onStartJob(parameters);
    }

    /**
     * Runs before and after each test, so no running actions carry over between tests.
     */
    @Before
    @After
    public void forgetRunningActions() throws ReflectiveOperationException {
        RunningActions.forget();
    }

    @Test
    public void closedBannerPostponesTheCampaignWhosePushTheScheduledJobShows() throws Exception {
        SignedInStartTest.signIn();
        // The start fetches the user's unlimited-upload state from the server; with it known, the home screen's banner
        // offers the campaign.
        AutoUploadSettings upload = ((DiskApplication) RuntimeEnvironment.getApplication()).getUserComponent().settingsManager().getPromoSettings();
        // -1 means the mode is not yet known, so the banner cannot offer the campaign until the
        // server's answer arrives.
        waitFor(() -> upload.getPhotoUnlimMode() != -1);
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        // The banner fragment's child manager holds the promo in promo_controller_container. The
        // wait ends when that promo is the photo-unlimited one.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.banner).getChildFragmentManager()
                .findFragmentById(R.id.promo_controller_container) instanceof PhotounlimBannerFragment);
        View close = main.findViewById(R.id.bannerCloseButton);
        assertNotNull(close);
        close.performClick();
        // The close is handled asynchronously, so the test waits for the button to be hidden
        // before looking at the scheduled jobs.
        waitFor(() -> !close.isShown());
        assertFalse(close.isShown());

        // The scheduled-requests job stands for the earliest request; each run hands on to the next.
        for (int i = 0; i < 5 && !ShowPhotounlimPushCommandRequest.class.getName().equals(request(jobs().getPendingJob(SCHEDULED))); i++) {
            // No pending job is possible here. The loop then only waits, using a null earlier
            // request in the comparison below.
            JobInfo earlier = jobs().getPendingJob(SCHEDULED);
            // Running the job handles the earliest request, which should schedule the job again
            // for the next one. The wait below needs a request name different from the one just
            // run.
            if (earlier != null) run(earlier);
            // the next request's job, once scheduled (under load the run's job can be gone before the next is there)
            waitFor(() -> request(jobs().getPendingJob(SCHEDULED)) != null
                    && !request(jobs().getPendingJob(SCHEDULED)).equals(request(earlier)));
        }
        JobInfo push = jobs().getPendingJob(SCHEDULED);
        assertEquals(ShowPhotounlimPushCommandRequest.class.getName(), request(push));
        // 13 days is 1,123,200,000 ms, so a two-week postpone passes while a job due sooner fails.
        // The message shows the actual latency.
        assertTrue(String.valueOf(push.getMinLatencyMillis()), push.getMinLatencyMillis() > TimeUnit.DAYS.toMillis(13));

        run(push);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        String title = main.getString(R.string.campaign_unlim_push_title);
        // Scans every posted notification for an EXTRA_TITLE equal to the campaign push title.
        BooleanSupplier pushShown = () -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(shown -> title.equals(shown.extras.getString(Notification.EXTRA_TITLE)));
        waitFor(pushShown);
        assertTrue(pushShown.getAsBoolean());
    }
}
