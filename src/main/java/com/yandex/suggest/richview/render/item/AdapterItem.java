/*
 * Row contract for the suggest list: view type, suggest type and position.
 */
package com.yandex.suggest.richview.render.item;

public interface AdapterItem<T> {
    int getViewType();

    int getSuggestType();

    AdapterItem<T> setPosition(int position);

    int getPosition();

}
