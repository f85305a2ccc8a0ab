/*
 * Writes four CleanupDialogPresenter fields into a Bundle and reads them back, each under a fixed
 * string key. A key renamed in save but not in restore makes that field come back as whatever
 * HELPER returns for a missing key. Both methods go through one InjectionHelper built over an
 * empty bundler map, so only its plain long, String and int accessors are used.
 */
package ru.yandex.blackwolf.cleanup;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CleanupDialogPresenter$$StateSaver<T extends CleanupDialogPresenter> extends Injector.Object<T> {

    private final static HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private final static InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.cleanup.CleanupDialogPresenter$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // These keys must match the ones written in save below, field for field.
        target.allFilesSize = HELPER.getLong(state, "allFilesSize");
        target.bannedRoot = HELPER.getString(state, "bannedRoot");
        target.oldFilesSize = HELPER.getLong(state, "oldFilesSize");
        target.stateId = HELPER.getInt(state, "stateId");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putLong(state, "allFilesSize", target.allFilesSize);
        HELPER.putString(state, "bannedRoot", target.bannedRoot);
        HELPER.putLong(state, "oldFilesSize", target.oldFilesSize);
        HELPER.putInt(state, "stateId", target.stateId);
    }
}
