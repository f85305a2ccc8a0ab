/*
 * Holds an optional bar component and an optional widget component, plus the preferences they
 * share. Equality, hashing and text output depend only on which of the two are present. The flags
 * travel through a Bundle or Intent under the keys moduleName + ".bar" and moduleName + ".widget".
 * apply and applyIfPresent pass the same editor to each present component, bar first.
 * updatePreferences adds a one-time clearing of notification preferences between two
 * applyIfPresent passes. Builder copies an instance and lets the flags be changed.
 */
package ru.yandex.searchlib.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.preferences.LocalPreferences;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.util.Log;

/**
 * Value object that wraps splash components
 */
public class SplashComponents implements SplashComponent {
    /**
     * These three are package-private so Builder(SplashComponents) can copy them.
     */
    final Context appContext;
    final NotificationPreferences notificationPreferences;
    final LocalPreferencesHelper preferencesHelper;
    /**
     * Null means the component is absent; hasBar and hasWidget test exactly this.
     */
    private final SplashComponent barComponent;
    private final SplashComponent widgetComponent;

    /**
     * Each true flag creates a fresh component from the given context; false leaves that slot
     * null.
     */
    SplashComponents(Context context,
                     NotificationPreferences notificationPreferences,
                     LocalPreferencesHelper preferencesHelper,
                     boolean isBar, boolean isWidget) {
        this(context, notificationPreferences, preferencesHelper,
                isBar ? new BarSplashComponent(context, notificationPreferences) : null,
                isWidget ? new WidgetSplashComponent(context, notificationPreferences) : null);
    }

    SplashComponents(Context context,
                     NotificationPreferences notificationPreferences,
                     LocalPreferencesHelper preferencesHelper,
                     Intent intent, String moduleName) {
        // A null intent leads to a null bundle, which the next constructor reads as neither
        // component.
        this(context, notificationPreferences, preferencesHelper, intent != null ? intent.getExtras() : null,
                moduleName);
    }

    SplashComponents(Context context,
                     NotificationPreferences notificationPreferences,
                     LocalPreferencesHelper preferencesHelper,
                     Bundle bundle, String moduleName) {
        // A missing key defaults to false. With module "splash_components", the bar flag is read
        // from "splash_components.bar".
        this(context, notificationPreferences, preferencesHelper,
                bundle != null && bundle.getBoolean(barKey(moduleName), false),
                bundle != null && bundle.getBoolean(widgetKey(moduleName), false));
    }

    private SplashComponents(Context context,
                             NotificationPreferences notificationPreferences,
                             LocalPreferencesHelper preferencesHelper,
                             SplashComponent barComponent,
                             SplashComponent widgetComponent) {
        // Only the application context is kept, so an instance built from an Activity does not
        // hold on to it.
        this.appContext = context.getApplicationContext();
        this.notificationPreferences = notificationPreferences;
        this.preferencesHelper = preferencesHelper;
        this.barComponent = barComponent;
        this.widgetComponent = widgetComponent;
    }

    private static String barKey(String moduleName) {
        return moduleName + ".bar";
    }

    public static SplashComponents createBarOnly(Context context,
                                                 NotificationPreferences preferences,
                                                 LocalPreferencesHelper preferencesHelper) {
        return new SplashComponents(context, preferences, preferencesHelper, true, false);
    }

    private static String widgetKey(String moduleName) {
        return moduleName + ".widget";
    }

    public static SplashComponents createWidgetOnly(Context context,
                                                    NotificationPreferences preferences,
                                                    LocalPreferencesHelper preferencesHelper) {
        return new SplashComponents(context, preferences, preferencesHelper, false, true);
    }

    /* package */ void saveToIntent(Intent intent, String moduleName) {
        // The capacity of 2 matches the two booleans written. putExtras merges them into the
        // intent's existing extras and replaces any same-named keys.
        Bundle bundle = new Bundle(2);
        saveToBundle(bundle, moduleName);
        intent.putExtras(bundle);
    }

