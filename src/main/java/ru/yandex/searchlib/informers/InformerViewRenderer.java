package ru.yandex.searchlib.informers;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * Draws one informer into the bar's or the widget's remote views.
 */
public interface InformerViewRenderer {
    /**
     * @param gridLayout the informer is the only one shown and may take the whole zone
     */
    void render(Context context, RemoteViews rv, boolean gridLayout);

    boolean shouldShow();
}
