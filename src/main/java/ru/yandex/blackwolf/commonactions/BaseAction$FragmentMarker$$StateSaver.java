/*
 * Saves and restores FragmentMarker's informerNotified flag in a Bundle for the StateSaver
 * library, using the same helper pattern as the BaseAction saver.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class BaseAction$FragmentMarker$$StateSaver<T extends BaseAction.FragmentMarker> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.commonactions.BaseAction$FragmentMarker$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle source) {
        // This key has to match the one written in save, or the restored flag loses its saved
        // value.
        target.informerNotified = HELPER.getBoolean(source, "informerNotified");
    }

    @Override
    public void save(T target, Bundle destination) {
        HELPER.putBoolean(destination, "informerNotified", target.informerNotified);
    }
}
