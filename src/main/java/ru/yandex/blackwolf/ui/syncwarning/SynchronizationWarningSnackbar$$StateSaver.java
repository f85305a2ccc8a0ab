/*
 * Saves the analyticsSended flag of a SynchronizationWarningSnackbar into a Bundle and restores it
 * from one, under the key analyticsSended. This keeps a recreated snackbar from reporting its
 * shown event again.
 */
package ru.yandex.blackwolf.ui.syncwarning;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * This code is generated. Do not modify!
 */
public class SynchronizationWarningSnackbar$$StateSaver<T extends SynchronizationWarningSnackbar> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper(
            "ru.yandex.blackwolf.ui.syncwarning.SynchronizationWarningSnackbar$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle source) {
        // The key must match the one used in save; renaming it on one side only loses the flag.
        target.analyticsSended = HELPER.getBoolean(source, "analyticsSended");
    }

    @Override
    public void save(T target, Bundle destination) {
        HELPER.putBoolean(destination, "analyticsSended", target.analyticsSended);
    }
}
