/*
 * Returns the activity as an InsetsDispatcher.InsetsOwner and fails fast when it does not
 * implement that interface.
 */
package ru.yandex.blackwolf.util;

import android.app.Activity;

public final class WindowInsetsHelper {
    public static final InsetsDispatcher.InsetsOwner getInsetsHolder(Activity activity) {
        return requireHolder(activity);
    }

    private static final InsetsDispatcher.InsetsOwner requireHolder(Activity activity) {
        InsetsDispatcher.InsetsOwner insetsOwner;
        // A null activity also fails the instanceof test, so it ends in the
        // IllegalArgumentException below rather than a null result.
        if (!(activity instanceof InsetsDispatcher.InsetsOwner)) {
            insetsOwner = null;
        } else {
            insetsOwner = (InsetsDispatcher.InsetsOwner) activity;
        }
        if (insetsOwner == null) {
            throw new IllegalArgumentException("Activity must implement WindowInsetsManager.Holder");
        }

        return insetsOwner;
    }


}
