/*
 * Saves and restores the two @State fields of DownloadPublicFilesAction, the download task id and
 * the public link, in a Bundle under fixed string keys. Save and restore must use the same keys.
 * The bound on T lets subclasses of the action reuse this saver.
 */
package ru.yandex.blackwolf.publicpage.action;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

import ru.yandex.blackwolf.publicpage.PublicLink;

public class DownloadPublicFilesAction$$StateSaver<T extends DownloadPublicFilesAction> extends Injector.Object<T> {
    /**
     * Empty map: neither field needs a custom bundler.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(DownloadPublicFilesAction$$StateSaver.class.getName(), BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.downloadTaskId = HELPER.getLong(state, "downloadTaskId");
        target.publicLink = (PublicLink) HELPER.getParcelable(state, "publicLink");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putLong(state, "downloadTaskId", target.downloadTaskId);
        HELPER.putParcelable(state, "publicLink", target.publicLink);
    }
}
