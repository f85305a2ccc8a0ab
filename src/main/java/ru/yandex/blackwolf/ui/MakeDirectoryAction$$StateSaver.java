/*
 * Persists the folder-name dialog's typed text across recreation. Both save and restore first
 * delegate to the base file action's saver, then copy the currentText string into or out of the
 * Bundle under the key "currentText" through a shared InjectionHelper.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

import ru.yandex.blackwolf.commonactions.BaseFileAction$$StateSaver;

/**
 * The type bound lets subclasses of MakeDirectoryAction reuse this saver.
 */
public class MakeDirectoryAction$$StateSaver<T extends MakeDirectoryAction> extends BaseFileAction$$StateSaver<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.ui.MakeDirectoryAction$$StateSaver", BUNDLERS);

    public MakeDirectoryAction$$StateSaver() {
    }

    @Override
    public void restore(T target, Bundle state) {
        super.restore(target, state);
        target.currentText = HELPER.getString(state, "currentText");
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        HELPER.putString(state, "currentText", target.currentText);
    }
}
