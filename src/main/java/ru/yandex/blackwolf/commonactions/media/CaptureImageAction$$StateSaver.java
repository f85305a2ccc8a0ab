/*
 * Saves and restores CaptureImageAction's filename through a Bundle under the key "filename". It
 * builds on the BaseAction state saver, so the parent's fields are written and read first in both
 * directions.
 */
package ru.yandex.blackwolf.commonactions.media;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

import ru.yandex.blackwolf.commonactions.BaseAction$$StateSaver;

public class CaptureImageAction$$StateSaver<T extends CaptureImageAction> extends BaseAction$$StateSaver<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER;

    static {
        HELPER = new InjectionHelper(CaptureImageAction$$StateSaver.class.getName(), BUNDLERS);
    }

    @Override
    public void restore(@NonNull T target, @NonNull Bundle source) {
        super.restore(target, source);
        target.filename = HELPER.getString(source, "filename");
    }

    @Override
    public void save(@NonNull T target, @NonNull Bundle destination) {
        super.save(target, destination);
        // The key "filename" must stay the same here and in restore, or the photo path is lost
        // when the action is recreated.
        HELPER.putString(destination, "filename", target.filename);
    }
}
