/*
 * Holds a list of value holders whose values are BaseModel subtypes; getItems returns the stored
 * list itself.
 */
package com.yandex.metrica.model;

import com.yandex.metrica.impl.objects.BaseModel;

import java.util.List;

public class ResultList {
    private List<ValueHolder<? extends BaseModel>> items;

    public List<ValueHolder<? extends BaseModel>> getItems() {
        return items;
    }
}
