/*
 * Saves FileTreeActivity's viewMode into a Bundle and reads it back under the same "viewMode" key.
 * The value is stored as a Serializable, so the enum survives recreation of the activity.
 */
package ru.yandex.blackwolf;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

import ru.yandex.blackwolf.ui.GenericListFragment;

public class FileTreeActivity$$StateSaver<T extends FileTreeActivity> extends Injector.Object<T>
{
    /**
     * No custom bundlers are registered, so the helper handles the field only through its plain
     * Serializable methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.FileTreeActivity$$StateSaver", BUNDLERS);

    @SuppressWarnings("unchecked")
    public void restore(final T target, final Bundle source) {
        target.viewMode = (GenericListFragment.ViewMode) HELPER.getSerializable(source, "viewMode");
    }

    @SuppressWarnings("unchecked")
    public void save(final T target, final Bundle destination) {
        HELPER.putSerializable(destination, "viewMode", target.viewMode);
    }
}
