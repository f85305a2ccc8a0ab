/*
 * Copies LoginActivity's alreadyShownAfterInstallation flag into and out of a Bundle under the key
 * "alreadyShownAfterInstallation", through one InjectionHelper built over a static, shared bundler
 * map.
 */
package ru.yandex.blackwolf;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class LoginActivity$$StateSaver<T extends LoginActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.LoginActivity$$StateSaver", BUNDLERS);

    @Override // com.evernote.android.state.Injector.Object
    public void restore(T target, Bundle state) {
        // Restore reads the same key that save writes, so renaming only one side would lose the
        // flag when the activity is recreated.
        target.alreadyShownAfterInstallation = HELPER.getBoolean(state, "alreadyShownAfterInstallation");
    }

    @Override // com.evernote.android.state.Injector.Object
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "alreadyShownAfterInstallation", target.alreadyShownAfterInstallation);
    }
}
