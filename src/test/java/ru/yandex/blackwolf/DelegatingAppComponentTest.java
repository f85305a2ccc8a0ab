package ru.yandex.blackwolf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.commonactions.CopyFilesAction;
import ru.yandex.blackwolf.commonactions.CopyFilesActionFactory;
import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;
import ru.yandex.blackwolf.monitoring.PeriodicJobCommandRequest;
import ru.yandex.blackwolf.service.SchedulerSource;
import ru.yandex.blackwolf.service.ServiceConfig;

@RunWith(RobolectricTestRunner.class)
public class DelegatingAppComponentTest {

    /**
     * What the account queue reads once when it is built: the badge toggle's experiment (not
     * whitelisted, so off) and device check, and the read-only albums toggle (off).
     */
    static Object badgeToggleInputs(String getter) {
        Context context = ApplicationProvider.getApplicationContext();
        switch (getter) {
            case "getExperiments": return new ExperimentsStorage(null, Collections::emptyList);
            case "getContext": return context;
            case "getDeveloperSettings": return new DeveloperSettings(context.getSharedPreferences("dev", Context.MODE_PRIVATE));
            case "getSettings": return new ReadonlyAlbumsToggle(false);
            default: return null;
        }
    }

    /** The account component over a parent that is never asked for anything in these paths. */
    private static DelegatingAppComponent accountComponent(Credentials2 account) {
        AppComponent parent = (AppComponent) Proxy.newProxyInstance(AppComponent.class.getClassLoader(),
                new Class<?>[] {AppComponent.class}, (proxy, method, args) -> {
                    Object answer = badgeToggleInputs(method.getName());
                    if (answer == null) {
                        throw new AssertionError("parent asked for " + method.getName());
                    }
                    return answer;
                });
        return DaggerDelegatingAppComponent.builder().appComponent(parent).appModule(new AppModule(account)).build();
    }

    @Test
    public void accountQueueRunsItsCommandsAndKeepsThemFromTheAnonymousAccount() {
        SchedulerSource signedIn = accountComponent(new Credentials2("user", 1L, "User")).holder().getQueue();
        ServiceConfig periodic = signedIn.findScheduler(new PeriodicJobCommandRequest());
        assertTrue(signedIn.getSupportedTypes().contains(PeriodicJobCommandRequest.class));
        assertNotNull(periodic.factory);
        assertTrue(periodic != ServiceConfig.DEFAULT);

        SchedulerSource anonymous = accountComponent(Credentials2.ANONYMOUS).providerHolder().get().getQueue();
        assertSame(SchedulerSource.defaultConfig, anonymous.findScheduler(new PeriodicJobCommandRequest()));
    }

    @Test
    public void restoredActionsFindTheirFactory() {
        assertTrue(accountComponent(new Credentials2("user", 1L, "User")).getActionHandlers()
                .get(CopyFilesAction.class) instanceof CopyFilesActionFactory);
    }
}
