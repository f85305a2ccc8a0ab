/*
 * Exposes one shared ComponentProvider for VideoPlayerInjector through the static instance field;
 * the private constructor blocks any other instance.
 */
package ru.yandex.blackwolf.video;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class VideoPlayerInjectorHolder extends ComponentProvider<VideoPlayerInjector> {

    public static final VideoPlayerInjectorHolder instance = new VideoPlayerInjectorHolder();

    private VideoPlayerInjectorHolder() {
        super(VideoPlayerInjector.class);
    }
}
