package ru.yandex.blackwolf.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * The input method manager keeps the view it last served, and with it a destroyed activity. When
 * an activity is destroyed, the served views that belong to it are let go.
 */
final class InputMethodManagerLeaks {

    private InputMethodManagerLeaks() {
    }

    static void fixInputMethodManagerLeak(Application application) {
        final InputMethodManager inputMethodManager =
                (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        final Field servedView;
        final Field nextServedView;
        try {
            servedView = InputMethodManager.class.getDeclaredField("mServedView");
            nextServedView = InputMethodManager.class.getDeclaredField("mNextServedView");
            servedView.setAccessible(true);
            nextServedView.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // Another platform version keeps them otherwise: nothing to fix there.
            return;
        }
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (inputMethodManager) {
                    release(inputMethodManager, servedView, activity);
                    release(inputMethodManager, nextServedView, activity);
                }
            }
        });
    }

    private static void release(InputMethodManager manager, Field field, Activity activity) {
        try {
            View view = (View) field.get(manager);
            if (view != null && view.getContext() == activity) {
                field.set(manager, null);
            }
        } catch (IllegalAccessException e) {
            // setAccessible succeeded above, so the field stays readable.
        }
    }
}
