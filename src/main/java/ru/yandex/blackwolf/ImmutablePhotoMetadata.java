/*
 * Value type whose immutable implementation the Immutables annotation processor generates.
 */
package ru.yandex.blackwolf;

import org.immutables.value.Value;

@Value.Immutable
public interface ImmutablePhotoMetadata extends MediaItem2 {
    int getUploadItemType();

    long getId();

    int getErrorReason();
}
