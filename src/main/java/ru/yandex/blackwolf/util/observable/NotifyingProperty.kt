package ru.yandex.blackwolf.util.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property of a Consumer that hands every value assigned to it to the owner's accept, also when
 * the new value equals the old one.
 */
class NotifyingProperty<T>(private var value: T) : ReadWriteProperty<Consumer<T>, T> {

    override fun getValue(thisRef: Consumer<T>, property: KProperty<*>): T = value

    override fun setValue(thisRef: Consumer<T>, property: KProperty<*>, value: T) {
        this.value = value
        thisRef.accept(value)
    }
}
