package ru.yandex.blackwolf.audio;

import ru.yandex.blackwolf.NavigationIntents;

/**
 * Sets the package-private injected fields of the audio menu actions for the component.
 */
public final class AudioMenuActionInjector {

    public static void injectPlayerController(AudioMenuAction instance, PlayerController playerController) {
        instance.playerController = playerController;
    }

    public static void injectPlaylist(PlaylistMenuAction instance, MusicPlaylist playlist) {
        instance.playlist = playlist;
    }

    public static void injectIntents(PlaylistMenuAction instance, NavigationIntents intents) {
        instance.intents = intents;
    }
}
