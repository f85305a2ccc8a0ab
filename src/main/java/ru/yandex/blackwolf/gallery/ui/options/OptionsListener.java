/*
 * Callbacks for option actions on content sources: opening content or setting it as something,
 * each with an optional MIME type, and reporting a selected list of sources.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import java.util.List;

import ru.yandex.blackwolf.domain.gallery.ContentSource;

public interface OptionsListener {

    void openContent(ContentSource contentSource, String mimeType);

    void setAs(ContentSource contentSource, String mimeType);

    void onContentsSelected(List<? extends ContentSource> contentSource);

    final class DefaultArgsHelper {

        // Bridges for Kotlin default arguments: bit 2 of the mask means the MIME type was omitted.
        public static void openContentWithDefaults(OptionsListener optionsListener, ContentSource s, String n, int mask, Object defaultMarker) {
            // A non-null marker signals a super call with defaults, which these bridges refuse by
            // throwing.
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openContent");
            }
            // Example: a mask of 2 or 3 discards the passed n and forwards null, while a mask of 0
            // or 1 forwards n unchanged.
            String actualMimeType = (mask & 2) != 0 ? (String) null : n;
            optionsListener.openContent(s, actualMimeType);
        }

        public static void setAsWithDefaults(OptionsListener optionsListener, ContentSource s, String n, int mask, Object defaultMarker) {
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setAs");
            }
            String actualMimeType = (mask & 2) != 0 ? (String) null : n;
            optionsListener.setAs(s, actualMimeType);
        }
    }

}
