package ru.yandex.blackwolf.util;

import java.util.ArrayDeque;

/**
 * A FIFO queue of at most maxSize elements: adding to a full queue drops the head first.
 */
public class EvictingQueue<E> extends ArrayDeque<E> {
    private final int maxSize;

    public EvictingQueue(int maxSize) {
        super(maxSize);
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E element) {
        if (size() == maxSize) {
            poll();
        }
        return super.add(element);
    }
}
