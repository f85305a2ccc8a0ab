/*
 * Copies the two @State booleans of DeleteFilesAction, hadReadOnlyFiles and showSnackbar, into and
 * out of an Android Bundle so a recreated action keeps them. save and restore must use the same
 * string keys, which here match the field names. Only primitive booleans are stored, so no custom
 * bundlers are registered.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class DeleteFilesAction$$StateSaver<T extends DeleteFilesAction> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.commonactions.DeleteFilesAction$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.hadReadOnlyFiles = HELPER.getBoolean(state, "hadReadOnlyFiles");
        target.showSnackbar = HELPER.getBoolean(state, "showSnackbar");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "hadReadOnlyFiles", target.hadReadOnlyFiles);
        HELPER.putBoolean(state, "showSnackbar", target.showSnackbar);
    }
}
