/*
 * RequestLoader bound to the application's sync service launcher and import event registrar. A
 * ServiceTask placed first among the observers registers this loader as a subscriber on start and
 * unregisters it on reset.
 */
package ru.yandex.blackwolf.loaders;

import android.content.Context;
import android.net.Uri;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.PathSelectionListener;
import ru.yandex.blackwolf.util.MergedCursor;

public abstract class ServiceLoader<T extends MergedCursor> extends RequestLoader<T> implements Subscriber2, PathSelectionListener {
    protected static final Uri DEFAULT_URI = Uri.parse("content://fakeUri");
    protected final RequestListener service;

    private String tag;

    public ServiceLoader(Context context) {
        super(context);
        AppComponent component = DiskApplication.getApplication(context).getMainComponent();
        service = component.getSyncServiceLauncher();
        EventRegistrar importStorage = component.getImportStorage();
        addObserverFirst(new ServiceTask(this, importStorage));
    }

    public String getTag() {
        return tag;
    }
  
    @Override
    public void onPathSelected(String tag) {
        this.tag = tag;
        // Selecting a path stores its tag and raises a content change, which reloads now or after
        // the running load.
        onContentChanged();
    }
}
