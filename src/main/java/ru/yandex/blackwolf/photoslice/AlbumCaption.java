/*
 * Declares an immutable value whose builder setters carry the set prefix, per the Immutables style
 * setting; Builder.create returns MomentItemMapping.builder(), which must therefore be a subtype
 * of this Builder.
 */
package ru.yandex.blackwolf.photoslice;

import org.immutables.value.Value;

/**
 * A moment item: its syncId and path, both required.
 */
@Value.Immutable
@Value.Style(init = "set*")
public interface AlbumCaption {
    String getSyncId();

    String getPath();

    abstract class Builder {
        public static Builder create() {
            return MomentItemMapping.builder();
        }

        public abstract AlbumCaption build();

        public abstract Builder setSyncId(String syncId);

        public abstract Builder setPath(String path);
    }
}
