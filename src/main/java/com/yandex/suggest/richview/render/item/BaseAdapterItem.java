/*
 * Holds the suggest type and position shared by SingleItem and MultiItem. Subclasses set the type
 * from their suggest, and setPosition returns this so the builder can chain it.
 */
package com.yandex.suggest.richview.render.item;

public abstract class BaseAdapterItem<T> implements AdapterItem<T> {
    private int suggestType;
    private int position;

    @Override
    public int getSuggestType() {
        return suggestType;
    }

    @Override
    public AdapterItem<T> setPosition(int position) {
        this.position = position;
        return this;
    }

    protected void setSuggestType(int suggestType) {
        this.suggestType = suggestType;
    }

    @Override
    public int getPosition() {
        return position;
    }

}
