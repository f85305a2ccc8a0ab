/*
 * Holds a single shared ComponentProvider keyed to the AudioMenuListener type; the private
 * constructor leaves INSTANCE as the only instance.
 */
package ru.yandex.blackwolf.audioplayer;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class AudioPlayerEventsRef extends ComponentProvider<AudioMenuListener> {

    public static final AudioPlayerEventsRef INSTANCE = new AudioPlayerEventsRef();

    private AudioPlayerEventsRef() {
        super(AudioMenuListener.class);
    }
}
