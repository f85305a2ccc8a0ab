/*
 * Looks up the VideoSource for a source type string.
 */
package ru.yandex.blackwolf.video.source;

public interface SourceProvider {

    VideoSource resolve(String type);
}
