/*
 * Copies the fragment's expandEventReported flag into a Bundle under the key "expandEventReported"
 * in save, and reads it back in restore, through the state library's InjectionHelper. Because the
 * flag survives recreation, bindLoaded logs the expanded event only once.
 */
package ru.yandex.blackwolf.feed;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ContentBlockFragment$$StateSaver<T extends ContentBlockFragment> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER =
            new InjectionHelper("ru.yandex.blackwolf.feed.ContentBlockFragment$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.expandEventReported = HELPER.getBoolean(state, "expandEventReported");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "expandEventReported", target.expandEventReported);
    }
}
