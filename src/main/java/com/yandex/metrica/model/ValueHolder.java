/*
 * Generic wrapper for one BaseModel-typed value, read through getValue.
 */
package com.yandex.metrica.model;

import com.yandex.metrica.impl.objects.BaseModel;

public class ValueHolder<T extends BaseModel> {
    T value;

    public T getValue() {
        return value;
    }
}
