/*
 * Callback that receives an integer progress value through updateProgress.
 */
package ru.yandex.blackwolf.progress;

public interface ProgressListener {

    void updateProgress(int progress);

}
