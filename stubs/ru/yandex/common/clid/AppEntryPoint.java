/*
 * Stand-in for ru.yandex.common.clid.AppEntryPoint of the maker's search-clid library (not served).
 * Written from its callers in ru.yandex.searchlib (deeplinking/*, search/PopupSearchUi,
 * SearchPopupActivity, VoiceSearchActivity, YandexSearchEngine, widget/ext/*): the place a search
 * was started from (the notification bar, the launcher, a widget of a given class), carried in
 * intents and bundles.
 */
package ru.yandex.common.clid;

import android.content.Intent;
import android.os.Bundle;

public class AppEntryPoint {

    public enum Type {
        BAR, LAUNCHER, WIDGET
    }

    private static final String EXTRA_TYPE = "ru.yandex.common.clid.EXTRA_ENTRY_POINT_TYPE";
    private static final String EXTRA_WIDGET = "ru.yandex.common.clid.EXTRA_ENTRY_POINT_WIDGET";
    private static final String EXTRA_WIDGET_ID = "ru.yandex.common.clid.EXTRA_ENTRY_POINT_WIDGET_ID";

    public static final AppEntryPoint bar = new AppEntryPoint(Type.BAR, null, 0);
    public static final AppEntryPoint launcher = new AppEntryPoint(Type.LAUNCHER, null, 0);

    private final Type type;
    private final String widgetClass;
    private final int widgetId;

    private AppEntryPoint(Type type, String widgetClass, int widgetId) {
        this.type = type;
        this.widgetClass = widgetClass;
        this.widgetId = widgetId;
    }

    public static AppEntryPoint forWidget(String widgetClass, int widgetId) {
        return new AppEntryPoint(Type.WIDGET, widgetClass, widgetId);
    }

    public Type getType() {
        return type;
    }

    /** The clid type this entry point uses: "bar", "launcher" or "widget". */
    String getClidType() {
        return type.name().toLowerCase(java.util.Locale.US);
    }

    /** Null when the bundle carries no entry point. */
    public static AppEntryPoint fromBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(EXTRA_TYPE)) {
            return null;
        }
        Type type;
        try {
            type = Type.valueOf(bundle.getString(EXTRA_TYPE));
        } catch (RuntimeException e) {
            return null;
        }
        switch (type) {
            case BAR:
                return bar;
            case LAUNCHER:
                return launcher;
            default:
                return forWidget(bundle.getString(EXTRA_WIDGET), bundle.getInt(EXTRA_WIDGET_ID));
        }
    }

    public static AppEntryPoint fromIntent(Intent intent) {
        return intent != null ? fromBundle(intent.getExtras()) : null;
    }

    public void writeToIntent(Intent intent) {
        intent.putExtra(EXTRA_TYPE, type.name());
        if (type == Type.WIDGET) {
            intent.putExtra(EXTRA_WIDGET, widgetClass);
            intent.putExtra(EXTRA_WIDGET_ID, widgetId);
        }
    }

    public void addToIntent(Intent intent) {
        writeToIntent(intent);
    }

    /** A key naming this entry point in stored preferences. */
    String getKey() {
        return type == Type.WIDGET ? getClidType() + ":" + widgetClass + ":" + widgetId : getClidType();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppEntryPoint && getKey().equals(((AppEntryPoint) o).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public String toString() {
        return getKey();
    }
}
