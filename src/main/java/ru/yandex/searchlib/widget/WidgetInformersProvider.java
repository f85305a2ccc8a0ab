/*
 * Extends InformersProvider with widget-side operations: an enabled check, a refresh that needs a
 * Context, a change listener registered with an application context, and conversion of informer
 * data into a WidgetElement.
 */
package ru.yandex.searchlib.widget;

import android.content.Context;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.widget.ext.elements.WidgetElement;

public interface WidgetInformersProvider extends InformersProvider {

    interface OnChangedListener {

    }

    boolean isEnabled();

    void updateInformers(Context context);

    void setOnChangedListener(Context appContext,
                              OnChangedListener listener);

    WidgetElement createElement(String informerId, InformerData data);
}
