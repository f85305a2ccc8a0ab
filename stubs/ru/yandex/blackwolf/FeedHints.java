/*
 * Stand-in for ru.yandex.blackwolf.FeedHints, the feed's hint bubbles (the class is not in the source; only
 * FeedFragment calls it: show(Context) once the feed has items, resume(Context) in onResume). Written from
 * those two calls: no hint content is known, so none is shown.
 */
package ru.yandex.blackwolf;

import android.content.Context;

public final class FeedHints {
    private FeedHints() {
    }

    public static void show(Context context) {
    }

    public static void resume(Context context) {
    }
}
