/*
 * Tests SplashPresenterImpl without Robolectric by recording, in one ordered list, each call it
 * makes on fake SplashActionController and SplashView objects. Each test attaches a view and
 * presses buttons, then compares the whole event sequence. This pins down both which calls are
 * made and their order. The config handed to the settings screen is captured separately and
 * checked.
 */
package ru.yandex.searchlib.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.yandex.searchlib.UiConfig;

public class SplashPresenterImplTest {

    /**
     * One shared log for the controller and the view, so the assertions also check the order of
     * calls across the two objects.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each controller method appends its own tag; logEvent adds the action after "log:".
     */
    private final SplashActionController controller = new SplashActionController() {
        @Override public void onShow() { events.add("show"); }
        @Override public void logShown() { events.add("logShown"); }
        @Override public void logEvent(String action) { events.add("log:" + action); }
        @Override public void onYes() { events.add("yes"); }
        @Override public void onNo() { events.add("no"); }
        @Override public void onOk() { events.add("ok"); }
        @Override public void onIdle() { events.add("idle"); }
        @Override public void onBackClick() { events.add("close"); }
        @Override public void onBack() { events.add("back"); }
        @Override public void onSettings() { events.add("settings"); }
    };

    private UiConfig settingsConfig;

    private final SplashView view = new SplashView() {
        @Override public void setupViews(boolean optInMode, UiConfig uiConfig) { events.add("setup:" + optInMode); }
        // Keeps the config the presenter gives the settings screen for the final check.
        @Override public void openConfig(UiConfig uiConfig) { settingsConfig = uiConfig; events.add("openConfig"); }
        @Override public void onDismiss() { events.add("dismiss"); }
    };

    /**
     * Bar and widget are both enabled and each returns a non-null intent, so a null bar intent in
     * the final check can only come from the config the presenter passes to openConfig.
     */
    private final UiConfig config = new UiConfig() {
        @Override public boolean isBarEnabled() { return true; }
        @Override public Intent getBarIntent(Context context) { return new Intent("bar"); }
        @Override public boolean isWidgetEnabled() { return true; }
        @Override public Intent getWidgetIntent(Context context) { return new Intent("widget"); }
    };

    @Test
    public void optInSplashInstallsOnYesAndClosesItself() {
        // The third argument true shows up as the "setup:true" event.
        final SplashPresenterImpl presenter = new SplashPresenterImpl(config, controller, true);

        presenter.attach(view, false);
        presenter.onPositiveButtonClicked();

        // Attaching gives show, logShown and setup:true; the positive button in this mode gives
        // yes, then log:yes, then dismiss.
        assertEquals(Arrays.asList("show", "logShown", "setup:true", "yes", "log:yes", "dismiss"), events);
    }

    @Test
    public void answersOfTheOtherButtonsAndOfBack() {
        final SplashPresenterImpl presenter = new SplashPresenterImpl(config, controller, false);
        presenter.attach(view, true);
        // Clears the events from attaching, so only the button and back answers are compared.
        events.clear();

        presenter.onPositiveButtonClicked();
        presenter.onNegativeButtonClicked();
        presenter.onBackPressed();
        presenter.onSettingsClicked();

        // In this mode positive means ok; each of positive and negative logs its action and
        // dismisses. Back gives close then back with no log, and settings opens the config view
        // before the controller hears idle and then settings.
        assertEquals(Arrays.asList("ok", "log:ok", "dismiss", "no", "log:no", "dismiss",
                "close", "back", "openConfig", "idle", "settings"), events);
        // The settings screen gets no bar intent from the splash.
        assertNull(settingsConfig.getBarIntent(null));
    }
}
