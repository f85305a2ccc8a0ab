/*
 * Maps a marker index onto two views, one for public and one for offline. showMarker and
 * setVisibility each store a value and then call apply, which recomputes both views from the
 * stored index and visibility. So a later setVisibility(VISIBLE) restores the last index. getState
 * reads the views themselves.
 */
package ru.yandex.blackwolf.view;

import android.view.View;

/**
 * Markers of a file row: index 0 shows the public-link marker, 1 the offline marker, 2 both.
 */
public class PublicOfflineSwitcher extends MarkerSwitcher {
    private final View publicMarker;
    private final View offlineMarker;
    /**
     * The value -1 means no marker has been chosen yet. apply hides both views for it, as it does
     * for any index other than 0, 1 or 2.
     */
    private int marker = -1;
    private int visibility = View.VISIBLE;

    public PublicOfflineSwitcher(View publicMarker, View offlineMarker) {
        this.publicMarker = publicMarker;
        this.offlineMarker = offlineMarker;
    }

    @Override
    public void showMarker(int index) {
        marker = index;
        visibility = View.VISIBLE;
        apply();
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        apply();
    }

    @Override
    public int getState() {
        return publicMarker.getVisibility() == View.VISIBLE || offlineMarker.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE;
    }

    private void apply() {
        boolean shown = visibility == View.VISIBLE;
        // Example: index 2 with VISIBLE shows both views, and index 1 shows only the offline view.
        // Any stored visibility other than VISIBLE, such as INVISIBLE, leaves both views GONE.
        publicMarker.setVisibility(shown && (marker == 0 || marker == 2) ? View.VISIBLE : View.GONE);
        offlineMarker.setVisibility(shown && (marker == 1 || marker == 2) ? View.VISIBLE : View.GONE);
    }
}
