/*
 * Persists the offline list fragment's two flags across recreation. After the parent list
 * fragment's saver runs, save writes isDataLoadedOnce and isWarningShown as booleans under their
 * field names, and restore reads them back.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

public class OfflineListFragment$$StateSaver<T extends OfflineListFragment> extends GenericFileListFragment$$StateSaver<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.ui.OfflineListFragment$$StateSaver", BUNDLERS);

    public OfflineListFragment$$StateSaver() {
    }

    @Override
    public void restore(T target, Bundle state) {
        super.restore(target, state);
        // Keeping both flags means a recreated fragment neither repeats the first-load steps in
        // onDataLoaded nor shows the sync warning again once shown.
        target.isDataLoadedOnce = HELPER.getBoolean(state, "isDataLoadedOnce");
        target.isWarningShown = HELPER.getBoolean(state, "isWarningShown");
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        HELPER.putBoolean(state, "isDataLoadedOnce", target.isDataLoadedOnce);
        HELPER.putBoolean(state, "isWarningShown", target.isWarningShown);
    }
}
