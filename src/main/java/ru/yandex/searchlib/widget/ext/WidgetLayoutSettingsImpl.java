/*
 * Adapts a WidgetSettings and a WidgetInfoProvider into layout settings. The element lines come
 * from the settings, and the counts and limits from the provider.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import java.util.List;

import ru.yandex.searchlib.widget.WidgetInfoProvider;

public class WidgetLayoutSettingsImpl implements WidgetLayoutSettings {

    private final WidgetSettings widgetSettings;
    private final WidgetInfoProvider widgetInfoProvider;

    public WidgetLayoutSettingsImpl(final WidgetSettings widgetSettings,
                                    final WidgetInfoProvider widgetInfoProvider) {
        this.widgetSettings = widgetSettings;
        this.widgetInfoProvider = widgetInfoProvider;
    }

    @Override
    public final int getLineCount() {
        // This is the provider's maximum (4 for WidgetExtInfoProvider), not the number of
        // configured lines. Extra lines get whatever WidgetSettings returns, an empty list in
        // WidgetSplashSettings.
        return widgetInfoProvider.getMaxLines();
    }

    @Override
    public final List<String> getLineElements(final Context context, final int lineIndex) {
        return widgetSettings.getLines(context, lineIndex);
    }

    @Override
    public final int getColumnCount() {
        // Taken from getMinLines, which is 1 for WidgetExtInfoProvider.
        return widgetInfoProvider.getMinLines();
    }

    @Override
    public final int getMinElements() {
        return widgetInfoProvider.getMinElements();
    }

    @Override
    public final int getMaxElementsPerLine() {
        return widgetInfoProvider.getMaxElementsPerLine();
    }
}
