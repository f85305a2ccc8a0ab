/*
 * Turns media button broadcasts into player controller calls and analytics events. onReceive
 * stores the context and hands off to the base receiver. shouldHandle injects the tracker that
 * handleIntent passes to handleKeyEvent. handleKeyEvent takes the KeyEvent out of the intent, gets
 * the controller and maps each key code to controller calls. Two static fields keep headset-hook
 * click timing across broadcasts and receiver instances.
 */
package ru.yandex.blackwolf.audio;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Collections;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.app.BaseBroadcastReceiver;
import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class MediaReceiver extends BaseBroadcastReceiver {

    /**
     * Set on each onReceive before the base class runs, because handleIntent has no context
     * parameter and reads the context from this field.
     */
    private Context context;

    /**
     * Static so that a second headset-hook press can be paired with the first even when each
     * broadcast reaches a new receiver instance.
     */
    private static boolean wasPlayingBeforeClick = false;
    private static long lastHeadsetClickTime = 0;

    @Inject
    AnalyticsAgent statsTracker;

    public static ComponentName getComponentName(Context context) {
        return new ComponentName(context, MediaReceiver.class);
    }

    /**
     * Returns true whenever an ACTION_MEDIA_BUTTON intent carries a KeyEvent, even for key codes
     * without a case, and false otherwise. The "receiver" analytics event is sent on every call,
     * before the action is checked.
     */
    public static boolean handleKeyEvent(Context context, Intent intent, AnalyticsAgent statsTracker) {
        statsTracker.sendEventParams("receiver", Collections.singletonMap("name", "MusicIntentReceiver"));
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras == null) return false;
            KeyEvent keyEvent = (KeyEvent) extras.get(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) return false;
            PlayerController controller = DiskApplication.getStorageFuture(context);
            // Read once for every key, although only the rewind and fast-forward cases use it.
            int duration = controller.getDuration();
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    AppLog.info("MusicIntentReceiver", "headphones: play");
                    // Acts only on key-up, so a press, which delivers both a down and an up event,
                    // triggers the controller once. It also needs isPrepared to be false. The
                    // analytics event name is chosen from isPlaying after skipPrevious has run.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP && !controller.isPrepared()) {
                        controller.skipPrevious();
                        statsTracker.sendEvent( controller.isPlaying()  ? "notification_audio_player_pause" : "notification_audio_player_resume" );
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    AppLog.info("MusicIntentReceiver", "headphones: pause");
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        controller.skipNext();
                        statsTracker.sendEvent("notification_audio_player_pause");
                    }
                    return true;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    AppLog.info("MusicIntentReceiver", "headphones: headsethook");
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        // Two presses within 600 form a double click. For example, a press at
                        // t=1000 records isPlaying, calls skipPrevious and stores 1000. A press at
                        // t=1400 sees 400 < 600, resets the time to 0 and calls release, then
                        // skipPrevious only if playback was on at the first press. A third press
                        // finds the time at 0 and starts a new pair.
                        if (System.currentTimeMillis() - lastHeadsetClickTime < 600) {
                            lastHeadsetClickTime = 0;
                            if (wasPlayingBeforeClick) {
                                controller.release();
                                controller.skipPrevious();
                            } else {
                                controller.release();
                            }
                        } else {
                            wasPlayingBeforeClick = controller.isPlaying();
                            controller.skipPrevious();
                            lastHeadsetClickTime = System.currentTimeMillis();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    AppLog.info("MusicIntentReceiver", "headphones: play pause");
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP && !controller.isPrepared()) {
                        controller.skipPrevious();
                        statsTracker.sendEvent( controller.isPlaying()  ? "notification_audio_player_pause" : "notification_audio_player_resume" );
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        controller.release();
                        statsTracker.sendEvent("notification_audio_player_forward");
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        PlayerController.PlayerControllerHelper.resumeOrRestart(controller);
                        statsTracker.sendEvent("notification_audio_player_backward");
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        controller.stop();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    // Unlike the other keys, rewind and fast forward act on both down and up
                    // events. The position moves back 1000, is clamped at 0 and is sent as a
                    // fraction of duration. For example, position 400 gives -600, which is clamped
                    // to 0 and sent as 0.0.
                    int newPos = controller.getPosition() - 1000;
                    newPos = (newPos < 0? 0 : newPos);
                    // This is float division, so a duration of 0 gives a non-finite value rather
                    // than an exception.
                    controller.setVolume((float)newPos/duration);
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    newPos = controller.getPosition() + 1000;
                    // A position past the duration becomes 100 short of it. For example, position
                    // 59500 with duration 60000 gives 60500, which is replaced by 59900 and sent
                    // as about 0.998.
                    newPos = (newPos > duration? duration - 100 : newPos);
                    controller.setVolume((float) newPos/duration);
                    return true;
                default:
                    return true;
            }
        }
        return false;
    }

    public static PendingIntent createMediaButtonIntent(Context context) {
        Intent mMediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mMediaButtonIntent.setComponent(MediaReceiver.getComponentName(context));
        // The explicit component directs the broadcast to this receiver class; the request code is
        // 0 and the flags are 0.
        return PendingIntent.getBroadcast(context, 0, mMediaButtonIntent, 0);
    }

    @Override
    protected void handleIntent(Intent intent) {
        handleKeyEvent(context, intent, statsTracker);
    }

    @Override
    protected boolean shouldHandle(ComponentLocator componentLocator) {
        // statsTracker is set only once this injection has run, and handleIntent depends on it.
        componentLocator.getComponent(AppComponent.class).inject(this);
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        this.context = context;
        super.onReceive(context, intent);
    }
}
