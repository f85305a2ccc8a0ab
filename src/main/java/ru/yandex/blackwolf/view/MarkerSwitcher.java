package ru.yandex.blackwolf.view;

/**
 * Shows one of a small set of markers, chosen by index, or hides them all.
 */
public abstract class MarkerSwitcher {

    /**
     * Shows the marker with the given index (what each index means is up to the switcher).
     */
    public abstract void showMarker(int index);

    /**
     * View.GONE hides every marker; View.VISIBLE shows them again as the last showMarker left them.
     */
    public abstract void setVisibility(int visibility);

    /**
     * View.GONE while no marker is shown, else View.VISIBLE.
     */
    public abstract int getState();
}
