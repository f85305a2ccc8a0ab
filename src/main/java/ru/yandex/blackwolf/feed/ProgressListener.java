/*
 * Callback that receives a progress value as an int.
 */
package ru.yandex.blackwolf.feed;

public interface ProgressListener {

    void onProgress(int progress);
}
