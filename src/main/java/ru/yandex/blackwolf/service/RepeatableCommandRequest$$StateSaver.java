/*
 * Copies the repeat field of a RepeatableCommandRequest, or a subclass, to and from a Bundle under
 * the key repeat.
 */
package ru.yandex.blackwolf.service;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

public class RepeatableCommandRequest$$StateSaver<T extends RepeatableCommandRequest> extends Injector.Object<T> {
    /**
     * Stays empty: the single field is a plain int and needs no custom bundler.
     */
    private static final java.util.HashMap<String, Bundler<?>> BUNDLERS = new java.util.HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.service.RepeatableCommandRequest$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.repeat = HELPER.getInt(state, "repeat");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putInt(state, "repeat", target.repeat);
    }
}
