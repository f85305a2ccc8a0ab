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

import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.campaign.photounlim.command.PostponePhotounlimCommandRequest;
import ru.yandex.blackwolf.campaign.photounlim.command.ShowPhotounlimPushCommandRequest;
import ru.yandex.blackwolf.gallery.ServerAlbumsTest;
import ru.yandex.blackwolf.service.DiskJobService;

/**
 * The photo-unlimited banner's close postpones the campaign: the postpone runs as a DiskJobService job, which schedules
 * the campaign's push two weeks on; when the system runs the scheduled-requests job at that time, the push is shown.
 * Task scheduling is on, as the server's disk_android_stop_tasks_scheduling experiment leaves it outside debug builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhotounlimPostponeTest.App.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PhotounlimPostponeTest {

    /** The job of the requests scheduled for a time (JobCommandScheduler's). */
    private static final int SCHEDULED = 95715276;
    /** The job that runs with a request started at once (JobReason.INSTANT). */
    private static final int INSTANT = 914542295;

    public static class App extends StartTest.Start {
        @Override
        public void onCreate() {
            ServerAlbumsTest.storeExperiment(this, "disk_android_stop_tasks_scheduling", false);
            super.onCreate();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static JobScheduler jobs() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static String request(JobInfo job) {
        return job == null ? null : job.getExtras().getString("reason_command_request_name");
    }

    /** The system starts the job's service and hands it the job. */
    private static void run(JobInfo job) {
        JobParameters parameters = ReflectionHelpers.callConstructor(JobParameters.class, ClassParameter.from(IBinder.class, null),
                ClassParameter.from(String.class, null), ClassParameter.from(int.class, job.getId()),
                ClassParameter.from(PersistableBundle.class, job.getExtras()), ClassParameter.from(Bundle.class, null),
                ClassParameter.from(ClipData.class, null), ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false), ClassParameter.from(Uri[].class, null),
                ClassParameter.from(String[].class, null), ClassParameter.from(Network.class, null));
        Robolectric.buildService(DiskJobService.class).create().get().onStartJob(parameters);
    }

    @Test
    public void closedBannerPostponesTheCampaignWhosePushTheScheduledJobShows() throws Exception {
        MainActivity main = SignedInStartTest.startSignedIn();
        main.onWindowFocusChanged(true);
        waitFor(() -> main.findViewById(R.id.bannerCloseButton) != null && main.findViewById(R.id.bannerCloseButton).isShown());
        View close = main.findViewById(R.id.bannerCloseButton);
        assertNotNull(close);
        close.performClick();
        waitFor(() -> !close.isShown());
        assertFalse(close.isShown());
        assertEquals(PostponePhotounlimCommandRequest.class.getName(), request(jobs().getPendingJob(INSTANT)));
        run(jobs().getPendingJob(INSTANT));

        // The scheduled-requests job stands for the earliest request; each run hands on to the next.
        for (int i = 0; i < 5 && !ShowPhotounlimPushCommandRequest.class.getName().equals(request(jobs().getPendingJob(SCHEDULED))); i++) {
            JobInfo earlier = jobs().getPendingJob(SCHEDULED);
            if (earlier != null) run(earlier);
            waitFor(() -> !String.valueOf(request(earlier)).equals(request(jobs().getPendingJob(SCHEDULED))));
        }
        JobInfo push = jobs().getPendingJob(SCHEDULED);
        assertEquals(ShowPhotounlimPushCommandRequest.class.getName(), request(push));
        assertTrue(String.valueOf(push.getMinLatencyMillis()), push.getMinLatencyMillis() > TimeUnit.DAYS.toMillis(13));

        run(push);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        String title = main.getString(R.string.campaign_unlim_push_title);
        BooleanSupplier pushShown = () -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(shown -> title.equals(shown.extras.getString(Notification.EXTRA_TITLE)));
        waitFor(pushShown);
        assertTrue(pushShown.getAsBoolean());
    }
}
