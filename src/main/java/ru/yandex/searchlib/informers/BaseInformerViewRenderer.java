package ru.yandex.searchlib.informers;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * A renderer that fills its views in updateViews and is shown while its data is valid.
 */
public abstract class BaseInformerViewRenderer implements InformerViewRenderer {

    @Override
    public void render(final Context context, final RemoteViews rv, final boolean gridLayout) {
        updateViews(context, rv, gridLayout);
    }

    @Override
    public boolean shouldShow() {
        return isValid();
    }

    public boolean isValid() {
        return true;
    }

    /**
     * @param displayDescription there is room for the informer's description
     */
    public void updateViews(final Context context, final RemoteViews rv, final boolean displayDescription) {
    }
}
