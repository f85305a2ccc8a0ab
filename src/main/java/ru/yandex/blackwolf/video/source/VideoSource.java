/*
 * Loads a video's metadata and its playable stream info from a Uri.
 */
package ru.yandex.blackwolf.video.source;

import android.net.Uri;

import ru.yandex.blackwolf.video.StreamInfo;

import rx.Single;

public interface VideoSource {

    Single<VideoItem> loadItem(Uri item);

    Single<StreamInfo> loadVideo(Uri item);
}
