/*
 * Copies BaseAction's three @State boolean fields into a Bundle and back for the Evernote
 * StateSaver library. BaseAction.saveState and restoreState reach it through StateSaver.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class BaseAction$$StateSaver<T extends BaseAction> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.commonactions.BaseAction$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle source) {
        // Keys equal the field names, and save below writes the same keys, so a key renamed in
        // only one method stops that flag from coming back.
        target.actionModeManagerProviderSet = HELPER.getBoolean(source, "actionModeManagerProviderSet");
        target.attachedToFragment = HELPER.getBoolean(source, "attachedToFragment");
        target.started = HELPER.getBoolean(source, "started");
    }

    @Override
    public void save(T target, Bundle destination) {
        HELPER.putBoolean(destination, "actionModeManagerProviderSet", target.actionModeManagerProviderSet);
        HELPER.putBoolean(destination, "attachedToFragment", target.attachedToFragment);
        HELPER.putBoolean(destination, "started", target.started);
    }
}
