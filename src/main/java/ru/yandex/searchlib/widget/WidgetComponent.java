/*
 * Component contract that adds access to widget info, a per-context refresh of that info and an
 * auto-install switch.
 */
package ru.yandex.searchlib.widget;

import android.content.Context;

import ru.yandex.searchlib.SearchLibComponent;

public interface WidgetComponent extends SearchLibComponent {
    WidgetInfoProvider getWidgetInfoProvider();

    void refreshWidgetInfo(Context context);

    boolean isAutoInstallEnabled();
}
