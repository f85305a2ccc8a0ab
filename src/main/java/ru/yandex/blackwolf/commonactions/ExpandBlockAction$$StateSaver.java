/*
 * Copies ExpandBlockAction's two @State fields, blockAnalyticsData and blockAttrs, into and out of
 * a Bundle as parcelables through a shared InjectionHelper, using each field's name as its key.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

import ru.yandex.blackwolf.feed.BlockAnalyticsData;
import ru.yandex.blackwolf.feed.BlockAttrs;

public class ExpandBlockAction$$StateSaver<T extends ExpandBlockAction> extends Injector.Object<T> {

    /**
     * No custom bundlers are registered; the empty map is only handed to the helper.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper(
            "ru.yandex.blackwolf.commonactions.ExpandBlockAction$$StateSaver", BUNDLERS);

    @Override
    public void restore(final T target, Bundle state2) {
        // Keys here must match those written in save, or the fields restore as null.
        target.blockAnalyticsData = (BlockAnalyticsData) HELPER.getParcelable(state2, "blockAnalyticsData");
        target.blockAttrs = (BlockAttrs) HELPER.getParcelable(state2, "blockAttrs");
    }

    @Override
    public void save(final T target, final Bundle state2) {
        HELPER.putParcelable(state2, "blockAnalyticsData", target.blockAnalyticsData);
        HELPER.putParcelable(state2, "blockAttrs", target.blockAttrs);
    }

}
