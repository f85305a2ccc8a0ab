/*
 * Keeps this LiveData subscribed to the getSource() registrar only while it has active observers,
 * and calls refresh() right after each subscribe so observers start from a current value.
 */
package ru.yandex.blackwolf.livedata;

import androidx.lifecycle.LiveData;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Subscriber2;

public abstract class SourceLiveData<T> extends LiveData<T> implements Subscriber2 {
    @Override
    protected void onActive() {
        super.onActive();

        getSource().register(this);
        refresh();
    }

    @Override
    protected void onInactive() {
        super.onInactive();

        getSource().unregister(this);
    }

    public abstract EventRegistrar getSource();

    public abstract void refresh();
}
