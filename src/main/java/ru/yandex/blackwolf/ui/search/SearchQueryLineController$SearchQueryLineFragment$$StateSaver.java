/*
 * Saves and restores the five @State fields of SearchQueryLineFragment to and from a Bundle
 * through InjectionHelper, using each field's name as its key. restore and save must stay in step.
 * A field added to the fragment needs a matching get and put here, with the same key and type, or
 * it will not survive recreation.
 */
package ru.yandex.blackwolf.ui.search;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SearchQueryLineController$SearchQueryLineFragment$$StateSaver<T extends SearchQueryLineController.SearchQueryLineFragment> extends Injector.Object<T> {
    /**
     * No custom Bundler is registered, since the five fields are four ints and a boolean, which
     * the helper reads and writes directly.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler< ? >>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.ui.search.SearchQueryLineController$SearchQueryLineFragment$$StateSaver", BUNDLERS);

    @Override
    public void restore(T injectionTarget, Bundle state) {
        injectionTarget.abViewCurrentPosition = HELPER.getInt(state, "abViewCurrentPosition");
        injectionTarget.abViewPosition = HELPER.getInt(state, "abViewPosition");
        injectionTarget.focused = HELPER.getBoolean(state, "focused");
        injectionTarget.hint = HELPER.getInt(state, "hint");
        injectionTarget.showMode = HELPER.getInt(state, "showMode");
    }

    @Override
    public void save(T injectionTarget, Bundle state) {
        HELPER.putInt(state, "abViewCurrentPosition", injectionTarget.abViewCurrentPosition);
        HELPER.putInt(state, "abViewPosition", injectionTarget.abViewPosition);
        HELPER.putBoolean(state, "focused", injectionTarget.focused);
        HELPER.putInt(state, "hint", injectionTarget.hint);
        HELPER.putInt(state, "showMode", injectionTarget.showMode);
    }
}
