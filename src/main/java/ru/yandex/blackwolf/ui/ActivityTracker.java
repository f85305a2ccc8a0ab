/*
 * Contract for tracking which activity classes are shown, finishing or hiding them by class,
 * following pause and resume, and notifying registered listeners of events.
 */
package ru.yandex.blackwolf.ui;

import android.app.Activity;

public interface ActivityTracker {
    public interface Listener {
        void onEvent();
    }

    void addListener(Listener listener);
    <A extends Activity> void finishActivity(Class<A> activityClass);
    <A extends Activity> boolean isActivityShown(Class<A> activityClass);
    boolean isResumed();
    void onPause();
    void onResume();
    <A extends Activity> void hideActivity(Class<A> activityClass);
}
