package ru.yandex.searchlib.ui.labelinglayout;

import android.view.View;

/**
 * Interface, that adapts whatever popup mechanism to display position of the element we are wrapping
 */

public interface LabelInfoAdapter {
    /**
     * Call this at the beginning of interacting with some element, possibly even before any actual
     * position will be set.
     */
    void show();

    /**
     * Call this to position the label.
     *
     * @param anchorView relative to what view we position the label
     * @param x          x position in the anchorView
     * @param y          y position in the anchorView
     * @param text       description of the position, usually the position value (to be put in the label)
     */
    void showAt(View anchorView, int x, int y, CharSequence text);

    /**
     * Call this to pre-calculate max possible label size. Usually, this is text, describing the max value
     * of the element (i.e. max possible scroll position)
     */
    void setMaxText(CharSequence text);

    /**
     * Call this to hide the label
     */
    void hide();
}
