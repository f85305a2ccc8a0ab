package ru.yandex.blackwolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.blackwolf.provider.DiskProcessContentProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class StartTest {

    /** The app, with the disk-process provider created first, as Android does (Robolectric creates it later). */
    public static class App extends DiskApplication {
        @Override
        public void onCreate() {
            new DiskProcessContentProvider().onCreate();
            super.onCreate();
        }
    }

    @Test
    public void launcherOpensFirstScreen() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("first screen: " + activity.getClass().getName() + " finishing=" + activity.isFinishing()
                + " next=" + (next == null ? null : next.getComponent()));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getVisibility() == View.VISIBLE) System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