    /* package */ void saveToBundle(Bundle bundle, String moduleName) {
        bundle.putBoolean(barKey(moduleName), hasBar());
        bundle.putBoolean(widgetKey(moduleName), hasWidget());
    }

    @Override
    public void apply(NotificationPreferences.Editor editor) {
        if (barComponent != null) {
            barComponent.apply(editor);
        }

        if (widgetComponent != null) {
            widgetComponent.apply(editor);
        }
    }

    public boolean hasBar() {
        return barComponent != null;
    }

    /**
     * Asks every present component with the given editor and state.
     *
     * @return true if any of the present components returned true
     */
    @Override
    public boolean applyIfPresent(NotificationPreferences.Editor editor, boolean usePreviousState) {
        boolean show = false;

        if (barComponent != null) {
            show = barComponent.applyIfPresent(editor, usePreviousState);
        }

        if (widgetComponent != null) {
            show = widgetComponent.applyIfPresent(editor, usePreviousState) || show;
        }

        return show;
    }

    public boolean hasWidget() {
        return widgetComponent != null;
    }

    /**
     * The first pass uses the previous state. If any component returns true, the method returns at
     * once and preferences stay untouched. Otherwise, on the first sync only, all notification
     * preferences are cleared and the flag is turned off so the clear never repeats. A second pass
     * with usePreviousState false then decides the result.
     */
    public boolean updatePreferences(NotificationPreferences.Editor editor) {
        if (applyIfPresent(editor, true)) {
            return true;
        }

        final LocalPreferences prefs = preferencesHelper.getMigratedPreferences();
        if (prefs.isFirstTimeNotificationSync()) {
            Log.d("[SL:SplashComponent]", "Update notification preferences");
            notificationPreferences.clearNotificationPreferences();
            prefs.setFirstTimeNotificationSync(false);
        }
        else {
            Log.d("[SL:SplashComponent]", "Notification preferences already updated");
        }

        return applyIfPresent(editor, false);
    }

    /**
     * Contexts, preferences and component instances are ignored: two instances with the same
     * presence flags are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o instanceof SplashComponents) {
            SplashComponents another = (SplashComponents) o;
            return another.hasBar() == hasBar() && another.hasWidget() == hasWidget();
        }
        else {
            return false;
        }
    }

    /**
     * Uses the same flags as equals. The possible values are 0 for none, 1 for widget only, 31 for
     * bar only and 32 for both.
     */
    @Override
    public int hashCode() {
        int result = hasBar() ? 1 : 0;
        result = 31 * result + (hasWidget() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SplashComponents{" +
                (hasBar() ? "Bar" : "") +
                (hasWidget() ? "Widget" : "") +
                '}';
    }

    /**
     * Both flags start false. build always creates new component objects, so equal results do not
     * share component instances.
     */
    public static class Builder {
        private final Context appContext;
        private final NotificationPreferences notificationPreferences;
        private final LocalPreferencesHelper preferencesHelper;

        private boolean widgetEnabled;
        private boolean barEnabled;

        public Builder(Context context,
                       NotificationPreferences notificationPreferences,
                       LocalPreferencesHelper preferencesHelper) {
            this.appContext = context.getApplicationContext();
            this.notificationPreferences = notificationPreferences;
            this.preferencesHelper = preferencesHelper;
        }

        /**
         * Copies the shared dependencies and the current presence flags, so a caller can change
         * one flag and build a variant.
         */
        public Builder(SplashComponents other) {
            this(other.appContext, other.notificationPreferences, other.preferencesHelper);

            this.barEnabled = other.hasBar();
            this.widgetEnabled = other.hasWidget();
        }

        public Builder setBar(boolean barEnabled) {
            this.barEnabled = barEnabled;
            return this;
        }

        public SplashComponents build() {
            return new SplashComponents(appContext, notificationPreferences, preferencesHelper,
                    barEnabled, widgetEnabled);
        }

        public Builder setWidget(boolean widgetEnabled) {
            this.widgetEnabled = widgetEnabled;
            return this;
        }
    }
}
