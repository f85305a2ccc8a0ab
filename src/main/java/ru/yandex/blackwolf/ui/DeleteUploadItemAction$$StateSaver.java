/*
 * Saves and restores the queueItemId of a DeleteUploadItemAction in a Bundle under the key
 * "queueItemId", so the id survives recreation. No custom bundlers are registered here, because
 * the field is a plain long.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class DeleteUploadItemAction$$StateSaver<T extends DeleteUploadItemAction> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER =  new InjectionHelper("ru.yandex.blackwolf.ui.DeleteUploadItemAction$$StateSaver", BUNDLERS);
    
    @Override
    public void restore(T target, Bundle state) {
        // The key must match the one used in save, or the restored id is wrong.
        target.queueItemId = HELPER.getLong(state, "queueItemId");
    }
    
    @Override
    public void save(T target, Bundle state) {
        HELPER.putLong(state, "queueItemId", target.queueItemId);
    }
}
