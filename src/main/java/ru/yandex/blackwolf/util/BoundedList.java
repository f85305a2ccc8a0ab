/*
 * Keeps items in an ArrayList with a fixed capacity. addIfNotFull respects that capacity and add
 * does not check it. Iteration and emptiness are read straight from the list.
 */
package ru.yandex.blackwolf.util;

import java.util.ArrayList;
import java.util.Iterator;

public class BoundedList<T> implements Iterable<T> {
    private final int capacity;
    private final ArrayList<T> items;

    public BoundedList(int capacity) {
        this.capacity = capacity;
        items = new ArrayList<>(capacity);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Adds only while the size is not equal to capacity: with capacity 2 and two items held, it
     * returns false and stores nothing.
     */
    public boolean addIfNotFull(T item) {
        return items.size() != capacity && items.add(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    /**
     * Appends without comparing against capacity.
     */
    public boolean add(T item) {
        return items.add(item);
    }
}
