package ru.yandex.blackwolf.photoslice;

import org.immutables.value.Value;

/**
 * Title and subtitle are generated as required values.
 */
@Value.Immutable
@Value.Style(init = "set*")
public interface AlbumCaption {
    String getTitle();

    String getSubtitle();

    abstract class Builder {
        /**
         * Returns the generated MomentItemMapping builder.
         */
        public static Builder builder() {
            return MomentItemMapping.builder();
        }

        public abstract AlbumCaption build();

        public abstract Builder setTitle(String title);

        public abstract Builder setSubtitle(String subTitle);
    }
}
