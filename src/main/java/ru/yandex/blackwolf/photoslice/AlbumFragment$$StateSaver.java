/*
 * Copies six @State fields of AlbumFragment into a Bundle and back, one typed helper call per
 * field. Each field uses its own name as its key. save and restore must use the same keys and
 * types, or a restored field will not find its saved value.
 */
package ru.yandex.blackwolf.photoslice;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * This code is generated. Please don't change it.
 */
public class AlbumFragment$$StateSaver<T extends AlbumFragment> extends Injector.Object<T> {

    /**
     * This map stays empty, so each field goes through the helper's typed get and put calls and no
     * registered bundler is used.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS =
        new HashMap<>();

    private static final InjectionHelper HELPER =
        new InjectionHelper(
            "ru.yandex.blackwolf.photoslice.AlbumFragment$$StateSaver",
            AlbumFragment$$StateSaver.BUNDLERS
        );

    @Override
    public void restore(T target, Bundle state) {
        // The key strings here must stay identical to those in save below. Renaming one side alone
        // leaves the field without its saved value.
        target.previewAspects = HELPER.getFloatArray(state, "previewAspects");
        target.restorePosition = HELPER.getInt(state, "restorePosition");
        target.showArrow = HELPER.getBoolean(state, "showArrow");
        target.submittedCover = HELPER.getInt(state, "submittedCover");
        target.title = HELPER.getString(state, "title");
        target.topOffset = HELPER.getInt(state, "topOffset");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putFloatArray(state, "previewAspects", target.previewAspects);
        HELPER.putInt(state, "restorePosition", target.restorePosition);
        HELPER.putBoolean(state, "showArrow", target.showArrow);
        HELPER.putInt(state, "submittedCover", target.submittedCover);
        HELPER.putString(state, "title", target.title);
        HELPER.putInt(state, "topOffset", target.topOffset);
    }
}
