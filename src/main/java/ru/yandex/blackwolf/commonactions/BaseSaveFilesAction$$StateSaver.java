/*
 * Writes the focusedFileIndex field of a BaseSaveFilesAction into an Android Bundle and reads it
 * back. It extends the parent saver, which handles DownloadFilesAction's fields. Both methods run
 * the parent first, so inherited state is handled before this field.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

public class BaseSaveFilesAction$$StateSaver<T extends BaseSaveFilesAction> extends DownloadFilesAction$$StateSaver<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.commonactions.BaseSaveFilesAction$$StateSaver", BUNDLERS);

    @Override
    public void restore(final T instance, final Bundle state) {
        super.restore(instance, state);
        // The key read here must match the one save writes.
        instance.focusedFileIndex = HELPER.getInt(state, "focusedFileIndex");
    }

    @Override
    public void save(final T instance, final Bundle state) {
        super.save(instance, state);
        HELPER.putInt(state, "focusedFileIndex", instance.focusedFileIndex);
    }

}
