/*
 * Notified when the player reports that video rendering has started.
 */
package ru.yandex.blackwolf.video.player.info;

public interface RenderCallback {

    void onRenderStart();
}
