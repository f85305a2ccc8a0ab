package ru.yandex.blackwolf.video;

/**
 * Obtained through VideoPlayerInjectorHolder. It has one inject method for each framework-created
 * class that needs fields filled.
 */
public interface VideoPlayerInjector {
    /**
     * Inject dependencies into a {@link VideoPlayerActivity} object.
     *
     * @param target An object that has been created by the Android framework.
     */
    void injectActivity(VideoPlayerActivity target);

    /**
     * Inject dependencies into a {@link VideoPlayerFragment} object.
     *
     * @param target An object that has been created by the Android framework.
     */
    void injectFragment(VideoPlayerFragment target);
}
