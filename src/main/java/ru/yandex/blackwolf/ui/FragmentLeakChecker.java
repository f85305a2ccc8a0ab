/*
 * In debug builds only, posts a check to a handler. When the check runs and the fragment then has
 * no view, it walks every class from the fragment's own up to Object and throws if any non-static,
 * non-primitive field holds a View. The exception created at call time becomes the cause, so the
 * failure points back to where the check was requested.
 */
package ru.yandex.blackwolf.ui;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Throwables;

/**
 * Debug check: a fragment without a view must not keep references to views in its fields.
 */
public class FragmentLeakChecker {
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * initializes this class.
     */
    private static final Handler handler = new Handler();

    public static void checkFragmentLeak(final Fragment fragment) {
        if (!DebugFlags.DEBUG) {
            return;
        }

        final Exception exception = new Exception("detected here");
        handler.post(() -> checkFragmentViewLeak(fragment, exception));
    }

    private static void checkFragmentViewLeak(Fragment fragment, Exception exception) {
        if (fragment.getView() == null) {
            checkClassHierarchy(fragment, exception);
        }
    }

    private static void checkFieldsForViews(Class<?> klass, Object item, Exception exception) {
        for (Field field : klass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                continue;
            }

            Object viewObj = null;
            field.setAccessible(true);

            try {
                viewObj = field.get(item);
            } catch (Exception e) {
                Throwables.unwrap(e);
            }

            if (viewObj instanceof View) {
                throw new IllegalStateException("expected null " + field, exception);
            }
        }
    }

    private static void checkClassHierarchy(Object item, Exception exception) {
        Class<?> klass = item.getClass();
        while (!klass.equals(Object.class)) {
            checkFieldsForViews(klass, item, exception);
            klass = klass.getSuperclass();
        }
    }
}
