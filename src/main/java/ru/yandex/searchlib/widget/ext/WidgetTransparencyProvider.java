/*
 * Supplies a widget's transparency value, looked up through a context.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;

public interface WidgetTransparencyProvider {
    int getTransparency(Context context);
}
