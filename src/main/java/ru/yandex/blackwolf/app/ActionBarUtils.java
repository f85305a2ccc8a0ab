/*
 * Fetches the support action bar of an activity, or of a fragment's host activity, and passes it
 * through Preconditions2.checkNotNull.
 */
package ru.yandex.blackwolf.app;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.util.Preconditions2;

public final class ActionBarUtils {
    public static ActionBar getActionBar(AppCompatActivity activity) {
        return Preconditions2.checkNotNull(getSupportActionBar(activity));
    }

    public static ActionBar getActionBar(Fragment fragment) {
        // Casts the host to AppCompatActivity, so a fragment hosted by any other non-null activity
        // type fails here with ClassCastException.
        return Preconditions2.checkNotNull(getSupportActionBar((AppCompatActivity) fragment.getActivity()));
    }


    /**
     * Unlike both getActionBar overloads, returns the bar unchecked, so the caller must handle a
     * null result.
     */
    public static ActionBar getSupportActionBar(AppCompatActivity activity) {
        return activity.getSupportActionBar();
    }
}
