/*
 * Describes the settings a video presenter is built from, as an Immutables abstract value: four
 * required attributes and four with defaults, which are no autoplay, controls that hide
 * themselves, an empty supported-format list and the generic octet-stream MIME type.
 */
package ru.yandex.blackwolf.video;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import org.immutables.value.Value;

import ru.yandex.blackwolf.video.source.SourceProvider;

@Value.Immutable
@Value.Style(init = "set*")
public abstract class VideoPresenterConfig {

    public abstract String getType();
    public abstract Uri getSource();
    public abstract VideoEventSink getNativeApi();
    public abstract SourceProvider getFetchMetaStrategyFactory();

    @Value.Default
    public boolean isAutoplay() {
        return false;
    }

    @Value.Default
    public boolean isAutoHideControls() {
        return true;
    }

    @Value.Default
    public List<String> getSupportedFormats() {
        return Collections.emptyList();
    }

    @Value.Default
    public String getMimeType() {
        return "application/octet-stream";
    }
}
