/*
 * Player menu item bound to the audio_playback_close menu id. Once attached, it registers with the
 * player events object; a tap goes to the injected PlayerController.
 */
package ru.yandex.blackwolf.audio;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.audioplayer.AudioPlayerEventsRef;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.OptionsMenuController;

/**
 * Player menu item "close playback": stops the player.
 */
public class AudioMenuAction extends OptionsMenuController.PageAction {

    @Inject
    PlayerController playerController;

    public AudioMenuAction() {
        super(new MenuOptions.MenuItemOption(R.id.audio_playback_close));
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Registers only after the base class has finished attaching, so the events object gets an
        // attached action.
        AudioPlayerEventsRef.INSTANCE.getFromOption(this).onAudioMenuAction(this);
    }

    @Override
    public void onInvoke() {
        playerController.rewind();
    }
}
