package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.Futures;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.notifications.NotificationType;
import ru.yandex.blackwolf.notifications.oreo.DeleteNotificationChannelsCommandRequest;
import ru.yandex.blackwolf.service.CommandExecutor;
import ru.yandex.blackwolf.service.CompositeSchedulerSource;
import ru.yandex.blackwolf.service.DelegatingCommandRouter;
import ru.yandex.blackwolf.service.RequestTracker;
import ru.yandex.blackwolf.service.RequestTrackerListener;
import ru.yandex.blackwolf.service.SchedulerSource;
import ru.yandex.blackwolf.stats.TechEventsAgent;

@RunWith(RobolectricTestRunner.class)
public class AccountCommandQueueTest {

    private final NotificationManager notifications = (NotificationManager) ApplicationProvider
            .getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

    /** The app's executor over the account's queue, routed the way DiskApplication routes it. */
    private CommandExecutor appQueue(Credentials2 account) {
        AppComponent parent = (AppComponent) Proxy.newProxyInstance(AppComponent.class.getClassLoader(),
                new Class<?>[] {AppComponent.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getNotificationManager")) {
                        return notifications;
                    }
                    Object answer = DelegatingAppComponentTest.badgeToggleInputs(method.getName());
                    if (answer == null) {
                        throw new AssertionError("parent asked for " + method.getName());
                    }
                    return answer;
                });
        SchedulerSource accountQueue = DaggerDelegatingAppComponent.builder().appComponent(parent)
                .appModule(new AppModule(account)).build().holder().getQueue();
        CompositeSchedulerSource registry = new CompositeSchedulerSource();
        registry.addScheduler(new DelegatingCommandRouter(() -> accountQueue));
        RequestTrackerListener idle = new RequestTrackerListener() {
            @Override public void onRequestStarted(ru.yandex.blackwolf.service.CommandRequest request) { }
            @Override public void onRequestFinished(ru.yandex.blackwolf.service.CommandRequest request) { }
            @Override public void onIdle() { }
        };
        TechEventsAgent stats = new TechEventsAgent() {
            @Override public void logEventWithoutParams(String eventName) { }
            @Override public void logEvent(String eventName, Map<String, Object> params) { }
            @Override public void logSimpleEvent(String eventName) { }
            @Override public void logTimedEvent(String eventName, Map<String, Object> params) { }
        };
        return new CommandExecutor(Futures.immediateFuture(registry), new RequestTracker(idle), stats);
    }

    private void createChannels(String account) {
        for (NotificationType type : NotificationType.values()) {
            notifications.createNotificationChannel(new NotificationChannel(type.getChannelId(account), type.name(),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Test
    public void deleteChannelsRequestReachesItsHandler() {
        createChannels("user");
        createChannels("other");
        appQueue(new Credentials2("user", 1L, "User")).submit(new DeleteNotificationChannelsCommandRequest());
        assertEquals(NotificationType.values().length, notifications.getNotificationChannels().size());
        assertNotNull(notifications.getNotificationChannel(NotificationType.values()[0].getChannelId("other")));
    }
}
