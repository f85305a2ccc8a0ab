/*
 * Saves and restores the two @State booleans of EnterPinFragment in a Bundle through an
 * InjectionHelper, using each field's name as its key.
 */
package ru.yandex.blackwolf.pin;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class EnterPinFragment$$StateSaver<T extends EnterPinFragment> extends Injector.Object<T> {

    /**
     * Left empty because both saved fields are plain booleans handled by the helper's own put and
     * get methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER;

    static {
        HELPER = new InjectionHelper(
            "ru.yandex.blackwolf.pin.EnterPinFragment$$StateSaver",
            BUNDLERS
        );
    }


    @Override
    public void restore(T target, Bundle state) {
        // These keys must match the ones written in save, or the flags will not survive a
        // recreation.
        target.isClearPinTextVisible = HELPER.getBoolean(state, "isClearPinTextVisible");
        target.isPinCorrupted = HELPER.getBoolean(state, "isPinCorrupted");
    }

    @Override
    public void save(T target, Bundle state) {
        // Called with the outgoing state Bundle; restore later reads back these exact keys.
        HELPER.putBoolean(state, "isClearPinTextVisible", target.isClearPinTextVisible);
        HELPER.putBoolean(state, "isPinCorrupted", target.isPinCorrupted);
    }

}
