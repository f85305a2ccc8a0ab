/*
 * Player menu item bound to audio_goto_track. Once attached, it registers with the player events
 * object. A tap opens the directory of the current playlist, focused on the track being played.
 */
package ru.yandex.blackwolf.audio;

import javax.inject.Inject;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.audioplayer.AudioPlayerEventsRef;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.OptionsMenuController;

/**
 * Player menu item "go to track": opens the folder of the playlist with the current track in
 * focus.
 */
public class PlaylistMenuAction extends OptionsMenuController.PageAction {

    @Inject
    MusicPlaylist playlist;
    @Inject
    NavigationIntents intents;

    public PlaylistMenuAction() {
        super(new MenuOptions.MenuItemOption(R.id.audio_goto_track));
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        AudioPlayerEventsRef.INSTANCE.getFromOption(this).onPlaylistMenuAction(this);
    }

    @Override
    public void onInvoke() {
        final MusicPlaylist.Playlist current = playlist.getCurrent();
        // With no playlist set, a tap does nothing.
        if (current != null) {
            // The current file's name is passed as the item to focus when the directory opens.
            getActivity().startActivity(intents.openDirectoryWithFocus(current.getDir(),
                    current.getCurrentFile().getName(), false));
        }
    }
}
