/*
 * Keeps a list of observers and passes each notified value to them in the order they were added.
 */
package com.yandex.notes.library.util

class Observable<T> {
    private val observers = mutableListOf<Observer<T>>()

    fun addObserver(observer: Observer<T>) {
        // Adding the same observer twice means it is notified twice; removeObserver drops one
        // occurrence.
        observers.add(observer)
    }

    fun notifyObservers(value: T) {
        // Iterates over a copy, so an observer may add or remove observers during its callback
        // without a ConcurrentModificationException.
        observers.toList().forEach { it.onChanged(value) }
    }

    fun removeObserver(observer: Observer<T>) {
        observers.remove(observer)
    }

    interface Observer<T> {
        fun onChanged(value: T)
    }
}
