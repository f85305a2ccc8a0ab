/*
 * Keeps the snackbarDismissed flag of a SnackbarFragment across recreation. It writes the flag
 * into the saved state Bundle and reads it back under the key "snackbarDismissed", using an
 * InjectionHelper.
 */
package ru.yandex.blackwolf.ui.snackbar;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SnackbarFragment$$StateSaver<T extends SnackbarFragment>
        extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The helper is built with this class's name and the shared bundler map.
     */
    private static final InjectionHelper HELPER = new InjectionHelper(
            "ru.yandex.blackwolf.ui.snackbar.SnackbarFragment$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // Reads the flag from the bundle into the target, so onStart can skip showing a snackbar
        // that has already been dismissed.
        target.snackbarDismissed = HELPER.getBoolean(state, "snackbarDismissed");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "snackbarDismissed", target.snackbarDismissed);
    }
}
