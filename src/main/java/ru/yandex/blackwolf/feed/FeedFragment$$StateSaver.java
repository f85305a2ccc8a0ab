/*
 * Copies FeedFragment's two @State boolean fields into a Bundle and back, using keys that match
 * the field names. Both keys must be the same in save and restore.
 */
package ru.yandex.blackwolf.feed;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class FeedFragment$$StateSaver<T extends FeedFragment> extends Injector.Object<T> {

    /**
     * This map stays empty because both saved fields are booleans, which the helper stores
     * directly.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.feed.FeedFragment$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.blockIdArgProcessed = HELPER.getBoolean(state, "blockIdArgProcessed");
        target.sendUserActive = HELPER.getBoolean(state, "sendUserActive");
    }

    @Override
    public void save(T source, Bundle outState) {
        HELPER.putBoolean(outState, "blockIdArgProcessed", source.blockIdArgProcessed);
        HELPER.putBoolean(outState, "sendUserActive", source.sendUserActive);
    }
}
