package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.core.di.ComponentHolder;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.blackwolf.provider.DiskProcessContentProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class StartTest {

    /**
     * The app, with the disk-process provider created first, as Android does (Robolectric creates it later),
     * and the sign-in library's component, which its ':passport' process builds (Robolectric runs one process).
     */
    public static class App extends DiskApplication {
        @Override
        public void onCreate() {
            new DiskProcessContentProvider().onCreate();
            super.onCreate();
            ComponentHolder.init(this, YandexMetricaInternal.getReporter(this, "key"),
                    new AccountProperties(Collections.emptyMap(), null, null, null, null));
        }
    }

    @Test
    public void launcherOpensFirstScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).create().get();
        // No account on a fresh install: the launcher hands over to the login screen and closes.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(login).getNextStartedActivity();
        System.out.println("first screen: " + login.getClass().getName() + " -> "
                + (picker == null ? null : picker.getComponent()));
        print(login.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getVisibility() == View.VISIBLE) System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
