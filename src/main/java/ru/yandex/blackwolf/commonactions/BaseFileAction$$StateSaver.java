/*
 * State-saving injector for BaseFileAction's @State directory field. save writes it as a
 * Parcelable under the key "directory", and restore reads it back with a cast to DirInfo. No
 * custom bundlers are registered, so BUNDLERS stays empty.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

import ru.yandex.blackwolf.DirInfo;

public class BaseFileAction$$StateSaver<T extends BaseFileAction> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.commonactions.BaseFileAction$$StateSaver", BUNDLERS);

    @Override
    public void save(T object, Bundle outState) {
        HELPER.putParcelable(outState, "directory", object.directory);
    }

    @Override
    public void restore(T object, Bundle savedState) {
        T t = object;
        t.directory = (DirInfo) HELPER.getParcelable(savedState, "directory");
    }
}
