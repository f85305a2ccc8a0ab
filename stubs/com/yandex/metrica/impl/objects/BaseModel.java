/*
 * Stand-in for com.yandex.metrica.impl.objects.BaseModel of the maker's analytics SDK (not served).
 * Written from its callers (the first-commit com.yandex.metrica.model ValueHolder and ResultList, which
 * bound their type parameters by it): the base of the SDK's model objects.
 */
package com.yandex.metrica.impl.objects;

public abstract class BaseModel {
}
