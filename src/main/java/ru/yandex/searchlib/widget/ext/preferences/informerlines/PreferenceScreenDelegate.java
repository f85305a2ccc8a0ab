/*
 * Gives the informer-lines screens guarded access to the host's context, preview change listener
 * and settings provider. Each accessor first checks its value is set and throws
 * IllegalStateException otherwise.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import android.content.Context;

import ru.yandex.searchlib.widget.ext.preferences.WidgetPreviewChangeListener;

class PreferenceScreenDelegate {

    Context context;
    private WidgetPreviewChangeListener changeListener;
    InformerLinesPreviewSettingsProvider settingsProvider;

    /**
     * For callers that attach later, as the informer lines screen does in onAttach.
     */
    PreferenceScreenDelegate() {
        // package-local
    }

    PreferenceScreenDelegate(final Context context,
                                    final WidgetPreviewChangeListener changeListener,
                                    final InformerLinesPreviewSettingsProvider settingsProvider) {
        attach(context, changeListener, settingsProvider);
    }

    /**
     * Throws when the given value is null, marking use before attach or after detach.
     */
    static void checkAttached(final Object provider) {
        if (provider == null) {
            throw new IllegalStateException("Called before onAttach or after onDetach");
        }
    }

    public final void attach(final Context context,
                             final WidgetPreviewChangeListener changeListener,
                             final InformerLinesPreviewSettingsProvider settingsProvider) {
        this.context = context;
        this.changeListener = changeListener;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Clears the listener and provider only; the context stays set.
     */
    final void detach() {
        changeListener = null;
        settingsProvider = null;
    }

    /**
     * Checks the context, then the provider through getPreviewSettings.
     */
    final boolean isSearchLineEnabled() {
        checkAttached(context);
        return getPreviewSettings().searchLine;
    }

    final InformerLinesPreviewSettings getPreviewSettings() {
        checkAttached(settingsProvider);
        return settingsProvider.getSettings();
    }

    final WidgetPreviewChangeListener getChangeListener() {
        checkAttached(changeListener);
        return changeListener;
    }
}
