/*
 * Loads one disk file item from the database on the loader's background thread, by wrapping its
 * string key in a FilePath and looking it up. A ValueHolder observer is attached once, in the
 * constructor.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.util.FilePath;

@AutoFactory
public class SingleItemLoader extends MultiObserverLoader {
    private final String itemId;
    private final DiskDatabase store;

    public SingleItemLoader(String key, @Provided Context context, @Provided DiskDatabase store) {
        super(context);
        itemId = key;
        this.store = store;
        addObserver(new ValueHolder());
    }

    public DiskFileItem loadItem() {
        return store.findItem(new FilePath(itemId));
    }

    @Override
    public Object loadInBackground() {
        return loadItem();
    }
}
