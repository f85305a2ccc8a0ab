/*
 * Set of keys backed by a ConcurrentHashMap, with a separate atomic counter reported by size().
 * Subclasses can duplicate the contents into another instance through copyTo.
 */
package ru.yandex.blackwolf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ConcurrentSet<T> {
    private final Object lock = new Object();

    private final Map<T, Object> items = new ConcurrentHashMap<>();
    private final AtomicInteger count = new AtomicInteger();

    public int size() {
        return count.intValue();
    }

    public void add(T item) {
        // The shared lock object serves as the value for every key, so only key presence matters.
        // A null item makes ConcurrentHashMap throw NullPointerException before the counter
        // changes.
        items.put(item, lock);
        count.incrementAndGet();
    }

    protected void copyTo(ConcurrentSet<T> dst) {
        dst.count.set(count.intValue());
        // putAll adds into dst without clearing it first; only dst's counter is overwritten.
        dst.items.putAll(this.items);
    }

    public void remove(T item) {
        items.remove(item);
    }

    public boolean contains(T item) {
        return items.containsKey(item);
    }
}
