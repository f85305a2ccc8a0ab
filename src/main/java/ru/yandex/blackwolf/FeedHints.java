package ru.yandex.blackwolf;

import android.content.Context;

/**
 * The feed's hint bubbles: FeedFragment calls show(Context) once the feed has items and
 * resume(Context) in onResume. No hint content is known, so none is shown.
 */
public final class FeedHints {
    private FeedHints() {
    }

    public static void show(Context context) {
    }

    public static void resume(Context context) {
    }
}
