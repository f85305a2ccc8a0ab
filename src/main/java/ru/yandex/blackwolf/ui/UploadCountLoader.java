/*
 * Loader whose background result is the upload queue's count of unfinished items for the false
 * type flag. It calls onContentChanged whenever a stopped or upload event arrives. The constructor
 * attaches two observers, one of them given this loader and the event registrar.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.upload.UploadQueue;

@AutoFactory
public class UploadCountLoader extends MultiObserverLoader implements Subscriber2 {
    private final UploadQueue uploadManager;

    UploadCountLoader(@Provided Context context,
                      @Provided UploadQueue uploadManager,
                      @Provided EventRegistrar settings) {
        super(context);
        this.uploadManager = uploadManager;
        addObserver(new ValueHolder());
        addObserver(new ServiceTask(this, settings));
    }

    @Override
    public Object loadInBackground() {
        return loadUploadCount();
    }

    /**
     * Both handlers only signal a content change; whether that reloads at once is left to the
     * loader's started state.
     */
    @Subscribe
    public void on(Events.Stopped event) {
        onContentChanged();
    }

    @Subscribe
    public void on(Events.UploadEvent event) {
        onContentChanged();
    }

    public Integer loadUploadCount() {
        return uploadManager.countUnfinishedByType(false);
    }
}
