/*
 * Saves and restores the lastShownDialogTag string of DialogShowHelper in an Android Bundle under
 * a key equal to the field name. The save and restore keys must match. No custom bundlers are
 * registered.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class DialogShowHelper$$StateSaver<T extends DialogShowHelper> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.commonactions.DialogShowHelper$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.lastShownDialogTag = HELPER.getString(state, "lastShownDialogTag");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "lastShownDialogTag", target.lastShownDialogTag);
    }
}
