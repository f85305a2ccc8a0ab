package com.yandex.pal

/**
 * Runs bg in the background and hands its result to ui on the main thread.
 */
fun <T> async(bg: () -> T, ui: (T) -> Unit) {
    BackgroundTasks.executeAsync(bg, ui)
}
