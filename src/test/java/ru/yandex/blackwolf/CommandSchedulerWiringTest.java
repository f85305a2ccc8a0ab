package ru.yandex.blackwolf;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.jobs.JobCommandScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class CommandSchedulerWiringTest {

    /** From Android N on (here SDK 35) the app schedules commands through JobScheduler, one scheduler per app. */
    @Test
    public void appSchedulesThroughJobScheduler() {
        AppComponent app = ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent();
        CommandScheduler scheduler = app.getCommandScheduler();
        assertTrue(scheduler.getClass().getName(), scheduler instanceof JobCommandScheduler);
        assertSame(scheduler, app.getCommandScheduler());
    }
}
